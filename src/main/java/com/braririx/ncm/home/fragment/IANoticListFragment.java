/*
 * Shows a paged list of notices for one category id in a pull-to-refresh ListView with both pull
 * directions enabled. The host must be an IANoticListActivity, whose preferences supply the
 * username and level values added to each request. Resume and pull-down request page 1 and replace
 * the adapter data. Pull-up requests the page after mPage and appends it. Only responses with
 * result 1 that arrive while the fragment is resumed are applied; they copy the server's page
 * number and end flag, which the next pull-up consults. Every response or error closes the
 * progress bar and the pull indicator.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResIANoticList;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.home.adapter.IANoticItemAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class IANoticListFragment extends Fragment {
	private static final String TAG = "IANoticListFragment";

	private String mTitle = "";
	private String mId = "";
	private MPreferences mPreferences;
	private PullToRefreshListView mCvPTR;
	private ListView mLvNews;
	private ProgressBar mPbLoading;

	/**
	 * Set in onAttach and cleared in onDetach. It supplies the preferences and the adapter's
	 * context, so it must be set before onCreateView runs.
	 */
	private IANoticListActivity mActivity;

	private IANoticItemAdapter mAdapter;

	private RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();

	/**
	 * The last page accepted from the server. It is reset to 1 on refresh, and pull-up requests
	 * one past it.
	 */
	private int mPage = 1;
	/**
	 * The server's end-of-list flag. 0 means more pages may follow, and any other value makes
	 * pull-up only close the indicator.
	 */
	private int mIsEnd = 0;

	/**
	 * Stays false until the first accepted response, so every request before that shows the centre
	 * progress bar.
	 */
	private boolean isInited = false;

	private String mUsername;
	private String mPrd;

	private Handler mHandler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		this.mActivity = (IANoticListActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");

		View view = inflater.inflate(R.layout.home_fragment_ia_notic_list, container, false);
		mPreferences = mActivity.mPreferences;
		mUsername = mPreferences.getString("prefer_username", "");
		mPrd = mPreferences.getString("Level_Version", "");
		initArgument();
		setViews(view);
		setListeners();
		initData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		JYBLog.i(TAG, "onResume");

		mPage = 1;
		execReqNews(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");

		mActivity = null;
	}

	private void initArgument() {
		Bundle bundle = getArguments();
		// Assumes the fragment was built through newInstance; without arguments getArguments()
		// returns null and this line throws.
		mTitle = bundle.getString("title");
		mId = bundle.getString("id");
	}

	private void setViews(View view) {
		mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
		// BOTH enables pull-down, which reloads, and pull-up, which loads the next page, in the
		// listener set below.
		mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
		mLvNews = mCvPTR.getRefreshableView();

		mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);

		mAdapter = new IANoticItemAdapter(mActivity, new ArrayList<>());
		mLvNews.setAdapter(mAdapter);
	}

	private void setListeners() {
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				execReqNews(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is requested, and the page number changes only when a response is
				// accepted. On the last page the pull indicator is simply closed.
				if (mIsEnd == 0) {
					execReqNews(false);
				} else {
					dismissLoading();
				}
			}
		});
	}

	private void initData() {

	}

	private void execReqNews(final boolean isRefresh) {
		if (!isInited) {
			showLoading();
		}
		if (isRefresh) {
			mPage = 1;
		}

		// The page parameter is 1 on refresh and mPage + 1 otherwise. Example: with mPage at 3, a
		// pull-up asks for page 4, but mPage stays 3 until that response is accepted. A failed
		// pull-up can therefore simply be retried.
		String url = new UrlBuilder().setHost("http://api.example").setPath("/getIANoticList")
				.append("agent", "2").append("cid", mId).append("page", String.valueOf(isRefresh ? mPage : mPage + 1))
				.append("num", "20").append(new BaseRequest()).append("username", mUsername)
				.append("prd", mPrd).build();

		JYBLog.d(TAG + "+", url);

		StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Runs before parsing, so the indicators close even when parsing throws or the
				// result is rejected.
				dismissLoading();
				try {
					ResIANoticList res = ProtocolParser.parseIANoticList(response);
					// Responses that arrive while the fragment is not resumed are dropped, leaving
					// the adapter, mPage and mIsEnd unchanged.
					if (res.result == 1 && isResumed()) {
						isInited = true;
						updateData(res, isRefresh);

						JYBLog.d(TAG + "=", response);

						// The server's page number becomes the local page number. Example: after
						// pulling up from page 1, the value becomes whatever page the server
						// reports, normally 2.
						mPage = res.page;
						mIsEnd = res.isEndPage;
					}
				} catch (JSONException e) {
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading();
			}
		});

		mRequestQueue.add(req);
	}

	/**
	 * A refresh replaces the adapter's items with the new page; a pull-up appends the new page to
	 * them.
	 */
	private void updateData(ResIANoticList res, boolean refresh) {
		if (refresh) {
			mAdapter.updateData(res.mList);
		} else {
			mAdapter.addData(res.mList);
		}
	}

	private void showLoading() {
		mPbLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the work to the handler instead of running it inline, so the indicator updates run
	 * later on that handler's thread. The same path is taken from the response and error callbacks
	 * and from pull-up on the last page.
	 */
	private void dismissLoading() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mCvPTR.onRefreshComplete();
				mPbLoading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Stores the title and category id in the arguments bundle; initArgument reads them back under
	 * the same keys.
	 */
	public static IANoticListFragment newInstance(String title, String id) {
		JYBLog.i(TAG, "newInstance");

		IANoticListFragment fragment = new IANoticListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}
}
