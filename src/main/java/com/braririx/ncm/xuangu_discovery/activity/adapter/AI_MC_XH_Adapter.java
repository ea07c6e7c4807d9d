/*
 * Binds a list of GetSymbolsAI_Data records into mc_xh_list_item rows showing stock name, code,
 * nominal price and formatted date, and decides per row whether the name is shown or masked.
 * Level_Version, UserType and stutas are read from MPreferences once, when the adapter is built.
 * The product IDs for function 102 are re-parsed from SharedPreferencesTool on every getView call
 * and kept in the vson field. The click handler set in getView reads vson when tapped, so a tap
 * uses whatever the latest bind left there.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AI_MC_XH_Adapter extends BaseAdapter {

    private Activity mContext;
    private ShuJuUtil mShuJuUtil;
    private ShuJuUtil shuJuUtil;
    private List<GetSymbolsAI_Data> datas;

    private SharedPreferencesTool mSharedPreferencesTool;
    /**
     * Read once at construction, so a later change to the stored level is seen only by a new
     * adapter; it is matched as a substring of vson.
     */
    private String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    /**
     * A value of "1" or "2" blocks detail navigation in the click handler before status or level
     * are checked.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    /**
     * Overwritten by each getView parse that finds funId 102 and otherwise keeps its previous
     * value; all rows and their click handlers share it.
     */
    private String vson = "";//功能102对应的产品ID

    /**
     * Only "1" allows unmasked names and detail navigation; any other stored value masks the row
     * and sends taps to getGQ.
     */
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    private String ID_result = "";

    /**
     * The list is kept by reference; getCount and getView index it directly, so changes to it
     * appear after the adapter is notified.
     */
    public AI_MC_XH_Adapter(Activity mContext, List<GetSymbolsAI_Data> datas) {

        this.datas = datas;
        this.mContext = mContext;
        mShuJuUtil = new ShuJuUtil();
        shuJuUtil = new ShuJuUtil();
        mSharedPreferencesTool = new SharedPreferencesTool(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers get no item from the adapter and must read
        // the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflate and look up the views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.mc_xh_list_item, null);
            viewHolder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            viewHolder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            viewHolder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            viewHolder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);
            viewHolder.tv_time6 = (TextView) convertView.findViewById(R.id.tv_time6);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Re-read on every bind, so a stored update takes effect on the next row drawn without
        // rebuilding the adapter.
        ID_result = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());

        Log.e("TAG", "获取机器人版本列表数据==========================================" + datas);

        try {
            // Text of 10 characters or fewer is treated as holding no entries and is skipped,
            // leaving vson unchanged.
            if (ID_result.length() > 10) {
                JSONArray jsonArray = new JSONArray(ID_result);
                // Every entry is scanned; if several have funId "102", the last one's prdIds is
                // kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.optString("funId").equals("102")) {
                        Log.e("TAG", "获取机器人版本列表数据 funId==========================================" + jsonObject.optString("funId"));
                        vson = jsonObject.optString("prdIds");
                        Log.e("TAG", "获取机器人版本列表数据 vson==========================================" + vson);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the row carries on with whatever vson already held.
            e.printStackTrace();
        }


        // Full display needs status "1" and the level found inside vson; failing either check
        // masks the name and writes the code through getDoubleTo_JieQu.
        if (mStatus.equals("1")) {
            //判断是否有用户所登录的权限
            if (vson.contains(LEVEL_VERSION)) {
                // The row's symbol, normalized by getDoubleTo_JieQu_Sh_Sz, is compared with every
                // row's symbol normalized by getDoubleTo_Dell_A_B. Each match writes that row's
                // name and code, so with several matches the last one shows.
                String symbol = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
                boolean isHave = false;
                for (int i = 0; i < datas.size(); i++) {
                    String stock = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
                    if (stock.length() > 0) {
                        if (symbol.equals(stock)) {
                            viewHolder.tv_buy_name1.setText(datas.get(i).getStockName());
                            viewHolder.tv_buy_stock1.setText(stock);
                            isHave = true;
                        }
                    }
                }
                // With no match, the row falls back to its own name and lets
                // getDoubleTo_JieQu_open write the code into the view.
                if (!isHave) {
                    viewHolder.tv_buy_name1.setText("" + String.valueOf(datas.get(position).getStockName()));
                    mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);//股票代码截取
                }
            } else {
                viewHolder.tv_buy_name1.setText("******");
                mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);//股票代码截取
            }
        } else {
            viewHolder.tv_buy_name1.setText("******");
            mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);//股票代码截取
        }


        // Price and time are set on every bind so that a recycled row never shows another record's
        // values.
        viewHolder.tv_time4.setText(mShuJuUtil.getDouble(datas.get(position).getNominal()));//卖出价格
        viewHolder.tv_time6.setText(shuJuUtil.stampToTime_str(datas.get(position).getDate()));//显示时间
        // A new listener replaces the recycled row's old one on each bind; it captures this
        // position and checks the fields only when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: user type, then status, then level, and the detail screen
                // starts only when all pass.
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                            Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                            // The code is passed in the same normalized form used for matching
                            // above.
                            intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol()));
                            mContext.startActivity(intent);
                        } else {
                            mShuJuUtil.getGQ(mContext, LEVEL_VERSION);
                        }
                    } else {
                        mShuJuUtil.getGQ(mContext, LEVEL_VERSION);
                    }
                }
            }
        });
        return convertView;
    }

    private void getZC(String title, String Description) {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Caches the row's TextViews so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_buy_name1, tv_buy_stock1;
        TextView tv_time4, tv_time5, tv_time6;
    }

}
