/*
 * Backs a stock search result list where each row shows a code and a name, plus either an add
 * button or an "added" marker depending on whether the code is in the user's own stock list. The
 * owned codes are collected into a HashSet at construction and on update, and getView checks each
 * result's mStockCode against it. Button taps go to the hosting StockSearchActivity's
 * execAddMyStock. Row taps first record a history entry through execAddHistoryStock, then open
 * IndividualStockActivity. postData separately posts the stored user id and a stock code to the
 * main server's /Ai/addSubscribe path through Volley and only logs the outcome.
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
import com.braririx.ncm.markets.activity.StockSearchActivity;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StockSearchAdapter extends BaseAdapter {

	private static final String TAG = "StockSearchAdapter";

	/**
	 * This is typed as the concrete activity because the click handlers call its exec methods. It
	 * also serves as the Context for inflation, Volley and preferences.
	 */
	private StockSearchActivity mContext;
	private LayoutInflater mInflater;
	private ArrayList<BaseStockInfo> mDatas;

	/**
	 * Duplicate codes in myStockList collapse into one entry; only exact string matches with a
	 * result's code count as owned.
	 */
	private HashSet<String> mMyStockCodes;

	public StockSearchAdapter(StockSearchActivity context,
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
	 * The set is rebuilt from scratch, so codes dropped from myStockList stop showing as added
	 * after the redraw.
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
			// The holder rides on the tag so that a recycled row reuses its looked-up views.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BaseStockInfo stockInfo = mDatas.get(position);
		viewHolder.mTvStockCode.setText(MarketUtil
				.getStockCodeNoPrefix(stockInfo.mStockCode));
		viewHolder.mTvStockName.setText(stockInfo.mStockName);

		// Each branch sets both visibilities, because a recycled row may carry the opposite state
		// from its previous stock.
		if (mMyStockCodes.contains(stockInfo.mStockCode)) {
			viewHolder.mIbAddMyStock.setVisibility(View.GONE);
			viewHolder.mTvAdded.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mIbAddMyStock.setVisibility(View.VISIBLE);
			viewHolder.mTvAdded.setVisibility(View.GONE);

			// The listener is attached only for stocks not yet owned. In the owned branch the
			// button is GONE, so a stale listener left from recycling cannot be tapped.
			viewHolder.mIbAddMyStock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.execAddMyStock(stockInfo);
				}
			});
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// History is recorded before the detail screen opens; both use the item found at
				// the captured position when the tap happens.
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
		// The URL is the main server host from ServerManager plus the fixed path.
		String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/Ai/addSubscribe").build();

		StringRequest sr = new StringRequest(
				com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// A successful reply is only logged; no list or set in this adapter
						// changes.
						JYBLog.d(TAG, "onResponse" + response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						JYBLog.e(TAG, "onErrorResponse" + error.toString());

					}

				}) {
			// Volley calls this when it builds the POST body. The user id is read from preferences
			// at that moment and becomes "0" when no user_ID is stored.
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

		// The request runs asynchronously on the shared Volley queue, so postData returns before
		// any reply arrives.
		JVolley.getVolley(mContext).addToRequestQueue(sr);
	}

}
