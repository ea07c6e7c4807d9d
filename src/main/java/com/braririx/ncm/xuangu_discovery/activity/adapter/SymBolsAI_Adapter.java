/*
 * Shows one row per GetSymbolsAI_Data record with the stock name, code, buy price, current price
 * and earning rate, and opens a stock detail screen on click. Access depends on preference values
 * read once when the adapter is built. It also depends on a product list that getView parses from
 * stored JSON each time it binds a row. Name and code are revealed only when the status is "1" and
 * that product list contains the stored level version; otherwise they show asterisks. The click
 * handler repeats the same check and adds a prompt for UserType "1" or "2".
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;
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
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymBolsAI_Adapter extends BaseAdapter {
    /**
     * Preference fields are initialised when the adapter is constructed, so later preference
     * changes are not seen until a new adapter is made.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private Activity mContext;
    private List<GetSymbolsAI_Data> datas;
    private SharedPreferencesTool mSharedPreferencesTool;
    private ShuJuUtil mShuJuUtil;
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");
    private List<ResHomeData> mReports = new ArrayList<ResHomeData>();
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    /**
     * Holds the product id string from the latest parse in getView; it is shared by all rows and
     * read again when a row is clicked.
     */
    private String vson ="";

    public SymBolsAI_Adapter(Activity activity, List<GetSymbolsAI_Data> news) {
        this.datas = news;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();
        mSharedPreferencesTool = new SharedPreferencesTool(activity);
    }

    @Override
    public int getCount() {
        Log.e("TAG", " datas.size() ：=========================== " + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.symbols_list_item, null);
            mViewHolder.mStockName = convertView.findViewById(R.id.tv_stock_name);
            mViewHolder.mStockCode = convertView.findViewById(R.id.tv_stock_code);
            mViewHolder.mMrj =  convertView.findViewById(R.id.tv_mrj);
            mViewHolder.mXj =  convertView.findViewById(R.id.tv_xj);
            mViewHolder.mSyl =  convertView.findViewById(R.id.tv_syl);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // readID_result is parsed as a JSON array of objects, and the prdIds of an entry whose
            // funId is "101" becomes vson; if several entries match, the last one wins. A string
            // of ten characters or fewer is skipped, and vson keeps its previous value.
            String mJsonStr = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
            if (mJsonStr.length() > 10) {
                JSONArray mJsonArray = new JSONArray(mJsonStr);
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonString = (JSONObject) mJsonArray.get(i);
                    if (mJsonString.optString("funId").equals("101")) {
                        Log.e("TAG", "获取机器人版本列表数据 funId==========================================" + mJsonString.optString("funId"));
                        vson = mJsonString.optString("prdIds");
                        Log.e("TAG", "获取机器人版本列表数据 vson==========================================" + vson);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed array is only printed, and vson stays as it was.
            e.printStackTrace();
        }
        if (mStatus.equals("1")) {
            if (vson.contains(LEVEL_VERSION)) {
                mViewHolder.mStockName.setText("" + datas.get(position).getStockName());
                // The first two characters of the symbol are dropped for display, so "ab1234"
                // shows as "1234".
                String s = "" + datas.get(position).getSymbol();
                mViewHolder.mStockCode.setText(s.substring(2, s.length()));
            } else {
                mViewHolder.mStockName.setText("******");
                mViewHolder.mStockCode.setText("******");
                mViewHolder.mMrj.setText("******");
                mViewHolder.mXj.setText("******");
                mViewHolder.mSyl.setText("******");
            }
        } else {
            mViewHolder.mStockName.setText("******");
            mViewHolder.mStockCode.setText("******");
            mViewHolder.mMrj.setText("******");
            mViewHolder.mXj.setText("******");
            mViewHolder.mSyl.setText("******");
        }
        // These lines run after the branch above, so the buy price, current price and earning rate
        // are filled in for every row; only name and code remain masked.
        mViewHolder.mMrj.setText(mShuJuUtil.getDouble("" + datas.get(position).getBuyPrice()));
        mViewHolder.mXj.setText(mShuJuUtil.getDouble("" + datas.get(position).getNominal()));
        //涨跌率
        double ZDL = Double.valueOf(mShuJuUtil.getDouble(datas.get(position).getEarning())) * 100;
        // The earning is scaled by 100 to give a percentage, and a plus sign is added when it is
        // zero or more: 0.05 becomes 5.0 and is shown with a leading + and a trailing %.
        mViewHolder.mSyl.setText((ZDL >= 0 ? "+" : "")+mShuJuUtil.getDouble(""+ZDL) + "%");
        Double aDouble = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getNominal()));
        Double aDouble1 = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getPrvClose()));

        // The current price is coloured by the sign of ZDL: red above zero, green below zero,
        // black at zero. Every branch sets a colour, so a recycled row drops its previous one.
        if (ZDL > 0) {
            mViewHolder.mXj.setTextColor(Color.parseColor("#f43431"));
        } else if (ZDL < 0) {
            mViewHolder.mXj.setTextColor(Color.parseColor("#01FF85"));
        } else {
            mViewHolder.mXj.setTextColor(Color.parseColor("#000000"));
        }

        // A new listener is set on each bind, replacing the one from the row's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // UserType "1" or "2" only gets a prompt. For other users, the same status and
                // version check as in getView decides between opening the detail screen and
                // calling getGQ with the level version.
                if (UserType.equals("1")||UserType.equals("2")) {
                    //游客
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    //注册用户
                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                        //打开股票详情页
                        Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                        // The symbol is converted by getDoubleTo_JieQu_Sh_Sz before it becomes the
                        // str_code extra.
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

    /**
     * Opens WXEntryActivity from the hosting activity; neither argument is read.
     */
    private void getZC(String number, String code) {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView mStockName;
        TextView mStockCode;
        TextView mMrj;
        TextView mXj;
        TextView mSyl;
    }

}
