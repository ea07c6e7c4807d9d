/*
 * Backs the stock search result list for StockSearch_TwoActivity with the same row layout and
 * rules as the other search adapter. Each row shows a code and a name, and either an add button or
 * an "added" marker depending on whether the code appears in a HashSet built from the user's own
 * stock list. Tapping the button calls the activity's execAddMyStock. Tapping the row records a
 * history entry through execAddHistoryStock and then opens IndividualStockActivity. postData posts
 * the stored user id and a stock code to the main server's /Ai/addSubscribe path through Volley
 * and only logs the outcome.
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
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StockSearchTwoAdapter extends BaseAdapter {

    /**
     * Log lines from this class use the same tag string as StockSearchAdapter.
     */
    private static final String TAG = "StockSearchAdapter";

    /**
     * The concrete activity type is needed for execAddMyStock and execAddHistoryStock. It also
     * serves as the Context for inflation, Volley and preferences.
     */
    private StockSearch_TwoActivity mContext;
    private LayoutInflater mInflater;
    private ArrayList<BaseStockInfo> mDatas;

    /**
     * This holds the codes of the user's own stocks. Membership decides per row whether the add
     * button or the "added" marker is shown.
     */
    private HashSet<String> mMyStockCodes;

    public StockSearchTwoAdapter(StockSearch_TwoActivity context,
                              ArrayList<BaseStockInfo> datas, ArrayList<BaseStockInfo> myStockList) {
        mContext = context;
        mDatas = datas;
        mMyStockCodes = new HashSet<String>();
        for (BaseStockInfo baseStockInfo : myStockList) {
            mMyStockCodes.add(baseStockInfo.mStockCode);
        }
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replacing both the results and the owned-code set before notifyDataSetChanged keeps every
     * redrawn row consistent with the new ownership state.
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
        // The list position is used as the id, so ids are not tied to a particular stock.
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
            // The cached holder on the tag avoids repeated view lookups when the list recycles
            // rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BaseStockInfo stockInfo = mDatas.get(position);
        viewHolder.mTvStockCode.setText(MarketUtil
                .getStockCodeNoPrefix(stockInfo.mStockCode));
        viewHolder.mTvStockName.setText(stockInfo.mStockName);

        // Both visibility calls run in each branch, because a recycled row may still show the
        // previous stock's state.
        if (mMyStockCodes.contains(stockInfo.mStockCode)) {
            viewHolder.mIbAddMyStock.setVisibility(View.GONE);
            viewHolder.mTvAdded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIbAddMyStock.setVisibility(View.VISIBLE);
            viewHolder.mTvAdded.setVisibility(View.GONE);

            // The click handler is bound only when the button is visible. For owned stocks the
            // hidden button cannot fire a listener left over from an earlier row.
            viewHolder.mIbAddMyStock.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.execAddMyStock(stockInfo);
                }
            });
        }

        // A row tap reads the item from mDatas at tap time using the captured position. It adds
        // that item to history first, then opens the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.execAddHistoryStock(mDatas.get(position));
                IndividualStockActivity.intentMe(mContext, mDatas.get(position));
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
        // The host comes from ServerManager's main server, with a fixed path appended.
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/addSubscribe").build();

        StringRequest sr = new StringRequest(
                com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Only logging happens on success; no local state is touched.
                        JYBLog.d(TAG, "onResponse" + response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are logged and otherwise ignored; nothing is retried.
                JYBLog.e(TAG, "onErrorResponse" + error.toString());

            }

        }) {
            // Volley calls this when it encodes the POST form body. The user id is fetched then,
            // so a missing user_ID is sent as "0".
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                int uid = MPreferences.getInstance(mContext).getInt(
                        "user_ID", 0);
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", uid + "");
                map.put("stockcode", stockInfo.getStockCode());
                return map;
            }

        };

        // The request is queued and answered asynchronously; postData does not wait for it.
        JVolley.getVolley(mContext).addToRequestQueue(sr);
    }

}
