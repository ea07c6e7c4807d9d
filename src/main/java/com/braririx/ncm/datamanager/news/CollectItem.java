/*
 * Stores one saved news item as six string fields and converts it to and from a JSON string under
 * the keys nid, title, url, imgurl, summary and time. toJSON and fromJSON use the same keys, so a
 * string produced by one can be read back by the other.
 */
package com.braririx.ncm.datamanager.news;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询收藏实体类
 */
public class CollectItem implements Serializable {
    /**
     * Every field starts as an empty string, so the two shorter constructors leave unset fields
     * empty rather than null.
     */
    public String mNID = "";
    public String mTitle = "";
    public String mUrl = "";
    public String mImgUrl = "";
    public String mSummary = "";
    public String mTime = "";

    public CollectItem() {
    }

    public CollectItem(String title, String url) {
        mTitle = title;
        mUrl = url;
    }

    public CollectItem(String nid, String title, String url, String imgUrl, String summary, String time) {
        mNID = nid;
        mTitle = title;
        mUrl = url;
        mImgUrl = imgUrl;
        mSummary = summary;
        mTime = time;
    }

    /**
     * A null item throws NullPointerException here, since only JSONException is caught; on that
     * exception the result is "".
     */
    public static String toJSON(CollectItem item) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("nid", item.mNID);
            json.put("title", item.mTitle);
            json.put("url", item.mUrl);
            json.put("imgurl", item.mImgUrl);
            json.put("summary", item.mSummary);
            json.put("time", item.mTime);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Missing keys read as "" through optString, and text that is not a valid JSON object gives
     * null.
     */
    public static CollectItem fromJSON(String cachestr) {
        CollectItem item;
        try {
            JSONObject json = new JSONObject(cachestr);
            item = new CollectItem();
            item.mNID = json.optString("nid");
            item.mTitle = json.optString("title");
            item.mUrl = json.optString("url");
            item.mImgUrl = json.optString("imgurl");
            item.mSummary = json.optString("summary");
            item.mTime = json.optString("time");
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
