/*
 * Stores a list of NewsItem objects as one JSON string in a private SharedPreferences file and
 * reads it back with Gson, under a tag chosen by the caller.
 */
package com.braririx.ncm.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.datamanager.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * A null or empty list is ignored, so any list already stored stays. Otherwise editor.clear()
     * removes every other key in this preferences file before the new JSON is written and
     * committed synchronously.
     */
    public <T> void setDataList(String tag, List<NewsItem> datalist) {
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();

    }

    /**
     * Returns an empty list when the key is absent; otherwise the TypeToken gives Gson the full
     * List<NewsItem> type, which plain List.class cannot carry.
     */
    public <T> List<NewsItem> getxw_DataList(String tag) {
        List<NewsItem> datalist = new ArrayList<NewsItem>();
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<NewsItem>>() {
        }.getType());

        return datalist;

    }


}
