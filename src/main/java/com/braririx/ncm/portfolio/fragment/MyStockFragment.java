/*
 * Shows the user's watchlist as a table that scrolls both ways, under a horizontal strip of five
 * market index cells, and fills both with quotes from TCPDataService. The list is read from the
 * local TbMyStockHelper table for the host's UID on a background task. Its codes then go out in
 * one quote request, and the reply replaces the report map given to MyStockItemAdapter. While the
 * fragment is selected and the clock is between 09:00 and 16:00, each reply schedules the next
 * request on mHandler. Index cells are filled first by a subscription request, then, once a
 * refresh is started, by rereading the service's pushed index data every three seconds.
 */
package com.braririx.ncm.portfolio.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.Util.ScreenSizeUtil;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.SortListener;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;
import com.braririx.ncm.portfolio.adapter.MyStockItemAdapter;
import com.braririx.ncm.portfolio.view.MyStockHeadViewHolder;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyStockFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = MyStockFragment.class.getSimpleName();

	private BaseMainTabActivity mActivity;
	private TextView mTvEdit;
	private ImageButton mIbSearch;
	private ImageButton mIbAddMyStock;
	private View mCvLoading;
	private LoadingViewHolder mLoadingHolder;
	private View mCvHead;
	private TextView mTvHeadDivide;
	private LinearLayout mLlTableHead;
	private MyStockHeadViewHolder mHeadViewHolder;
	private LinearLayout mLlIndexContainer;
	private HVListView mLvMyStock;
	private MyStockItemAdapter mAdapter;
	private HorizontalScrollView mHsIndexContainer;
	private int mIndexItemWidth = 0;
	/**
	 * Cell views of the index strip keyed by stock code, filled once in initIndex; they hold only
	 * the codes in mIndexs.
	 */
	private HashMap<String, IndexViewHolder> mIndexViewHolder = new HashMap<String, IndexViewHolder>();
	/**
	 * Fixed indexes shown in the strip, in display order; their codes form the subscription
	 * request and are the keys looked up in pushed data.
	 */
	private final BaseStockInfo[] mIndexs = {
	// 上证指数
			new BaseStockInfo("上证指数", "B1A0001", "I"),
			// 深证成指
			new BaseStockInfo("深圳指数", "A399001", "I"),
			// 沪深300
			new BaseStockInfo("沪深300", "A399300", "I"),
			// 中小板指
			new BaseStockInfo("中小板", "A399005", "I"),
			// 创业板指
			new BaseStockInfo("创业板", "A399006", "I") };
	private Handler mHandler = new Handler();
	/**
	 * Pending delayed watchlist quote request; startNextTask removes it before posting a new one,
	 * so at most one is queued.
	 */
	private Runnable mRefreshTask;
	/**
	 * Pending three-second index redraw; null until the first startNextIndexRefresh call, which is
	 * why onResume only restarts it when set.
	 */
	private Runnable mIndexRefreshTask;
	private TCPDataService mDataService = TCPDataService.getInstance();
	/**
	 * Current watchlist and its latest quotes. Both are reassigned rather than changed in place,
	 * so the new objects must be passed to mAdapter.updateData after each change.
	 */
	private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<BaseStockInfo>();
	private HashMap<String, BaseStockReportInfo> mMyStockReports = new HashMap<String, BaseStockReportInfo>();
	private Drawable mUpIndicator;
	private Drawable mDownIndicator;
	private MarketUtil mMarketUtil;
	private TbMyStockHelper mMyStockService;
	/**
	 * True after a successful index subscription; it blocks repeat requests until onResume clears
	 * it.
	 */
	private boolean isSubed = false;

	class IndexViewHolder {
		TextView mTvName;
		TextView mTvXJ;
		TextView mTvZDL;
		TextView mTvZDF;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be one of the tab shells (BaseMainTabActivity), because the cast fails on any other activity.
		// Later code reads its preferences and UID.
		mActivity = (BaseMainTabActivity) activity;
		mMyStockService = new TbMyStockHelper(mActivity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");
		// isSelected and the subscription callback check for null, so they skip work once the host
		// is gone.
		mActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mystock_fragment_main, container, false);

		initArgument();
		setViews(view);
		setListeners();
		// Must come after setViews, because the cells are added to mLlIndexContainer, which
		// setViews looks up.
		initIndex();
		return view;
	}

	@Override
	public void onClick(View v) {
		int rid = v.getId();
		switch (rid) {
		case R.id.tv_edit: {
			// 编辑
			MyStockEditActivity.intentMe(mActivity);
		}
			break;
		// Add and search open the same search screen.
		case R.id.ib_add_mystock: {
			// 添加自选
			StockSearch_TwoActivity.intentMe(mActivity);
		}
			break;
		case R.id.ib_search: {
			// 搜索
			StockSearch_TwoActivity.intentMe(mActivity);
		}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, "onResume");
		// Loads and resubscribes only when both the host page and this fragment are resumed.
		if (isSelected()) {
			execGetMyStock();

			// Cleared so the index subscription is sent again on each selected resume, even if an
			// earlier one succeeded.
			isSubed = false;
			execSubscribIndexPush();
		}
		// Restarts the index loop only if it ran before; onPause removed its pending run.
		if (mIndexRefreshTask != null)
			startNextIndexRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mIndexRefreshTask != null)
			mHandler.removeCallbacks(mIndexRefreshTask);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
		// Reloads the watchlist from the database each time the fragment is shown again.
		if (!hidden) {
			execGetMyStock();
		}
	}

	private void setViews(View rootView) {
		mTvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
		mIbSearch = (ImageButton) rootView.findViewById(R.id.ib_search);
		mIbAddMyStock = (ImageButton) rootView.findViewById(R.id.ib_add_mystock);
		mCvLoading = rootView.findViewById(R.id.cv_loading);

		mCvHead = rootView.findViewById(R.id.cv_head);
		mTvHeadDivide = (TextView) rootView.findViewById(R.id.tv_divide3);
		mLlTableHead = (LinearLayout) rootView.findViewById(R.id.ll_table_head);
		mHeadViewHolder = new MyStockHeadViewHolder();
		mHeadViewHolder.setViews(mLlTableHead);

		mLvMyStock = (HVListView) rootView.findViewById(R.id.hlv_mystock);
		mLvMyStock.mListHead = mLlTableHead;
		mLvMyStock.mScrollViewId = R.id.ll_table_content;
		mLvMyStock.setScrollOffset(390);
		// Hidden until execGetMyStock finds an empty watchlist.
		mIbAddMyStock.setVisibility(View.GONE);
		mAdapter = new MyStockItemAdapter(mActivity, mLvMyStock, mMyStocks, mMyStockReports);
		Log.e("tag", "这里是缓存数据mMyStockService.getMyStock(uid):"+mMyStockService.getMyStock(mActivity.getUID()));

		Log.e("tag", "mMyStockService.getMyStock(uid):"+mMyStockService.getMyStock(mActivity.getUID()));
		Log.e("tag", "mActivity.getUID():"+mActivity.getUID());
		mLvMyStock.setAdapter(mAdapter);
		// The table head and its divider stay hidden until a non-empty watchlist is loaded.
		mCvHead.setVisibility(View.GONE);
		mTvHeadDivide.setVisibility(View.GONE);
		mHsIndexContainer = (HorizontalScrollView) rootView.findViewById(R.id.hs_index_container);
		mLlIndexContainer = (LinearLayout) rootView.findViewById(R.id.ll_index_container);
	}


	private void setListeners() {
		mTvEdit.setOnClickListener(this);
		mIbSearch.setOnClickListener(this);
		mIbAddMyStock.setOnClickListener(this);
		// Taps on header columns sort the adapter's rows by column and direction.
		mHeadViewHolder.setSortListener(new SortListener() {
			@Override
			public void sort(int column, int dir) {
				mAdapter.onSort(column, dir);
			}
		});
	}

	private void initArgument() {

	}

	private void initIndex() {
		WindowManager wm = mActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Three cells fit one screen width: each is a third of it less 6dp, and the 3dp margins on
		// both sides add those 6dp back. On a 1080 px screen at 3x density, 360 − 18 = 342 px plus
		// 9 + 9 px margin gives 360 px, so the five cells overflow into the horizontal scroll.
		mIndexItemWidth = (width / 3 - ScreenSizeUtil.Dp2Px(mActivity, 6));
		// Loads the arrow drawables and colour helper before any cell can be updated.
		initUpOrDownIndicator();

		for (final BaseStockInfo item : mIndexs) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.market_item_stock_index, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndexItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			int padding = ScreenSizeUtil.Dp2Px(mActivity, 3);
			params.setMargins(padding, padding, padding, padding);
			view.setLayoutParams(params);

			IndexViewHolder viewHolder = new IndexViewHolder();
			viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
			viewHolder.mTvZDL = (TextView) view.findViewById(R.id.tv_zd);
			viewHolder.mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);

			// No arrow until the first quote arrives.
			viewHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			viewHolder.mTvName.setText(item.mStockName);
			// Tapping a cell opens the detail screen for that index.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IndividualStockActivity.intentMe(mActivity, item);
				}
			});
			mLlIndexContainer.addView(view);
			mIndexViewHolder.put(item.mStockCode, viewHolder);
		}

		// 指数主推行情
		execSubscribIndexPush();
	}

	/**
	 * Runs on the main thread from the handler: redraws each index cell from the service's latest
	 * pushed quotes, skipping codes with no data yet, then schedules itself again.
	 */
	public void execRefreshPushIndex() {
		HashMap<String, BaseStockReportInfo> data = mDataService.getmIndexPushData();
		for (BaseStockInfo item : mIndexs) {
			updateIndexItem(data.get(item.mStockCode));
		}
		startNextIndexRefresh();
	}

	/**
	 * Removes any pending run before posting a fresh one 3000 ms ahead, so repeated calls never
	 * stack more than one loop.
	 */
	public void startNextIndexRefresh() {
		if (mIndexRefreshTask != null)
			mHandler.removeCallbacks(mIndexRefreshTask);
		mIndexRefreshTask = new Runnable() {
			@Override
			public void run() {
				execRefreshPushIndex();
			}
		};
		mHandler.postDelayed(mIndexRefreshTask, 3000);
	}

	public void execSubscribIndexPush() {

		if (isSubed)
			return;

		AsyncTask<Void, Void, ResMultiStockReportInfo> subIndexTask = new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResMultiStockReportInfo doInBackground(Void... params) {

				ArrayList<String> codes = new ArrayList<String>();
				for (int i = 0; i < mIndexs.length; i++) {
					codes.add(mIndexs[i].mStockCode);
				}
				return mDataService.getBaseStockReportInfo(codes);
			}

			@Override
			protected void onPostExecute(ResMultiStockReportInfo result) {
				super.onPostExecute(result);
				// A reply that arrives while the fragment is not resumed is dropped and isSubed
				// stays false, so the next selected onResume asks again.
				if (!isResumed())
					return;

				// mResult 0 marks success; any other value leaves the cells and the flag
				// unchanged.
				if (result.mResult == 0) {
					isSubed = true;
					for (BaseStockInfo item : mIndexs) {
						// Indexes missing from the reply keep their previous values.
						if (result.mMap.get(item.mStockCode) != null) {
							updateIndexItem(result.mMap.get(item.mStockCode));
						}
					}

					// Records in the host's preferences that the index subscription succeeded;
					// skipped if the fragment was detached meanwhile.
					if (mActivity != null)
						mActivity.mPreferences.setInt("subscribe_index", 1);
				}

			}
		};
		subIndexTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Draws one index quote: the price to two decimals, and the change and percent change from the
	 * previous close, with a plus sign on gains or zero and all three in the style colour for the
	 * change. data.mStockCode must be one of mIndexs, since only those have cells.
	 */
	public void updateIndexItem(BaseStockReportInfo data) {
		if (data == null)
			return;
		IndexViewHolder viewHolder = mIndexViewHolder.get(data.mStockCode);
		viewHolder.mTvXJ.setText(NumberUtil.formatFloat(data.mNominal, "0.00"));
		float v1 = MarketUtil.getZDL(data.mNominal, data.mPrvClose);
		float v2 = MarketUtil.getZDF(data.mNominal, data.mPrvClose);
		viewHolder.mTvXJ.setTextColor(mMarketUtil.getStyleColor(v1));
		viewHolder.mTvZDL.setText((v1 >= 0 ? "+" : "") + NumberUtil.formatFloat(v1, "0.00"));
		// The percent text takes its sign from the absolute change v1, not from v2.
		viewHolder.mTvZDF.setText((v1 >= 0 ? "+" : "") + NumberUtil.formatFloat(v2, "0.00") + "%");
		viewHolder.mTvZDL.setTextColor(mMarketUtil.getStyleColor(v1));
		viewHolder.mTvZDF.setTextColor(mMarketUtil.getStyleColor(v1));
		// Set Compound Indicator
		if (v1 > 0) {
			viewHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mUpIndicator, null, null, null);
		} else if (v1 < 0) {
			viewHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mDownIndicator, null, null, null);
		} else {
			viewHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Picks arrows from the "setting_style" preference: 0 gives a red up and a green down arrow, 1
	 * swaps the colours, and any other value leaves both null, so updateIndexItem draws no arrow.
	 */
	private void initUpOrDownIndicator() {
		mMarketUtil = new MarketUtil(mActivity);
		int select = mActivity.mPreferences.getInt("setting_style", 0);
		switch (select) {
		case 0: {
			mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_up);
			mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_down);
			break;
		}
		case 1: {
			mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_up);
			mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_down);
			break;
		}
		}
	}

	/**
	 * True only while the host is attached, its own page is resumed and this fragment is resumed.
	 */
	public boolean isSelected() {
		if (mActivity != null && mActivity.isPageResumed() && this.isResumed())
			return true;
		return false;
	}

	public void startNextTask() {
		if (mRefreshTask != null)
			mHandler.removeCallbacks(mRefreshTask);

		// The time is compared as an HHmmss number: 09:30:15 becomes 93015, inside 90000 to
		// 160000, while 08:59:59 (85959) or 16:00:01 (160001) return without scheduling, ending
		// polling until execGetMyStockReport runs again.
		String time = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
		if (NumberUtil.getInt(time, 0) < 90000 || NumberUtil.getInt(time, 0) > 160000)
			return;

		if (!isSelected())
			return;

		// The preference is in seconds, default 5, so 5 posts the task after 5000 ms; 0 means
		// manual refresh, and nothing is scheduled.
		int interval = mActivity.mPreferences.getInt("setting_refresh", 5);
		// 手动刷新
		if (interval == 0)
			return;
		interval = interval * 1000;
		mRefreshTask = new Runnable() {
			@Override
			public void run() {
				execGetMyStockReport();
			}
		};
		mHandler.postDelayed(mRefreshTask, interval);
	}

	public static MyStockFragment newInstance() {
		JYBLog.i(TAG, "newInstance");
		MyStockFragment fragment = new MyStockFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The UID is read on the main thread before the task starts, so the background thread never
	 * touches mActivity. The result then shows either the table, with an immediate quote request,
	 * or the add button when the list is empty.
	 */
	public void execGetMyStock() {
		final String uid=mActivity.getUID();
		JYBLog.e(TAG,uid);
		AsyncTask<Void, Void, ArrayList<BaseStockInfo>> task = new AsyncTask<Void, Void, java.util.ArrayList<BaseStockInfo>>() {
			@Override
			protected ArrayList<BaseStockInfo> doInBackground(Void... params) {
				// 获取所有的自选股信息（股票代码，交易类别）
				ArrayList<BaseStockInfo> myStocks = mMyStockService.getMyStock(uid);
				return myStocks;
			}

			@Override
			protected void onPostExecute(ArrayList<BaseStockInfo> result) {
				super.onPostExecute(result);
				JYBLog.e(TAG,""+result.size());
				mMyStocks = result;
				if (mMyStocks.size() > 0) {
					mCvHead.setVisibility(View.VISIBLE);
					mTvHeadDivide.setVisibility(View.VISIBLE);
					// Quotes are fetched only for a non-empty list; this request also starts the
					// periodic refresh through startNextTask.
					execGetMyStockReport();
					mIbAddMyStock.setVisibility(View.GONE);
				} else {
					mTvHeadDivide.setVisibility(View.GONE);
					mCvHead.setVisibility(View.GONE);
					// The empty list still replaces the adapter's data.
					mAdapter.updateData(mMyStocks, mMyStockReports);
					mIbAddMyStock.setVisibility(View.VISIBLE);
				}
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void execGetMyStockReport() {
		// With no stocks, the adapter is updated but no request or next refresh is scheduled,
		// which ends the polling loop.
		if (mMyStocks.size() <= 0) {
			mAdapter.updateData(mMyStocks, mMyStockReports);
			return;
		}

		AsyncTask<Void, Void, ResMultiStockReportInfo> task = new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mLoadingHolder != null)
					mLoadingHolder.showLoading();
			}

			@Override
			protected ResMultiStockReportInfo doInBackground(Void... params) {
				ArrayList<String> codes = new ArrayList<String>();
				// Duplicate codes are sent only once.
				for (BaseStockInfo item : mMyStocks) {
					if (!codes.contains(item.mStockCode))
						codes.add(item.mStockCode);
				}

				ResMultiStockReportInfo result = mDataService.getBaseStockReportInfo(codes);
				return result;
			}

			@Override
			protected void onPostExecute(ResMultiStockReportInfo result) {
				super.onPostExecute(result);
				// 隐藏请求框
				if (mLoadingHolder != null)
					mLoadingHolder.endLoading();
				// On success the whole map is replaced. A stock missing from the response ends up with no
				// report.
				if (result.mResult == 0)
					mMyStockReports = result.mMap;
				// On failure the previous reports are kept; either way the adapter is redrawn and
				// the next poll is scheduled.
				mAdapter.updateData(mMyStocks, mMyStockReports);
				startNextTask();
			}

			@Override
			protected void onCancelled() {
				// Cancelling only ends the loading view; no next poll is scheduled.
				super.onCancelled();
				if (mLoadingHolder != null)
					mLoadingHolder.endLoading();
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
