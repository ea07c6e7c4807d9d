/*
 * Shows the user's saved stock list as a sortable table with live quotes. execGetMyStock reads the
 * list for the activity's UID from TbMyStockHelper on a background task. If the list is non-empty,
 * it shows the table head and calls execGetMyStockReport, which requests quotes for the distinct
 * codes and hands the list and quote map to MyStockItemAdapter. Each quote result then calls
 * startNextTask, which repeats the quote request on mHandler during 09:00:00 to 16:00:00 while the
 * page is in use. The saved list itself is reread only on resume and when the fragment is shown
 * again.
 */
package com.braririx.ncm.markets.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.SortListener;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;
import com.braririx.ncm.portfolio.adapter.MyStockItemAdapter;
import com.braririx.ncm.portfolio.view.MyStockHeadViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class StockListFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = "StockListFragment";
	/**
	 * Set in onAttach and cleared in onDetach; isSelected checks it for null.
	 */
	private BaseActivity mActivity;
	private MyStockHeadViewHolder mHeadViewHolder;
	private LinearLayout mLlTableHead;
	private HVListView mLvMyStock;
	private MyStockItemAdapter mAdapter;
	private View mCvLoading;
	private TextView mTvHeadDivide;
	private View mCvHead;

	private Handler mHandler = new Handler();
	private Runnable mRefreshTask;
	private TCPDataService mDataService = TCPDataService.getInstance();

	/**
	 * Built in onAttach from the host activity, so it exists before onCreateView and
	 * execGetMyStock.
	 */
	private TbMyStockHelper mMyStockService;

	/**
	 * Both collections are replaced, not edited in place, by the async results. The adapter
	 * receives the current references through each updateData call.
	 */
	private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<BaseStockInfo>();
	private HashMap<String, BaseStockReportInfo> mMyStockReports = new HashMap<String, BaseStockReportInfo>();

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.mActivity = (BaseActivity) activity;
		mMyStockService = new TbMyStockHelper(mActivity);
	}

	@Override
	public void onDetach() {

		super.onDetach();
		JYBLog.i(TAG, "onDetach");
		this.mActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.market_fragment_stock_of_block, container, false);
		initArgument();
		setViews(rootView);
		setListeners();
		initData();
		return rootView;
	}

	private void initArgument() {

	}

	private void setViews(View rootView) {
		mCvHead = rootView.findViewById(R.id.cv_head);// 表格头部（标题）
		mTvHeadDivide = (TextView) rootView.findViewById(R.id.tv_divide3);// 表格头部底部线条
		mLlTableHead = (LinearLayout) rootView.findViewById(R.id.ll_table_head);
		mHeadViewHolder = new MyStockHeadViewHolder();
		mHeadViewHolder.setViews(mLlTableHead);


		mLvMyStock = (HVListView) rootView.findViewById(R.id.hlv_mystock);
		// The list view is given the table head view and the id of the row content view it works
		// with, and 390 is passed to setScrollOffset.
		mLvMyStock.mListHead = this.mLlTableHead;
		mLvMyStock.mScrollViewId = R.id.ll_table_content;
		mLvMyStock.setScrollOffset(390);
		mAdapter = new MyStockItemAdapter(mActivity, mLvMyStock, mMyStocks, mMyStockReports);
		mLvMyStock.setAdapter(mAdapter);
		rootView.findViewById(R.id.ib_search).setOnClickListener(this);
		rootView.findViewById(R.id.ib_add_mystock).setOnClickListener(this);
		rootView.findViewById(R.id.tv_edit).setOnClickListener(this);


		// The head and its divider start hidden and appear only once execGetMyStock finds at least
		// one saved stock.
		mCvHead.setVisibility(View.GONE);
		mTvHeadDivide.setVisibility(View.GONE);


	}

	/**
	 * 绑定事件
	 */
	private void setListeners() {
		mHeadViewHolder.setSortListener(new SortListener() {
			@Override
			public void sort(int col, int direction) {
				// The header reports a column and direction, and the adapter does the sorting.
				mAdapter.onSort(col, direction);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_search:// 放大镜
			// Search and add both open the same search activity.
			StockSearch_TwoActivity.intentMe(mActivity);
			break;
		case R.id.ib_add_mystock:// 添加自选股（加号）
			StockSearch_TwoActivity.intentMe(mActivity);
			break;
		case R.id.tv_edit://编辑
			MyStockEditActivity.intentMe(mActivity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, "onResume");
		// Loads the saved list only when the host page is resumed as well as this fragment.
		if (isSelected()) {
			execGetMyStock();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
		// Becoming visible again rereads the saved list, so changes made to it while hidden show
		// up.
		if (!hidden) {
			execGetMyStock();
		}
	}

	/**
	 * 当前页面是否在使用
	 */
	public boolean isSelected() {
		// Requires a live activity whose page is resumed and this fragment resumed. When this is
		// false, startNextTask stops scheduling.
		return mActivity != null && mActivity.isPageResumed() && isResumed();
	}

	public void startNextTask() {
		if (mRefreshTask != null) {
			mHandler.removeCallbacks(mRefreshTask);
		}

		String time = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
		// Same window as the quote page: HHmmss is read as a number. For example, 09:30:00 gives
		// 93000 and refreshes, while 16:05:00 gives 160500 and does not.
		if (NumberUtil.getInt(time, 0) < 90000
				|| NumberUtil.getInt(time, 0) > 160000) {
			return;
		}

		if (!isSelected()) {
			return;
		}

		// Interval in seconds, default 5; 0 turns the timer off.
		int delay = mActivity.mPreferences.getInt("setting_refresh", 5);

		if (delay == 0) {
			return;
		}

		mRefreshTask = new Runnable() {
			public void run() {
				// The timer refreshes quotes only, for the list already held in mMyStocks.
				execGetMyStockReport();
			}
		};

		mHandler.postDelayed(mRefreshTask, delay * 1000);
	}

	public static StockListFragment newInstance() {
		JYBLog.i(TAG, "newInstance");
		StockListFragment fragment = new StockListFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private void initData() {
	}

	public void execGetMyStock() {
		// The UID is read on the main thread and captured for the background query.
		final String uid = mActivity.getUID();
		JYBLog.e(TAG,uid);
		new AsyncTask<Void, Void, ArrayList<BaseStockInfo>>() {

			protected ArrayList<BaseStockInfo> doInBackground(Void... params) {
				return mMyStockService.getMyStock(uid);
			}

			@Override
			protected void onPostExecute(ArrayList<BaseStockInfo> datas) {
				super.onPostExecute(datas);

				JYBLog.e(TAG, datas.size()+"");
				mMyStocks = datas;

				// With no saved stocks, no quote request is made: the adapter gets the empty list
				// and the table head is hidden.
				if (mMyStocks.size() > 0) {
					mCvHead.setVisibility(View.VISIBLE);
					mTvHeadDivide.setVisibility(View.VISIBLE);
					execGetMyStockReport();
				} else {
					mTvHeadDivide.setVisibility(View.GONE);
					mCvHead.setVisibility(View.GONE);
					mAdapter.updateData(mMyStocks, mMyStockReports);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 获取股票信息
	 */
	public void execGetMyStockReport() {

		// For an empty list the adapter is refreshed, and no request or timer follows.
		if (mMyStocks.size() <= 0) {
			mAdapter.updateData(mMyStocks, mMyStockReports);
			return;
		}
		new AsyncTask<Void, Void, ResMultiStockReportInfo>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResMultiStockReportInfo doInBackground(Void... args) {
				// Codes are collected without duplicates so each is requested once. For example,
				// A, B, A gives A, B.
				ArrayList<String> codes = new ArrayList<String>();
				for (BaseStockInfo info : mMyStocks) {
					if (!codes.contains(info.mStockCode)) {
						codes.add(info.mStockCode);
					}
				}
				return mDataService.getBaseStockReportInfo(codes);
			}

			@Override
			protected void onPostExecute(ResMultiStockReportInfo res) {
				super.onPostExecute(res);
				// The whole quote map is replaced by the response's map before the adapter is
				// updated, and then the next timed refresh is scheduled.
				mMyStockReports = res.mMap;
				mAdapter.updateData(mMyStocks, mMyStockReports);
				startNextTask();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
