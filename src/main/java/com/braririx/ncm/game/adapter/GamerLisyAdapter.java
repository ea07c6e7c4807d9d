/*
 * Renders a list of GameHistoryItem trades as rows showing the time, a coloured buy or sell label,
 * the price, the volume, a derived amount and a month-day slice of the trade time. As in the other
 * adapters, getView inflates a row only when no recycled view is given and caches the lookups in a
 * ViewHolder tag. A private method posts a stock code to a remote endpoint and stores the first
 * returned code-to-name pair in MPreferences, through the instance created in the constructor.
 */
package com.braririx.ncm.game.adapter;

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
import com.braririx.ncm.game.bean.GameHistoryItem;
import com.braririx.ncm.home.been.StockCodeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamerLisyAdapter extends BaseAdapter {
    public Context mContext;
    private LayoutInflater mInflater;
    private List<GameHistoryItem> mDatas;
    private ListView mLvList;
    private MPreferences mMPreferences;
    private RequestQueue mRequestQueue;

    public GamerLisyAdapter(Context activity, ListView lvNews, List<GameHistoryItem> datas) {
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mLvList = lvNews;
        this.mDatas = datas;
        this.mMPreferences = new MPreferences(this.mContext);
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public Object getItem(int arg0) {
        return this.mDatas.get(arg0);
    }

    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.alfar_activity_robotlsjy_item, null);
            holder = new ViewHolder();
            holder.mTvStockLsjyTime = (TextView) convertView.findViewById(R.id.tv_robotlsjy_time);
            holder.mTvStockType = (TextView) convertView.findViewById(R.id.tv_titiles);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_titile);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockBalance = (TextView) convertView.findViewById(R.id.tv_yk);
            holder.mTvStockShares = (TextView) convertView.findViewById(R.id.tv_ykl);
            holder.mTvStockBuyPrice = (TextView) convertView.findViewById(R.id.tv_xj);
            holder.mTvStockTradeDate = (TextView) convertView.findViewById(R.id.tv_cbj);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvStockName.setText(this.mDatas.get(position).getStock_name());
        // Only the first digit run of the code is shown, so any market letters around it are
        // dropped.
        holder.mTvStockCode.setText(getNumbers(this.mDatas.get(position).getCode()));


        holder.mTvStockLsjyTime.setText(this.mDatas.get(position).getTradeTime());
        // Only "2" is treated as a sell (green); every other value is shown as a buy (red).
        // getBidorAsk() must not be null.
        if (this.mDatas.get(position).getBidorAsk().equals("2")) {
            holder.mTvStockType.setText("卖出");
            holder.mTvStockType.setTextColor(Color.GREEN);
        } else {
            holder.mTvStockType.setText("买入");
            holder.mTvStockType.setTextColor(Color.RED);
        }
        holder.mTvStockBuyPrice.setText(this.mDatas.get(position).getTradePrice() + "");
        // Both strings are parsed as float, multiplied, then cast to int, which truncates toward
        // zero. For example, volume "200" and price "10.5" give 2100.0, which is shown as "2100".
        // A non-numeric string throws NumberFormatException.
        holder.mTvStockBalance.setText(((int) (Float.parseFloat(this.mDatas.get(position).getTradeVolume()) * Float.parseFloat(this.mDatas.get(position).getTradePrice()))) + "");
        // Takes characters at indexes 5 through 9, so a "yyyy-MM-dd HH:mm:ss" time yields "MM-dd".
        // A time shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.mTvStockTradeDate.setText(this.mDatas.get(position).getTradeTime().substring(5, 10));
        holder.mTvStockShares.setText(this.mDatas.get(position).getTradeVolume());

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Returns the first run of consecutive digits, or "" when there is none; the pattern is
     * compiled on every call.
     */
    public String getNumbers(String content) {
        Matcher matcher = Pattern.compile("\\d+").matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 根据股票代码获取股票名称并保存
     */
    private void execGetAlfarList(final String code) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // The request is queued and sent asynchronously, so this method returns before any
        // response arrives. Volley delivers the callbacks on the main thread by default.
        JVolley.getVolley(mContext).addToRequestQueue(
                // 实例化一个StringRequest对象，用来将请求封装在一起
                new StringRequest(
                        //参数1:请求方式
                        Request.Method.POST,
                        //参数2:请求的url
                        "http://api.example/Trade/StockLimit",
                        //参数3:请求成功的回调
                        new Response.Listener<String>() {


                            //请求成功的回调
                            public void onResponse(String response) {
                                String aa = response.toString();
                                Gson gson = new Gson();
                                // Gson maps the whole body onto StockCodeItem; a malformed body
                                // throws JsonSyntaxException inside this callback.
                                StockCodeItem mDataItem = gson.fromJson(aa, StockCodeItem.class);

                                // Only the first data entry is used, stored with the returned
                                // stock code as the key and the name as the value. A repeated code
                                // overwrites the earlier name, and an empty data list throws
                                // IndexOutOfBoundsException.
                                mMPreferences.setString(mDataItem.getData().get(0).getStock_code(), mDataItem.getData().get(0).getStock_name());
                            }

                        },
                        //参数4:请求失败的回调
                        new Response.ErrorListener() {
                            //请求失败的回调
                            public void onErrorResponse(VolleyError arg0) {

                            }
                        }) {
                    //添加请求的参数，返回Map对象，可以添加多个请求参数
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley sends these params form-encoded as the POST body; stock_code is
                        // the only key and carries the code passed to the method.
                        Map<String, String> map = new HashMap<>();
                        map.put("stock_code", code);
                        return map;
                    }
                }

        );
    }

    /**
     * Holds one row's TextViews; an instance is set as the row's tag when it is inflated and read
     * back when that view is recycled.
     */
    class ViewHolder {
        TextView mTvStockBalance;
        TextView mTvStockBuy;
        TextView mTvStockBuyPrice;
        TextView mTvStockCode;
        TextView mTvStockGet;
        TextView mTvStockLsjyTime;
        TextView mTvStockName;
        TextView mTvStockNow;
        TextView mTvStockShares;
        TextView mTvStockTradeDate;
        TextView mTvStockType;

    }
}
