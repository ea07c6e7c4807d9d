/*
 * Binds GetSymbolsAI_Data records into mr_xh_list_item rows showing stock name, code, nominal
 * price and formatted date, and colors the price by comparing it with the previous close. The
 * level, user type and status are read from MPreferences once, when the adapter is built. The
 * function-102 product list is re-parsed from SharedPreferencesTool on every getView into the vson
 * field. Both the row display and the click handler test whether vson contains the level to decide
 * between showing real data or masking, and between opening WebVideo_F10_XQ_Activity or calling
 * getGQ.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AI_MR_XH_Adapter extends BaseAdapter {

    /**
     * Typed as Context rather than Activity; it is used for inflation, SharedPreferencesTool,
     * getTK, getGQ and startActivity.
     */
    public Context mContext;
    private ShuJuUtil mShuJuUtil;
    private List<GetSymbolsAI_Data> datas;

    private SharedPreferencesTool mSharedPreferencesTool;
    /**
     * "1" or "2" makes every tap call getTK instead of navigating.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    /**
     * Read once per adapter instance and tested as a substring of vson.
     */
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    /**
     * Updated by each bind that finds funId 102 and otherwise left as it was; it is shared by
     * every row and click handler.
     */
    private String vson = "";//功能102对应的产品ID

    /**
     * Only "1" unlocks real names and detail navigation.
     */
    String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    public AI_MR_XH_Adapter(Context mContext, List<GetSymbolsAI_Data> datas) {
        this.datas = datas;
        this.mContext = mContext;
        mShuJuUtil = new ShuJuUtil();
        mSharedPreferencesTool = new SharedPreferencesTool(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so item data must be taken from the list given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the ID, so it does not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // New rows are inflated and their views looked up once; recycled rows get the holder back
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.mr_xh_list_item, null);
            viewHolder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            viewHolder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            viewHolder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            viewHolder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);
            viewHolder.tv_time6 = (TextView) convertView.findViewById(R.id.tv_time6);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Re-read on every bind, so stored changes apply to the next row drawn.
            String ID_result = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
            // Stored text of 10 characters or fewer is skipped, leaving vson unchanged.
            if (ID_result.length() > 10) {
                JSONArray jsonArray = new JSONArray(ID_result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // With several funId "102" entries, the last one's prdIds wins.
                    if (jsonObject.optString("funId").equals("102")) {
                        vson = jsonObject.optString("prdIds");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Real data needs status "1" and the level inside vson; otherwise the name is masked and
        // getDoubleTo_JieQu fills the code.
        if (mStatus.equals("1")) {
            //判断是否有用户所登录的权限
            if (vson.contains(LEVEL_VERSION)) {
                // This row's normalized symbol is matched against each row's getDoubleTo_Dell_A_B
                // result; each match writes that row's name and code, so the last match shows.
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
                // If nothing matched, the row uses its own name and lets getDoubleTo_JieQu_open
                // set the code text.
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

        Log.e("TAG", " UserType ---------------------> " + UserType);
        Log.e("TAG", " mStatus ---------------------> " + mStatus);
        Log.e("TAG", " mStatus ---------------------> " + mStatus);
        // Price and time are rewritten on every bind so that recycled rows do not keep old values.
        viewHolder.tv_time4.setText(mShuJuUtil.getDouble(datas.get(position).getNominal()));//买入价格
        viewHolder.tv_time6.setText(mShuJuUtil.stampToTime_str(datas.get(position).getDate()));//显示时间

        // Both prices go through getDouble and are parsed back to doubles for the sign test; for
        // example, a nominal price of 10.50 against a previous close of 10.20 gives jj = 0.30, so
        // the price is drawn in #f43431.
        double currentPrice = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getNominal()));
        double preClose = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getPrvClose()));
        double jj = currentPrice - preClose;
        if (jj > 0) {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#f43431"));
        } else if (jj < 0) {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#01FF85"));
        } else {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#000000"));
        }


        // A fresh listener replaces the recycled row's old one and captures this position; user
        // type, status and level are checked in that order at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                            Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                            // The code is passed in the same normalized form used for matching.
                            intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol()));
                            mContext.startActivity(intent);
                            Log.e("TAG", "传递给F10看股票详情==========================" + mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol()));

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


    /**
     * Caches the row's TextViews so that rebinding avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView tv_buy_name1, tv_buy_stock1;
        TextView tv_time4, tv_time5, tv_time6;
    }

}
