/*
 * Builds a discovery page with three lists of rows. A fixed simulation-trading row goes first in
 * one list, followed by the application's navigation items. Registration items fill a second list.
 * Sale items are fetched from the sales server on every resume and fill a third. Taps route
 * through the application object, through ServiceIntroActivity, or through a check on the stored
 * user version. The host activity, stored on attach and cleared on detach, supplies the
 * preferences, the inflater and the Volley queue that every builder method uses.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.AppFunctionItem;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResAppSales;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServiceIntroActivity;

import org.json.JSONException;

/**
 * Also registered as a click listener, but its own onClick handles no view id, so every row click
 * is handled by per-row anonymous listeners instead.
 */
public class RichBoxFragment extends PageFragment implements OnClickListener {
	private static final String TAG = "RichBoxFragment";
	
	private MainTab_twoActivity mActivity;
	
	private LinearLayout mLlShouFei, mLlZhuCe, mLlTeQuanArea, mLlTeQuan;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is not a MainTab_twoActivity. Attachment precedes
		// onCreateView, so setViews can safely read mActivity.mPreferences.
		mActivity = (MainTab_twoActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");

		mActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");

		// The order matters: setViews needs the inflated root, and the listener and data hooks run
		// after the rows exist.
		View rootView = inflater.inflate(R.layout.discovery_fragment_richbox,
				container, false);

		initArgument();
		setViews(rootView);
		setListeners();
		initData();

		return rootView;
	}

	private void initArgument() {

	}

	private void setViews(View rootView) {
		mLlShouFei = (LinearLayout) rootView.findViewById(R.id.ll_shou_fei);
		mLlZhuCe = (LinearLayout) rootView.findViewById(R.id.ll_zhu_ce);

		mLlTeQuanArea = (LinearLayout) rootView
				.findViewById(R.id.ll_te_quan_area);
		mLlTeQuan = (LinearLayout) rootView.findViewById(R.id.ll_te_quan);
		
		// Read once per view creation and captured by every row listener below, so a changed
		// preference is only seen after the view is recreated; a missing key counts as version 1.
		final int userVersion = mActivity.mPreferences.getInt(
				"user_version", 1);

		// 模拟操盘
		mLlShouFei.addView(getSimulationTradeItem(userVersion));
		
		// Each navigation item gets its own listener capturing that item's nid, so a tap on a row
		// navigates for exactly that item.
		for (AppFunctionItem item : MyApplication.getInstance().mAppNavs) {
			final String nid = item.nid;
			View view = getView(item, null, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication.getInstance().navTo(mActivity, nid,
							userVersion);
				}
			});
			mLlShouFei.addView(view);
		}

		// Registration rows mirror the navigation rows but go through regTo and land in the second
		// container.
		for (AppFunctionItem item : MyApplication.getInstance().mAppReg) {
			final String nid = item.nid;
			View view = getView(item, null, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication.getInstance().regTo(mActivity, nid,
							userVersion);
				}
			});
			mLlZhuCe.addView(view);
		}
	}

	private void initData() {

	}

	private void setListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, "onResume");
		
		// Runs on every resume, so the sales list is refreshed each time the page comes back to
		// the foreground.
		getAppSales();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
	}

	@Override
	public void onPageSelected() {

	}

	public boolean isSelected() {
		// True only while a host is attached, the host page is resumed, the host's current
		// fragment is this class, and this fragment is itself resumed.
		return mActivity != null && mActivity.isPageResumed()
				&& mActivity.getCurFragment() instanceof RichBoxFragment
				&& isResumed();
	}
	
	private void getAppSales() {
		String appSaleHost = ServerManager.getInstance().getAppSaleServer();
		// The username comes from preferences and falls back to an empty value when none is
		// stored.
		String appSaleUrl = new UrlBuilder().setHost(appSaleHost)
				.setPath("/Sales/Goods")
				.append("agent", "1")
				.append("prd", "200")
				.append("uname",
						mActivity.mPreferences.getString("prefer_username", "")).build();
		JYBLog.d(TAG, appSaleUrl);
		JVolley.getVolley(mActivity).addToRequestQueue(
				new StringRequest(Method.GET, appSaleUrl, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							ResAppSales resAppSales = ProtocolParser.parseAppSales(response);
							// The list is only touched when the parsed result is 1; any other
							// result leaves the previous rows on screen.
							if (resAppSales.result == 1) {
								// Clearing first keeps repeated resumes from stacking duplicate
								// rows.
								mLlTeQuan.removeAllViews();
								for (final SaleItem item : resAppSales.mDatas) {
									// Only items whose inuse is 0 get a row.
									if (item.inuse == 0) {
										View view = getSaleView(item, null,
												null);
										view.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												ServiceIntroActivity.intentMe(mActivity, item);
											}
										});
										mLlTeQuan.addView(view);
									}
								}
							}
						} catch (JSONException e) {
						}
					}
				}, new ErrorListener() {
					// Network errors are ignored, so whatever rows were shown before stay visible.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}));
	}

	/**
	 * Callers here always pass a null convertView, so a fresh row is inflated each time and its
	 * holder is stored as the view tag.
	 */
	private View getView(AppFunctionItem item, View convertView, View parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.discovery_item_funtion, null);
			holder = new ViewHolder();
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvSummary = (TextView) convertView
					.findViewById(R.id.tv_summary);

			holder.mIvImg = (NetworkImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTvName.setText(item.name);
		holder.mTvSummary.setText(item.summary);
		// The image URL is only set when img is not the empty string.
		if (!"".equals(item.img)) {
			holder.mIvImg.setImageUrl(item.img,
					JVolley.getVolley(mActivity).getImageLoader());
		}

		return convertView;
	}

	/**
	 * Same inflate-and-tag pattern as getView, with two extra text fields for the price and its
	 * unit.
	 */
	private View getSaleView(SaleItem item, View convertView, View parent) {
		SaleViewHolder holder;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.discovery_item_sales, null);
			holder = new SaleViewHolder();
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvSummary = (TextView) convertView
					.findViewById(R.id.tv_summary);

			holder.mIvImg = (NetworkImageView) convertView
					.findViewById(R.id.iv_img);
			holder.mTvPrice = (TextView) convertView
					.findViewById(R.id.tv_sale_price);
			holder.mTvUnit = (TextView) convertView
					.findViewById(R.id.tv_sale_unit);
			convertView.setTag(holder);
		} else {
			holder = (SaleViewHolder) convertView.getTag();
		}

		holder.mTvName.setText(item.funcname);
		holder.mTvSummary.setText(item.summary);
		String unit = "";
		// The unit label depends only on whether usemonths is zero; for example, usemonths 0 picks
		// the first label and 3 picks the second.
		if (item.usemonths == 0) {
			unit = "元/天";
		} else {
			unit = "月/天";
		}
		holder.mTvUnit.setText(unit);
		holder.mTvPrice.setText(item.saleprice);
		if (!"".equals(item.img)) {
			holder.mIvImg.setImageUrl(item.img,
					JVolley.getVolley(mActivity).getImageLoader());
		}

		return convertView;
	}
	
	class ViewHolder {
		NetworkImageView mIvImg;
		TextView mTvName, mTvSummary;
	}
	
	class SaleViewHolder {
		NetworkImageView mIvImg;
		TextView mTvName, mTvSummary, mTvPrice, mTvUnit;
	}

	/**
	 * Builds a row that is not in the application's lists, reusing getView with a locally made
	 * item.
	 */
	private View getSimulationTradeItem(final int userVersion) {
		AppFunctionItem item = new AppFunctionItem();
		item.name = "模拟操盘";
		item.summary = "专家模拟操盘跟踪";
		item.permission = 4;
		View view = getView(item, null, null);
		// Safe only because getView inflated a new view and set its holder tag just above.
		ViewHolder holder = (ViewHolder) view.getTag();
		// Sets a local fallback image for this row.
		holder.mIvImg.setDefaultImageResId(R.mipmap.icon_mncp);
		
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only user version 4 opens simulation trading; versions 1 to 3, including the
				// default of 1, get the pay prompt.
				if (userVersion == 4) {
					SimulationTradeActivity.intentMe(mActivity);
				} else {
					MyApplication.getInstance().alertToPay(mActivity);
				}
			}
		});
		return view;
	}

	/**
	 * Attaches an empty argument bundle.
	 */
	public static RichBoxFragment newInstance() {
		JYBLog.i(TAG, "newInstance");

		RichBoxFragment newMe = new RichBoxFragment();
		Bundle bundle = new Bundle();
		newMe.setArguments(bundle);

		return newMe;
	}
}
