/*
 * Shows one stock per row from a list of GetSymbolsAI_Data, hiding the name unless stored
 * permission data grants the user's level. Each getView call parses a JSON array from
 * SharedPreferencesTool.readID_result() and copies the prdIds of the funId "102" entry into the
 * shared field vson. It then checks mStatus and whether vson contains LEVEL_VERSION to choose
 * between a masked row and a full one. Price, buy time and price colour are set for every row. The
 * row's click handler repeats the same checks to prompt for login, open WebVideo_F10_XQ_Activity,
 * or call getGQ.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import org.json.JSONObject;

public class AI_MR_XinHao_Adapter extends BaseAdapter {
    private List<GetSymbolsAI_Data> datas;
    private Activity mContext;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool mSharedPreferencesTool;
    /**
     * These preference values are read once, when the adapter is constructed, so later changes to
     * UserType, Level_Version or stutas are not seen until a new adapter is created.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    /**
     * Written by every getView call and read by every click handler, so a click uses whatever
     * value the most recent getView left here, whichever row it drew.
     */
    private String vson = "";
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    public AI_MR_XinHao_Adapter(Activity context, List<GetSymbolsAI_Data> list) {
        this.datas = list;
        this.mContext = context;
        mShuJuUtil = new ShuJuUtil();
        mSharedPreferencesTool = new SharedPreferencesTool(context);
    }

    @Override
    public int getCount() {
        // The row count follows the caller's list directly, so the caller must call
        // notifyDataSetChanged after changing that list.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh view is inflated only when none is recycled, and its holder is stored as the tag
        // so later recycled views skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mr_xh_list_item, null);
            //名称
            viewHolder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            //代码
            viewHolder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            //价格
            viewHolder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            //涨幅
            viewHolder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);
            //买入时间
            viewHolder.tv_time6 = (TextView) convertView.findViewById(R.id.tv_time6);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            String qx = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
            // Strings of 10 characters or fewer are not parsed, so vson keeps its previous value.
            if (qx.length() > 10) {
                JSONArray array = new JSONArray(qx);
                for (int i = 0; i < array.length(); i++) {

                    // A non-object element throws a ClassCastException, which the catch below
                    // absorbs, so the loop stops there and keeps any value already found.
                    JSONObject obj = (JSONObject) array.get(i);
                    // If several entries have funId "102", the last one wins; if none has it, vson
                    // is left as it was.
                    if (obj.optString("funId").equals("102")) {
                        vson = obj.optString("prdIds");

                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The full name is shown only when mStatus is "1" and vson contains LEVEL_VERSION; every
        // other case masks the name with asterisks.
        if (mStatus.equals("1")) {
            if (!vson.contains(LEVEL_VERSION)) {
                //名称
                viewHolder.tv_buy_name1.setText("******");
                //截取股票代码
                mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);
            } else {

                // Every row in the list is scanned, comparing this row's getDoubleTo_JieQu_Sh_Sz
                // code with each row's getDoubleTo_Dell_A_B code; the last match supplies the name
                // and code, and reti marks that a match was found.
                String stkId = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
                int reti = 0;
                for (int i = 0; i < datas.size(); i++) {
                    String stockId = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
                    if (stockId.length() > 0) {
                        if (stkId.equals(stockId)) {
                            viewHolder.tv_buy_name1.setText(datas.get(i).getStockName());
                            viewHolder.tv_buy_stock1.setText(stockId);
                            reti = 2;
                        }
                    }
                }
                // With no match, this row's own name and getDoubleTo_JieQu_open's code are used
                // instead.
                if (reti != 2) {
                    viewHolder.tv_buy_name1.setText(datas.get(position).getStockName() + "");
                    mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);
                }
            }
        } else {
            //名称
            viewHolder.tv_buy_name1.setText("******");
            //截取股票代码
            mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.tv_buy_stock1);
        }
        //价格
        viewHolder.tv_time4.setText(mShuJuUtil.getDouble(datas.get(position).getNominal()));

        //买入时间
        viewHolder.tv_time6.setText(ShuJuUtil.stampToTime_str(datas.get(position).getDate()));
        // The change is the current price minus the previous close, both passed through getDouble
        // first; for example, 10.50 minus 10.00 gives 0.50, which colours the price #f43431.
        double zhangfudata = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getNominal())) - Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getPrvClose()));

        if (zhangfudata > 0) {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#f43431"));
        } else if (zhangfudata < 0) {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#01FF85"));
        } else {
            viewHolder.tv_time4.setTextColor(Color.parseColor("#000000"));
        }


        // A new listener replaces the old one on each bind, so a recycled view always acts on its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserType "1" or "2" only gets a login prompt, and the permission checks are
                // skipped.
                if (UserType.equals("1") || UserType.equals("2")) {

                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {

                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                            Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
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

    //跳转到 WXEntryActivity
    private void getZC(String str_biao, String str_code) {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        mContext.startActivity(intent);

    }

    class ViewHolder {
        //股票代码
        TextView tv_buy_stock1;
        //股票价格
        TextView tv_time4;
        //股票名称
        TextView tv_buy_name1;
        //涨幅
        TextView tv_time5;
        //时间
        TextView tv_time6;

    }
}
