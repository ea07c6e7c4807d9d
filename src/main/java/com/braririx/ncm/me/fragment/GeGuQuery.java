/*
 * Shows a paged table of daily list rows in a pull-to-refresh HVListView, loaded by Volley JSON
 * requests to the main server and parsed with Gson. Three loaders add to the shared mDatas list
 * behind one adapter. The default list sends empty dates. The date-range list keeps its state on
 * the host LongHbdActivity. The stock-code search runs when the activity's searchname is not "0".
 * Pull-down clears the list and reloads page 1 of the active mode, chosen by startGetLonghbdFund >
 * 0, and pull-up asks for the next page of 20 while pages remain. A separate request fetches the
 * newest date for the calendar label, and clicking that label toggles the activity's date panel.
 */
package com.braririx.ncm.me.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.HVListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.simulationtraders.DataCheck;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding.ListBean;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.adapter.SimulationTradersHoldingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeGuQuery extends Fragment implements OnClickListener {

	//控件
	private LongHbdActivity mActivity;
	private PullToRefreshHVListView mCvPTR;
	private HVListView mHlvStockHolding;
	private LinearLayout mLlRiLi;
	/**
	 * Built by initData over mDatas, so the adapter always shows whatever the loaders have put in
	 * that list.
	 */
	public SimulationTradersHoldingAdapter mSimulationTraderHoldingAdapter; //自定义适配器
	/**
	 * Shared by all three loaders: the default and date-range responses append to it, the search
	 * replaces it, and pull-down clears it.
	 */
	public List<ListBean> mDatas;
	public TextView mTvRiLi;
	private GeGuQuery mGeGuQuery;
	//数据
	private static final String TAG = "GeGuQuery";
    /**
     * Compared with getResult() of every parsed response; only this value lets rows be added.
     */
    private static final String RESULT_OK = "1";
	/**
	 * Written only by the search response and read by initData.
	 */
	private String mResult;
	private RequestQueue mRequestQueue;
	private String mExecGetResult;
	private String mSerarchResult;
	private int mSerarchTotal;
	/**
	 * Row total from the last successful default-list response; it is never reset and is only read
	 * by the pull-up bound.
	 */
	private int mTotal;
	/**
	 * Current 1-based page of the default list.
	 */
	private int start = 1;
	public String mDate;
	/**true打开 false关闭*/
	private boolean flag = true;
	private int serarchStart = 1;

	/**
	 * Zero selects the default list in the refresh handlers. Inside this fragment it is only set
	 * to 1 or incremented once it is already above zero.
	 */
	public int startGetLonghbdFund = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other host; every method reads shared state
		// through mActivity.
		mActivity = (LongHbdActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.me_fragment_longhbd, container, false);
		// Instance-check guard in setViews.
		mGeGuQuery = new GeGuQuery();
		initArgument();
		// setViews must run first, since setListeners and initData use mCvPTR, mHlvStockHolding
		// and mLlRiLi. setListeners also starts the latest-date request.
		setViews(view);
		setListeners();
		initData();
		return view;
	}

	private void initData() {
		mDatas = new ArrayList<ListBean>();
		mSimulationTraderHoldingAdapter = new SimulationTradersHoldingAdapter(mActivity, mHlvStockHolding, mDatas);
		mHlvStockHolding.setAdapter(mSimulationTraderHoldingAdapter);
		mSimulationTraderHoldingAdapter.notifyDataSetChanged();
		// A searchname of "0" means no search is pending, so the list is left to the default
		// loader started in setViews.
		if (mActivity.searchname.equals("0")) { //第一次进来默认数据
			return ;
		} else {
			if (mDatas.size() > 0 && mResult.equals(RESULT_OK))
				mDatas.clear();
			// A Handler built here posts to the main thread, so the search starts 500 ms later on
			// that thread. It then clears mFlag and resets searchname to "0", so a view built
			// again does not repeat the search.
			Handler handler = new Handler(new Callback() {
				@Override
				public boolean handleMessage(Message arg0) {
					execGetSerarchFund(1);
					mActivity.mFlag = false;
					mActivity.searchname = "0";
					return false;
				}
			});
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	private void setListeners() {
		execGetDataFund();
		mLlRiLi.setOnClickListener(this);
		mCvPTR.setOnRefreshListener(new OnRefreshListener2<HVListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HVListView> refreshView) {
				// While the activity's mFlag is set, the refresh is ended and no request is
				// made.
				if (mActivity.mFlag) {
					refreshView.onRefreshComplete();
					return ;
				}
				if (mDatas != null) {
					mDatas.clear();
				}
				// Selects the date-range mode and restarts it at page 1 with the activity's stored
				// start and end dates.
				if (startGetLonghbdFund > 0) {
					startGetLonghbdFund = 1;
					execGetLonghbdFund(mActivity.mStartTiem, mActivity.mEndTime, startGetLonghbdFund);
				} else {
					start = 1;
					execGetSimulationFund(start);
				}
				// The indicator ends at once; rows arrive later through the Volley listeners.
				mCvPTR.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HVListView> refreshView) {
				if (mActivity.mFlag) {
					refreshView.onRefreshComplete();
					return ;
				}
				if (startGetLonghbdFund > 0) {
					// startGetLonghbdFund is a page number. The date-range total comes from
					// mActivity.mData, which execGetLonghbdFund writes. With a total of 45, (45 +
					// 19) / 20 = 3, so pages 1 to 3 can be requested.
					if (mActivity.mData.getResult().equals(RESULT_OK) && startGetLonghbdFund < (mActivity.mData.getTotal() + 19) / 20) {
						execGetLonghbdFund(mActivity.mStartTiem, mActivity.mEndTime, ++startGetLonghbdFund);
					}
				} else {
					// This is the same page bound for the default list, using mTotal from the last
					// successful response. mTotal stays 0 until a response arrives, and (0 + 19) /
					// 20 = 0 allows no page after the first.
					if (start < (mTotal + 19) / 20) {
						execGetSimulationFund(++start);
					}
				}
				mCvPTR.onRefreshComplete();
			}
		});
	}

	/**
	 * 获取龙虎榜指定时间段数据
	 * @param start 每页数据开始的位置
     */
	private void execGetLonghbdFund(final String startTiem, final String endTime, final int start) {
		// The AsyncTask only builds and queues the request, and Volley does the network work. The
		// returned value is whatever mActivity.mData held when the request was queued, and
		// onPostExecute ignores it.
		new AsyncTask<Void, Void, SimulationtradersHolding>() {
			@Override
			protected SimulationtradersHolding doInBackground(Void... arg0) {
				mRequestQueue = MyApplication.getInstance().getRequestQueue();
				UrlBuilder builder = new UrlBuilder();
				// The server gets page number start, page size 20 and the activity's date range.
				String url = builder.setHost(ServerManager.getInstance().getMainServer())
						.setPath("/getEverydayLhbList").append("start", start + "")
						.append("limit", "20").append("startdate", startTiem)
						.append("enddate", endTime).build();
				JYBLog.d(TAG, url);

				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject url) {
						String responseStr = url.toString();
						Gson gson = new Gson();
						// Each response replaces mActivity.mData. Pull-up reads its result and
						// total to bound later pages.
						mActivity.mData = gson.fromJson(responseStr,SimulationtradersHolding.class);
						List<ListBean> list = mActivity.mData.getList();
						// Rows are appended only on "1". A result of "0" shows a not-found toast,
						// and any other result changes nothing.
						if (mActivity.mData.getResult().equals(RESULT_OK)) {
							mDatas.addAll(list);
							mSimulationTraderHoldingAdapter.notifyDataSetChanged();
							JYBLog.d(TAG,url.toString());
						} else if (mActivity.mData.getResult().equals("0")) {
							MToast.toast(mActivity,"没有找到匹配数据");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						MToast.toast(mActivity,"获取数据失败");
					}
				});
				mRequestQueue.add(jsonObjectRequest);
				return mActivity.mData;
			}

			@Override
			protected void onPostExecute(SimulationtradersHolding result) {
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 获取每日龙虎榜数据
	 * @param start 每页数据开始的位置
	 */
	private void execGetSimulationFund(final int start) {
		// Same endpoint as the date-range loader, but with empty startdate and enddate.
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		UrlBuilder builder = new UrlBuilder();
		String url = builder.setHost(ServerManager.getInstance().getMainServer()).setPath("/getEverydayLhbList")
				.append("start", start + "").append("limit", "20")
				.append("startdate", "").append("enddate", "").build();
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				String responseStr = arg0.toString();
				Gson gson = new Gson();
				SimulationtradersHolding mData = gson.fromJson(responseStr,SimulationtradersHolding.class);
				mExecGetResult = mData.getResult();
				// On "1" the total is stored, rows are appended and the activity's spinner is
				// hidden. On "-500" only the spinner is hidden and a toast shown. Any other result
				// leaves the spinner visible.
				if (mExecGetResult.equals(RESULT_OK)) {
					mTotal = mData.getTotal();
					List<ListBean> list =  mData.getList();
					mDatas.addAll(list);
					mSimulationTraderHoldingAdapter.notifyDataSetChanged();
					mCvPTR.onRefreshComplete();
					mActivity.mPbLoading.setVisibility(View.GONE);
				} else if (mExecGetResult.equals("-500")) {
					mActivity.mPbLoading.setVisibility(View.GONE);
					MToast.toast(mActivity,"获取列表数据为空");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				// A network or parse error hides the spinner and shows the Volley error text.
				mActivity.mPbLoading.setVisibility(View.GONE);
				MToast.toast(mActivity,"获取列表数据失败：" + volleyerror);
			}
		});
		mRequestQueue.add(jsonObjectRequest);
	}

	private void setViews(View view) {
		mCvPTR = (PullToRefreshHVListView) view.findViewById(R.id.cv_ptr);
		mCvPTR.setMode(Mode.BOTH);
		final View headers = mActivity.getLayoutInflater().inflate(R.layout.fragment_longhbd_ggxq, null);
		LinearLayout mListHead = (LinearLayout) headers.findViewById(R.id.ll_table_head);
		mHlvStockHolding = mCvPTR.getRefreshableView();
		//设置headerView到Listview中
		mHlvStockHolding.addHeaderView(headers);
		//设置竖向listview
		mHlvStockHolding.mListHead = mListHead;
		//headers中的ScrollView的ID
		mHlvStockHolding.mScrollViewId = R.id.ll_table_content;
		mHlvStockHolding.setScrollOffset(190);

		mLlRiLi = (LinearLayout) view.findViewById(R.id.longhbd_ll_rili);
		mTvRiLi = (TextView) view.findViewById(R.id.longhbd_tv_rilis);

		if (!(mGeGuQuery instanceof GeGuQuery)) {
			return ;
		}
		// Page 1 of the default list loads only when the activity's mFlag is false; while it is
		// set, the search path in initData does the loading.
		if (!mActivity.mFlag) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					execGetSimulationFund(1);
				}
			}).start();
		}
	}

	/**
	 * 按股票代码搜索龙虎榜数据
	 * @param start 每页开始数据的位置
     */
	private void execGetSerarchFund(final int start) {
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		UrlBuilder builder = new UrlBuilder();
		// searchtype "scode" with searchname equal to the activity's searchname minus its first
		// character. This needs searchname to hold at least one character, or substring(1) throws.
		String url = builder.setHost(ServerManager.getInstance().getMainServer()).setPath("/getSearchLHBList")
						.append("searchtype","scode").append("searchname",mActivity.searchname.substring(1) + "")
						.append("start", start + "").append("limit", "20").build();

		System.out.println(url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String responseStr = arg0.toString();
						System.out.println("getSearchLHBList reponse == " + arg0.toString());
						Gson gson = new Gson();
						SimulationtradersHolding mData = gson.fromJson(responseStr,SimulationtradersHolding.class);
						// Result and total are stored in fields, but the row list is replaced only
						// when the result is "1" and this is page 1. On every response the refresh
						// ends, the spinner hides and a success toast is shown.
						mSerarchResult = mData.getResult();
						mSerarchTotal = mData.getTotal();
						List<ListBean> list = mData.getList();
						// 判断结果,把值状态赋值mResult属性
						mResult = mData.getResult();
						if (mResult.equals(RESULT_OK) && start == 1) {
							mDatas.clear();
							System.out.println("getSearchLHBList mDatas == " + mDatas.size());
							mDatas.addAll(list);
						}
						mSimulationTraderHoldingAdapter.notifyDataSetChanged();
						mCvPTR.onRefreshComplete();
						mActivity.mPbLoading.setVisibility(View.GONE);
						MToast.toast(mActivity,"请求数据成功");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyerror) {
						JYBLog.e(TAG, "error =============   " + volleyerror);
						MToast.toast(mActivity,"获取列表数据失败：" + volleyerror);
					}
				});
		mRequestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.longhbd_ll_rili : {
				// Both date fields are filled with mDate, which stays null until getNewDate
				// answers. flag makes clicks alternate: the first shows mRiliZidingyi, the next
				// hides it.
				mActivity.mAll.setVisibility(View.VISIBLE);
				mActivity.mStartData.setText(mDate);
				mActivity.mEndData.setText(mDate);
				if (flag) {
					mActivity.mRiliZidingyi.setVisibility(View.VISIBLE);
					flag = false;
				} else {
					mActivity.mRiliZidingyi.setVisibility(View.GONE);
					flag = true;
				}
			}
		break;
		default:
			break;
		}
	}

	private void initArgument() {
	}

	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, "onResume");
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
	}

	/**
	 * 获取最新日期
	 */
	private void execGetDataFund() {
		// 创建请求队列
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		// getNewDate is parsed as DataCheck. Its date goes to mDate and the calendar label, and an
		// error is only logged, leaving both unchanged.
		UrlBuilder builder = new UrlBuilder();
		String url = builder.setHost(ServerManager.getInstance().getMainServer())
						.setPath("/getNewDate").build();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				String responseStr = arg0.toString();
				Gson gson = new Gson();
				DataCheck check = gson.fromJson(responseStr,DataCheck.class);
				mDate = check.getDate();
				mTvRiLi.setText(mDate);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				JYBLog.e(TAG, "DataCheck ======   " + volleyerror);
			}
		});
		mRequestQueue.add(jsonObjectRequest);
	}
	
}
