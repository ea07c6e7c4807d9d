/*
 * Shows a horizontal row of five index quote cards, a three-page rank pager kept in step with a
 * radio group, and a hot-block section. onCreateView finds the views, wires listeners, builds one
 * card per entry in mIndexs (keyed by stock code) and sends a subscription request. While the
 * fragment is selected, execRefreshPushIndex redraws the cards from the latest pushed quotes held
 * by the shared TCPDataService, reschedules itself on the main Handler three seconds later, and
 * resubscribes. onPause or hiding removes the pending task; subscription replies arrive off the
 * main thread and are applied only if the fragment is still resumed.
 */
package com.braririx.ncm.markets.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.Util.ScreenSizeUtil;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.StockRankFragmentAdapter;
import com.braririx.ncm.markets.view.StockHotBlockViewHolder;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 首页-行情
 * */
public class MarketFragment_v2 extends Fragment implements View.OnClickListener {
	private final static String TAG = MarketFragment_v2.class.getSimpleName();
	/**
	 * Set in onAttach and cleared in onDetach; preferences, the inflater and the window size are
	 * all read through it.
	 */
	private MainTab_twoActivity mActivity;
	private TCPDataService mDataService = TCPDataService.getInstance();
	/** 主线程的的handler */
	private Handler mHandler = new Handler();
	
	private MarketUtil mMarketUtil;
	private HorizontalScrollView mHsIndexContainer;
	private LinearLayout mLlIndexContainer;

	private ViewPager mVpStockRank;
	private RadioGroup mRgBlock;
	private RadioButton mRbHSGG;
	private RadioButton mRbZXB;
	private RadioButton mRbCYB;
	private RelativeLayout more_tv;

	/** 板块界面模块 */
	private StockHotBlockViewHolder stockHotBlockViewHolder;
	/**
	 * Index of the rank page last selected in the pager, returned by getCurrentRankFragment.
	 */
	private int mCurRankPosition = 0;
	private StockRankFragmentAdapter mRankAdapter;

	private Button mBtBlockList;
	private Button mBtBlockStockList;

	/** 按设置的刷新周期自动刷新的Task */
	private Runnable mRefreshTask;
	/** 每三秒钟自动刷新指数的Task */
	private Runnable mIndexRefreshTask;
	private Drawable mUpIndicator;
	private Drawable mDownIndicator;

	/** 屏幕宽度的1/3, 用于设定每个item的width值 */
	private int mIndexItemWidth = 0;
	/** 是否已订阅指数 */
	private boolean isSubed = false;
	
	/** 指数信息View的Holder */
	private HashMap<String, IndexViewHolder> mIndexViewHolder = new HashMap<String, IndexViewHolder>();

	/**
	 * Holds the four text views of one index card; built in initData and looked up by stock code
	 * in updateIndexItem.
	 */
	public static class IndexViewHolder {
		public TextView mTvName;
		public TextView mTvXJ;
		public TextView mTvZDF;
		public TextView mTvZDL;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mActivity = (MainTab_twoActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		JYBLog.i(TAG, "onDetach");
		mActivity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		JYBLog.i(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.market_fragment_main, container, false); 
		// Order matters: setListeners needs the pager and radio group found by setViews, and
		// initData adds cards to the container setViews found.
		initArgument();
		setViews(rootView);
		setListeners();
		initData();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		JYBLog.i(TAG, "onResume");
		if (isSelected()) {
			initUpOrDownIndicator();
			execRefreshPushIndex();
			execSubscribIndexPush();
		}
		// The hot-block rank is requested on every resume, even when the index refresh above is
		// skipped.
		stockHotBlockViewHolder.execReqBlockRank();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mIndexRefreshTask != null) {
			mHandler.removeCallbacks(mIndexRefreshTask);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JYBLog.i(TAG, "onHiddenChanged");
		if (!hidden) {
			initUpOrDownIndicator();
			// Lets the visible rank page refresh itself when this fragment is shown again.
			mRankAdapter.getItem(mVpStockRank.getCurrentItem()).onHiddenChanged(hidden);
			// 刷新指数
			execRefreshPushIndex();
			// 订阅指数
			execSubscribIndexPush();
		} else if (mIndexRefreshTask != null) {
			// Stops the three-second refresh chain while hidden.
			mHandler.removeCallbacks(mIndexRefreshTask);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setViews(View rootView) {
		mHsIndexContainer = (HorizontalScrollView) rootView.findViewById(R.id.hs_index_container);
		mLlIndexContainer = (LinearLayout) rootView.findViewById(R.id.ll_index_container);
		
		mVpStockRank = (ViewPager) rootView.findViewById(R.id.vp_stock_rank);
		// The child fragment manager nests the rank pages inside this fragment's lifecycle.
		mRankAdapter = new StockRankFragmentAdapter(getChildFragmentManager());
		mVpStockRank.setAdapter(mRankAdapter);
		mVpStockRank.setCurrentItem(0);
		mRgBlock = (RadioGroup) rootView.findViewById(R.id.rg_block);
		mRbHSGG = (RadioButton) rootView.findViewById(R.id.rb_hsgg);
		mRbZXB = (RadioButton) rootView.findViewById(R.id.rb_zxb);
		mRbCYB = (RadioButton) rootView.findViewById(R.id.rb_cyb);
		more_tv = (RelativeLayout) rootView.findViewById(R.id.more_tv);
		more_tv.setOnClickListener(this);
		stockHotBlockViewHolder = new StockHotBlockViewHolder(mActivity, rootView.findViewById(R.id.rl_hot_container));
	}

	
	/**
	 * True until a successful subscription reply stores 1 under "subscribe_index".
	 */
	private boolean needSubscribeIndex() {
		return mActivity.mPreferences.getInt("subscribe_index", 0) == 0;
	}

	/** 设置相关的监听 */
	private void setListeners() {
		mRgBlock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio buttons map to pages 0, 1 and 2. Checking a button from onPageSelected
				// calls back here, but the current-item check stops the loop there.
				switch (checkedId) {
				case R.id.rb_hsgg:
					if (mVpStockRank.getCurrentItem() != 0) {
						mVpStockRank.setCurrentItem(0, false);
					}
					break;
				case R.id.rb_zxb:
					if (mVpStockRank.getCurrentItem() != 1) {
						mVpStockRank.setCurrentItem(1, false);
					}
					break;
				case R.id.rb_cyb:
					if (mVpStockRank.getCurrentItem() != 2) {
						mVpStockRank.setCurrentItem(2, false);
					}
					break;
				default:
					break;
				}
			}
		});
		mVpStockRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageSelected(int position) {
				mCurRankPosition = position;
				switch (position) {
				case 0:
					mRbHSGG.setChecked(true);
					break;
				case 1:
					mRbZXB.setChecked(true);
					break;
				case 2:
					mRbCYB.setChecked(true);
					break;
				default:
					break;
				}
				// Tells the newly selected rank page that it is now showing.
				mRankAdapter.getItem(position).onPageSelected();
			}
		});
	}
	
	/**
	 * Card order left to right, and the code list sent when subscribing, both follow this array's
	 * order.
	 */
	private final BaseStockInfo[] mIndexs = {
			new BaseStockInfo("上证指数", "B1A0001", "I"),
			new BaseStockInfo("深圳指数", "A399001", "I"),
			new BaseStockInfo("沪深300", "A399300", "I"),
			new BaseStockInfo("中小板", "A399005", "I"), 
			new BaseStockInfo("创业板", "A399006", "I") };
	private void initData() {
		
		// 指数 item 宽度设定
		mIndexItemWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 3 - ScreenSizeUtil.Dp2Px(mActivity, 6);
		initUpOrDownIndicator();
		// 指数View设定
		for (final BaseStockInfo item : mIndexs) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.market_item_stock_index, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndexItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			int margin = ScreenSizeUtil.Dp2Px(mActivity, 3);
			params.setMargins(margin, margin, margin, margin);
			view.setLayoutParams(params);
			
			IndexViewHolder holder = new IndexViewHolder();
			holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
			holder.mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
			holder.mTvZDL = (TextView) view.findViewById(R.id.tv_zd);
			holder.mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);

			// No arrow is shown until the first quote arrives for this card.
			holder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.mTvName.setText(item.mStockName);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IndividualStockActivity.intentMe(mActivity, item);
				}
			});
			mLlIndexContainer.addView(view);
			// Keyed by code, so a quote's mStockCode finds its card.
			mIndexViewHolder.put(item.mStockCode, holder);
		}
		
		// send tcp request
		execSubscribIndexPush();
	}
	
	/**
	 * Rebuilt on each resume or show so a changed "setting_style" preference takes effect. Style 0
	 * uses red up and green down, style 1 swaps the colours, and any other value keeps the
	 * previous drawables.
	 */
	private void initUpOrDownIndicator() {
		mMarketUtil = new MarketUtil(mActivity);
		int activityStyle = mActivity.mPreferences.getInt("setting_style", 0);
		switch (activityStyle) {
		case 0:
			mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_up);
			mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_down);
			break;
		case 1:
			mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_up);
			mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_down);
			break;
		}
	}

	public boolean isSelected() {
		// True only when the activity is attached, its page is resumed and this fragment is
		// resumed.
		return mActivity != null && mActivity.isPageResumed() && isResumed();
	}
	/**
	 * 刷新指数数据，并启动下一次定时刷新
	 */
	public void execRefreshPushIndex() {
		System.out.println("我在刷新指数");
		JYBLog.i(TAG, "我在刷新指数");
		HashMap<String, BaseStockReportInfo> data = mDataService.getmIndexPushData();
		for (BaseStockInfo indexStock : mIndexs) {
			// Codes with no pushed data yet give null, which updateIndexItem ignores.
			BaseStockReportInfo info = data.get(indexStock.mStockCode);
			updateIndexItem(info);
		}
		// Each tick reschedules the next one and also sends a new subscription request.
		startNextIndexRefresh();
		execSubscribIndexPush();
	}
	
	public void startNextIndexRefresh() {
		// Removing the old task first keeps at most one refresh pending, so calls from onResume,
		// onHiddenChanged and the task itself don't stack up chains.
		if (mIndexRefreshTask != null) {
			mHandler.removeCallbacks(mIndexRefreshTask);
		}
		mIndexRefreshTask = new Runnable() {
			@Override
			public void run() {
				execRefreshPushIndex();
				// Each tick also refreshes the hot-block rank.
				stockHotBlockViewHolder.execReqBlockRank();
				System.out.println("xxxxxxxxxxxxxx");
			}
		};
		mHandler.postDelayed(mIndexRefreshTask, 3 * 1000);
	}

	/**
	 * 发起指数订阅请求
	 */
	public void execSubscribIndexPush() {
		new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ResMultiStockReportInfo doInBackground(Void... params) {
				ArrayList<String> indexList = new ArrayList<String>();
				for (int i = 0; i < mIndexs.length; i++) {
					indexList.add(mIndexs[i].mStockCode);
				}
				// Runs on the AsyncTask thread pool, so this network call stays off the main
				// thread.
				ResMultiStockReportInfo res = mDataService.getBaseStockReportInfo(indexList);
				return res;
			}
			@Override
			protected void onPostExecute(ResMultiStockReportInfo res) {
				super.onPostExecute(res);
				if (!isResumed()) { // 防止点其他指数，切换界面后，再返回此界面。出现错乱的问题
					return;
				}
				// A result of 0 counts as success. Any other value leaves the cards and isSubed
				// unchanged.
				if (res.mResult == 0) {
					isSubed = true;
					for (BaseStockInfo indexStock : mIndexs) {
						BaseStockReportInfo info = res.mMap.get(indexStock.mStockCode);
						if (info != null) {
							updateIndexItem(res.mMap.get(indexStock.mStockCode));
						}
					}
					if (mActivity != null) { // 用户快速点击底部时，mActivity可能为空
						// Recording 1 makes needSubscribeIndex return false afterwards.
						mActivity.mPreferences.setInt("subscribe_index", 1);
					}
				} 
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
				(Void[]) null);
	}

	public void updateIndexItem(BaseStockReportInfo info) {
		if (info == null) {
			return;
		}
		IndexViewHolder holder = mIndexViewHolder.get(info.mStockCode);
		holder.mTvXJ.setText(NumberUtil.formatFloat(info.mNominal, "0.00"));
		// The sign of zdl alone picks the colour, the "+" prefix on both change fields and the
		// arrow. A zdl of exactly 0 shows "+0.00" and no arrow.
		float zdl = MarketUtil.getZDL(info.mNominal, info.mPrvClose);
		float zdf = MarketUtil.getZDF(info.mNominal, info.mPrvClose);
		holder.mTvXJ.setTextColor(mMarketUtil.getStyleColor(zdl));
		holder.mTvZDL.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdl, "0.00"));
		holder.mTvZDF.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdf, "0.00") + "%");
		holder.mTvZDL.setTextColor(mMarketUtil.getStyleColor(zdl));
		holder.mTvZDF.setTextColor(mMarketUtil.getStyleColor(zdl));
		
		if (zdl > 0) {
			holder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mUpIndicator, null, null, null);
		} else if (zdl < 0 ){
			holder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mDownIndicator, null, null, null);
		} else {
			holder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	/**
	 * Schedules mRefreshTask only within trading hours, and only while the fragment is selected
	 * and the refresh setting is non-zero. Calling this again cancels the previous pending task
	 * first.
	 */
	public void startNextTask() {
		if (mRefreshTask != null) {
			/* 移除之前未执行的runnable */
			mHandler.removeCallbacks(mRefreshTask);
		}
		String curTime = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
		/* 仅在交易时间内启动 */
		if (NumberUtil.getInt(curTime, 0) >= 90000 && NumberUtil.getInt(curTime, 0) <= 160000) {
			if (!isSelected()) {
				return;
			}
			// 刷新周期（秒），默认为5秒，0表示不刷新
			int refreshTime = mActivity.mPreferences.getInt("setting_refresh", 5);
			if (refreshTime == 0) {
				return;
			}
			mRefreshTask = new Runnable() {
				@Override
				public void run() {
					
				}
			};
			// The setting is in seconds, so the default of 5 gives a 5000 ms delay.
			mHandler.postDelayed(mRefreshTask, refreshTime * 1000);
		}
	}
	
	public int getCurrentRankFragment() {
		return mCurRankPosition;
	}
	
	/**
	 * 获取实例的工厂方法
	 */
	public static MarketFragment_v2 newInstance() {
		JYBLog.i(TAG, "newInstance");
		MarketFragment_v2 marketFragment_v2 = new MarketFragment_v2();
		Bundle data = new Bundle();
		marketFragment_v2.setArguments(data);
		return marketFragment_v2;
	}
	
	/**
	 * 初始化传过来的参数信息 如： this.mArg1 = getArguments().getString(PARAM1);
	 */
	private void initArgument() {
		
	}
	@Override
	public void onClick(View v) {
		// Only the "more" row is registered with this listener; it opens the full stock rank
		// screen.
		if (v.getId()==R.id.more_tv){
			startActivity(new Intent(getActivity(), StockRankActivity.class));
		}

	}
}
