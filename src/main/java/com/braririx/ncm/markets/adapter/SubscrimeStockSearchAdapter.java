/*
 * Backs a stock search result list for SubscrimeStockSearchActivity, where adding a stock also
 * subscribes it on the server. Each row shows a code and a name, plus an add button or an "added"
 * marker chosen by whether the code is in a HashSet built from the user's stock list. An add tap
 * first calls the activity's execAddMyStock, then postData. postData posts the user id and stock
 * code to /Ai/addSubscribe and, on success, updates the local my-stock table through
 * TbMyStockHelper. Unlike the other search adapters, a row tap only records history through
 * execAddHistoryStock and opens no screen.
 */
package com.braririx.ncm.markets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.activity.SubscrimeStockSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SubscrimeStockSearchAdapter extends BaseAdapter {

    /**
     * Log lines from this class use the same tag string as StockSearchAdapter.
     */
    private static final String TAG = "StockSearchAdapter";

    private SubscrimeStockSearchActivity mContext;
    private LayoutInflater mInflater;
    private ArrayList<BaseStockInfo> mDatas;

    private HashSet<String> mMyStockCodes;
    /**
     * This is created on the application context rather than the activity. Only the success
     * callback of postData uses it.
     */
    private TbMyStockHelper mMyStockService;
    /**
     * This is read once in the constructor, so a user_ID changed later in preferences is not seen
     * until a new adapter is built. It defaults to 0 when nothing is stored.
     */
    int uid;

    public SubscrimeStockSearchAdapter(SubscrimeStockSearchActivity context,
                                       ArrayList<BaseStockInfo> datas, ArrayList<BaseStockInfo> myStockList) {
        uid = MPreferences.getInstance(context).getInt(
                "user_ID", 0);
        mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
        mContext = context;
        mDatas = datas;
        mMyStockCodes = new HashSet<String>();
        for (BaseStockInfo baseStockInfo : myStockList) {
            mMyStockCodes.add(baseStockInfo.mStockCode);
        }
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The owned-code set is rebuilt from scratch so codes removed from myStockList stop showing as
     * added.
     */
    public void update(ArrayList<BaseStockInfo> datas,
                       ArrayList<BaseStockInfo> myStockList) {
        mDatas = datas;
        mMyStockCodes = new HashSet<String>();
        for (BaseStockInfo baseStockInfo : myStockList) {
            mMyStockCodes.add(baseStockInfo.mStockCode);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.market_item_stock_search,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mTvStockCode = (TextView) convertView
                    .findViewById(R.id.tv_stock_code);
            viewHolder.mTvStockName = (TextView) convertView
                    .findViewById(R.id.tv_stock_name);
            viewHolder.mTvAdded = (TextView) convertView
                    .findViewById(R.id.tv_added);
            viewHolder.mIbAddMyStock = (ImageButton) convertView
                    .findViewById(R.id.ib_add_mystock);
            // The holder stored on the tag lets recycled rows skip the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BaseStockInfo stockInfo = mDatas.get(position);
        viewHolder.mTvStockCode.setText(MarketUtil
                .getStockCodeNoPrefix(stockInfo.mStockCode));
        viewHolder.mTvStockName.setText(stockInfo.mStockName);

        // Both visibilities are set in each branch because recycled rows may show the previous
        // stock's state.
        if (mMyStockCodes.contains(stockInfo.mStockCode)) {
            viewHolder.mIbAddMyStock.setVisibility(View.GONE);
            viewHolder.mTvAdded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIbAddMyStock.setVisibility(View.VISIBLE);
            viewHolder.mTvAdded.setVisibility(View.GONE);

            // The listener is attached only for stocks not yet owned. For owned stocks the button
            // is GONE, so a leftover listener cannot fire.
            viewHolder.mIbAddMyStock.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The local add through the activity runs first, and the server request
                    // follows. The request's outcome does not undo the local add.
                    mContext.execAddMyStock(stockInfo);
                    postData(stockInfo);
                }
            });
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row tap only records history here; no detail screen is opened.
                mContext.execAddHistoryStock(mDatas.get(position));
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView mTvStockCode, mTvStockName, mTvAdded;
        ImageButton mIbAddMyStock;
    }

    public void postData(final BaseStockInfo stockInfo) {

        UrlBuilder urlBuilder = new UrlBuilder();
        // The URL is built from the main server host plus the fixed subscribe path.
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/addSubscribe").build();

        StringRequest sr = new StringRequest(
                com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        JYBLog.d(TAG, "onResponse" + response.toString());
                        // On success the stock is inserted under the user id with "1" appended,
                        // then deleted under the plain id. For uid 42, it is inserted with "421"
                        // and deleted with "42".
                        mMyStockService.insertSingleMyStock(uid + "1",
                                stockInfo);
                        mMyStockService.deleteMyStocks(uid + "", stockInfo);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure only a log line is written; the local table stays unchanged.
                JYBLog.e(TAG, "onErrorResponse" + error.toString());

            }

        }) {
            // The body uses the uid captured at construction, not a fresh preference read as in
            // the other search adapters.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", uid + "");
                map.put("stockcode", stockInfo.getStockCode());
                return map;
            }

        };

        // The call is asynchronous, so the table changes in onResponse happen later on Volley's
        // delivery thread, not before postData returns.
        JVolley.getVolley(mContext).addToRequestQueue(sr);
    }

}
