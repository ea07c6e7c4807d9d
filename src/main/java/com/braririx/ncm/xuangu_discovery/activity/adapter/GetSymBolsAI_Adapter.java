/*
 * Shows one stock per row from a list of GetSymbolsAI_Data with its buy price, current price and
 * return. Each getView call re-reads a JSON array from SharedPreferencesTool.readID_result() and
 * copies the prdIds of the funId "101" entry into the shared field vson. The first three positions
 * always show the real name and code. Later rows show them only when mStatus is "1" and vson
 * contains LEVEL_VERSION, and are masked with asterisks otherwise. The click handler uses the same
 * checks to prompt for login, open WebVideo_F10_XQ_Activity, or call getGQ.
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
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSymBolsAI_Adapter extends BaseAdapter {

    private List<GetSymbolsAI_Data> datas;
    private Activity mContext;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool mSharedPreferencesTool;


    /**
     * Every preference below is read once, at construction; of these, the click and display logic
     * use only LEVEL_VERSION, UserType and mStatus.
     */
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");


    /**
     * Shared across all rows and clicks; it holds whatever the last getView call parsed, and
     * starts empty until an entry with funId "101" is found.
     */
    private String vson = "";

    public GetSymBolsAI_Adapter(Activity context, List<GetSymbolsAI_Data> list) {
        this.datas = list;
        this.mContext = context;
        mShuJuUtil = new ShuJuUtil();
        mSharedPreferencesTool = new SharedPreferencesTool(context);
    }

    @Override
    public int getCount() {
        // Logs the size on every call; ListView calls this often, so the log repeats on each
        // layout pass.
        Log.e("TAG", " datas.size() ：=========================== " + datas.size());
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
        // The holder is built only for a newly inflated view and stored as its tag, so recycled
        // views reuse the five TextView lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.symbols_list_item, null);
            viewHolder.mStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            viewHolder.mStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            viewHolder.mMrj = (TextView) convertView.findViewById(R.id.tv_mrj);

            viewHolder.mXj = (TextView) convertView.findViewById(R.id.tv_xj);
            viewHolder.mSyl = (TextView) convertView.findViewById(R.id.tv_syl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            String qx = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
            // Anything of 10 characters or fewer is skipped and vson keeps its previous value; a
            // parse failure or a non-object element is caught below and leaves vson as last set.
            if (qx.length() > 10) {
                JSONArray array = new JSONArray(qx);

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = (JSONObject) array.get(i);
                    // When several entries carry funId "101", the last one overwrites vson.
                    if (obj.optString("funId").equals("101")) {
                        Log.e("TAG", "获取机器人版本列表数据 funId==========================================" + obj.optString("funId"));
                        vson = obj.optString("prdIds");
                        Log.e("TAG", "获取机器人版本列表数据 vson==========================================" + vson);

                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Positions 0, 1 and 2 bypass the mStatus and vson checks, so their names are visible to
        // every user, while positions 3 and up follow the permission branch below.
        if (position < 3) {
            String stkId = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
            int reti = 0;
            // The whole list is scanned for a row whose getDoubleTo_Dell_A_B code equals this
            // row's getDoubleTo_JieQu_Sh_Sz code; the last match sets both text fields, and reti
            // becomes 2.
            for (int i = 0; i < datas.size(); i++) {
                String stockId = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
                if (stockId.length() > 0) {
                    if (stkId.equals(stockId)) {
                        viewHolder.mStockName.setText(datas.get(i).getStockName());
                        viewHolder.mStockCode.setText(stockId);
                        reti = 2;
                    }
                }
            }
            // If no row matched, this row's own name is shown, with "" appended so a null name
            // prints as "null" instead of throwing.
            if (reti != 2) {
                viewHolder.mStockName.setText(datas.get(position).getStockName() + "");
                mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), viewHolder.mStockCode);
            }


        } else {
            if (mStatus.equals("1")) {

                // A user with mStatus "1" whose level is not listed in vson sees asterisks and the
                // getDoubleTo_JieQu code.
                if (!vson.contains(LEVEL_VERSION)) {
                    viewHolder.mStockName.setText("******");
                    mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.mStockCode);
                } else {
                    // Same lookup as for the first three rows, applied only once the permission
                    // check passes.
                    String stkId = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
                    int reti = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        String stockId = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
                        if (stockId.length() > 0) {
                            if (stkId.equals(stockId)) {
                                viewHolder.mStockName.setText(datas.get(i).getStockName());
                                viewHolder.mStockCode.setText(stockId);

                                reti = 2;

                            }
                        }
                    }
                    if (reti != 2) {
                        viewHolder.mStockName.setText(datas.get(position).getStockName() + "");
                        mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), viewHolder.mStockCode);
                    }

                }
            } else {
                viewHolder.mStockName.setText("******");
                mShuJuUtil.getDoubleTo_JieQu(datas.get(position).getSymbol(), viewHolder.mStockCode);
            }


        }

        viewHolder.mMrj.setText(mShuJuUtil.getDouble(datas.get(position).getBuyPrice() + ""));
        viewHolder.mXj.setText(mShuJuUtil.getDouble(datas.get(position).getNominal() + ""));
        // Earning is scaled to a percentage; for example, 0.0523 gives b = 5.23, and the text gets
        // a "+" prefix because b >= 0, so a zero return is also shown with "+".
        double b = Double.valueOf(mShuJuUtil.getDouble(datas.get(position).getEarning()))*100;
        viewHolder.mSyl.setText((b >= 0 ? "+" : "")+mShuJuUtil.getDouble(b+"")+"%");
        // The current-price colour follows the sign of the return, not a change from the previous
        // close: #f43431 above zero, #01FF85 below, black at exactly zero.
        if (b>0){
            viewHolder.mXj.setTextColor(Color.parseColor("#f43431"));
        }else if (b<0){
            viewHolder.mXj.setTextColor(Color.parseColor("#01FF85"));
        }
        else{
            viewHolder.mXj.setTextColor(Color.parseColor("#000000"));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "UserType==============:" + UserType);
                Log.e("TAG", "LEVEL_VERSION==============:" + LEVEL_VERSION);
                // UserType "1" or "2" only gets a login prompt; any other value goes on to the
                // mStatus and vson checks.
                if (UserType.equals("1") || UserType.equals("2")) {

                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    // The detail screen opens only with mStatus "1" and LEVEL_VERSION found in
                    // vson; every other case calls getGQ with the level.
                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                            Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                            // The code passed as "str_code" comes from getDoubleTo_JieQu_Sh_Sz,
                            // the same form used for the lookup above.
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

    class ViewHolder {
        //股票名称
        TextView mStockName;
        //股票代码
        TextView mStockCode;
        //买入价格
        TextView mMrj;
        //现价
        TextView mXj;
        //收益率
        TextView mSyl;


    }
}
