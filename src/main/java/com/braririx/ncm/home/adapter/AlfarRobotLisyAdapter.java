/*
 * Binds robot trade-history entries to rows of alfar_activity_robotlsjy_item, reusing rows through
 * a ViewHolder kept in each row's tag. A row shows the name, the symbol's first run of digits, the
 * creation date, a buy or sell label chosen by type, the balance, the shares, a price and the
 * trade date. execGetAlfarList is a separate network path. It posts a stock code through Volley
 * and stores the first code-to-name pair from the reply in MPreferences.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.RobotoHistoryIntroItem;
import com.braririx.ncm.home.been.StockCodeItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机器人历史交易的适配器
 */
public class AlfarRobotLisyAdapter extends BaseAdapter {
    public Context mContext;
    private LayoutInflater mInflater;
    private ListView mLvList;
    private List<RobotoHistoryIntroItem.DataBeanX.DataBean> mDatas;
    private MPreferences mMPreferences;
    private RequestQueue mRequestQueue;

    public AlfarRobotLisyAdapter(Context context, ListView lvList, List<RobotoHistoryIntroItem.DataBeanX.DataBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mLvList = lvList;
        this.mDatas = datas;
        mMPreferences = new MPreferences(mContext);

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // from their tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.alfar_activity_robotlsjy_item, null);
            holder = new ViewHolder();
            holder.mTvStockLsjyTime = (TextView) view.findViewById(R.id.tv_robotlsjy_time);
            holder.mTvStockType = (TextView) view.findViewById(R.id.tv_titiles);
            holder.mTvStockName = (TextView) view.findViewById(R.id.tv_titile);
            holder.mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.mTvStockBalance = (TextView) view.findViewById(R.id.tv_yk);
            holder.mTvStockShares = (TextView) view.findViewById(R.id.tv_ykl);
            holder.mTvStockBuyPrice = (TextView) view.findViewById(R.id.tv_xj);
            holder.mTvStockTradeDate = (TextView) view.findViewById(R.id.tv_cbj);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvStockName.setText(mDatas.get(i).getCodeName());
        // getNumbers keeps only the first run of digits, so "SZ000001" is shown as "000001".
        holder.mTvStockCode.setText(getNumbers(mDatas.get(i).getSymbol()));


        // getCreated is read as milliseconds since the epoch. The formatter uses the device's
        // default time zone, so the day shown depends on that setting.
        Date date1 = new Date(mDatas.get(i).getCreated());
        // A formatter is built on each bind, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        holder.mTvStockLsjyTime.setText(sdf1.format(date1));

        // Type 0 is shown as a sell in green with getBuyPrice. Every other type value, not just 1,
        // is shown as a buy in red with getPrice. Both branches set the label and the price view,
        // so a recycled row never keeps a stale label or price.
        if (mDatas.get(i).getType() == 0) {
            holder.mTvStockType.setText("卖出");
            holder.mTvStockBuyPrice.setText(mDatas.get(i).getBuyPrice() + "");
            holder.mTvStockType.setTextColor(Color.GREEN);
        } else {
            holder.mTvStockType.setText("买入");
            holder.mTvStockType.setTextColor(Color.RED);
            holder.mTvStockBuyPrice.setText(mDatas.get(i).getPrice() + "");
        }

        holder.mTvStockBalance.setText(mDatas.get(i).getBalance() + "");
        holder.mTvStockShares.setText(mDatas.get(i).getShares() + "");

        // The trade date shows month and day only, so entries from different years can look the
        // same.
        Date date = new Date(mDatas.get(i).getTradeDate());
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        holder.mTvStockTradeDate.setText(sdf.format(date));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    /**
     * Returns the first run of digits in content, or an empty string when there is none. For
     * example, "SH600519" gives "600519".
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Sends code as the form field stock_code in a POST. The request goes through the JVolley
     * queue, and the reply arrives later on Volley's listener.
     */
    private void execGetAlfarList(final String code) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "http://iasim.example/Trade/StockLimit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String s = response.toString();

                        // Gson maps the reply onto StockCodeItem, and only element 0 of data is
                        // read, so the reply must carry at least one entry. That entry's
                        // stock_code becomes the preference key with stock_name as its value,
                        // overwriting any earlier value under that key.
                        StockCodeItem stockCodeItem = new Gson().fromJson(s,
                                StockCodeItem.class);
                        mMPreferences.setString(stockCodeItem.getData().get(0).getStock_code(), stockCodeItem.getData().get(0).getStock_name());
                    }
                }, new Response.ErrorListener() {
            // Errors are dropped, so a failed request leaves the preferences unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley calls getParams when it builds the body, so code is captured here as the
                // final parameter.
                Map<String, String> map = new HashMap<>();
                map.put("stock_code", code);
                return map;
            }
        };
        JVolley.getVolley(mContext).addToRequestQueue(stringRequest);
    }

    class ViewHolder {
        TextView mTvStockType, mTvStockLsjyTime, mTvStockName,
                mTvStockCode,
                mTvStockBalance, mTvStockShares, mTvStockBuyPrice, mTvStockTradeDate, mTvStockBuy, mTvStockGet, mTvStockNow;
    }
}
