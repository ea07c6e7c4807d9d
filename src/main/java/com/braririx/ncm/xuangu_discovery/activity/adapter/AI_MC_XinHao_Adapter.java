/*
 * Binds GetSymbolsAI_Data records into mc_xh_list_item rows with stock name, code, nominal price
 * and formatted date, masking the name unless the user's level is allowed. The level, user type
 * and status are read from MPreferences when the adapter is constructed. The function-102 product
 * ID list is parsed from SharedPreferencesTool during each getView into the shared vson field. The
 * row click handler also consults vson when tapped to choose between opening
 * WebVideo_F10_XQ_Activity and calling ShuJuUtil.getTK or getGQ.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;
import android.content.Intent;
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

public class AI_MC_XinHao_Adapter extends BaseAdapter {

    private Activity mContext;
    private ShuJuUtil mShuJuUtil;
    private List<GetSymbolsAI_Data> datas;

    private SharedPreferencesTool mSharedPreferencesTool;
    /**
     * Captured once per adapter instance and checked as a substring of vson, both when rows are
     * drawn and when they are tapped.
     */
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    /**
     * "1" and "2" stop any tap at getTK, ahead of every other check.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    /**
     * Holds the last prdIds parsed for funId 102; it keeps its previous value when a bind finds no
     * such entry.
     */
    private String vson = "";//功能102对应的产品ID

    /**
     * Only "1" lets a row show its real name and open the detail screen.
     */
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    public AI_MC_XinHao_Adapter(Activity mContext, List<GetSymbolsAI_Data> datas) {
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
        // No record is returned for any position; callers must use the list they supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up once per inflated row and then reached through the holder tag when
        // the row is recycled.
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


        try {
            // Read again on each bind, so a new stored value is picked up without recreating the
            // adapter.
            String ID_result = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
            // A result of 10 characters or fewer is skipped as empty, and vson stays as it was.
            if (ID_result.length() > 10) {
                JSONArray jsonArray = new JSONArray(ID_result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // If more than one entry has funId "102", the last one scanned sets vson.
                    if (jsonObject.optString("funId").equals("102")) {
                        vson = jsonObject.optString("prdIds");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both status "1" and the level inside vson are required to show real data; otherwise the
        // name is masked and getDoubleTo_JieQu writes the code.
        if (mStatus.equals("1")) {
            //判断是否有用户所登录的权限
            if (vson.contains(LEVEL_VERSION)) {
                // This row's normalized symbol is compared against every row's symbol as reduced
                // by getDoubleTo_Dell_A_B. Empty results are ignored, and on several matches the
                // last row's name and code remain.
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
                // Without a match, the row shows its own name and getDoubleTo_JieQu_open fills the
                // code view.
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


        // Set on every bind so recycled rows show this record's price and time.
        viewHolder.tv_time4.setText(mShuJuUtil.getDouble(datas.get(position).getNominal()));//卖出价格
        viewHolder.tv_time6.setText(mShuJuUtil.stampToTime_str(datas.get(position).getDate()));//显示时间
        // The listener is replaced on each bind and captures this position; the checks run at tap
        // time against the current field values.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    if (mStatus.equals("1")) {
                        if (vson.contains(LEVEL_VERSION)) {
                            Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                            // Passes the code in the same normalized form used for matching.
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
     * Holds the row's TextViews so that a recycled row is rebound without searching the view tree
     * again.
     */
    class ViewHolder {
        TextView tv_buy_name1, tv_buy_stock1;
        TextView tv_time4, tv_time5, tv_time6;
    }


}
