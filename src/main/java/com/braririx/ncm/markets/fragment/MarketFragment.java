/*
 * Drives a market overview screen with three parts: a horizontally scrolling strip of five index
 * cards, a three-page ranking ViewPager kept in step with a radio group, and a hot-block section
 * whose rank request is re-issued on resume and on each index refresh. onCreateView builds the
 * cards and stores one view holder per stock code. Index values then reach those holders from two
 * sources: the data service's push cache, read every 3 seconds by a Handler loop, and an AsyncTask
 * subscription request. The loop runs while the fragment is resumed and shown, and it is cancelled
 * in onPause and when the fragment is hidden.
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
import com.braririx.ncm.comm.BaseMainTabActivity;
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

public class MarketFragment extends Fragment {
    private static final String TAG = MarketFragment.class.getSimpleName();

    private BaseMainTabActivity mActivity;
    /**
     * Singleton data layer. It supplies both the cached push map read by execRefreshPushIndex and
     * the subscription call in execSubscribIndexPush.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();

    // views
    private HorizontalScrollView mHsIndexContainer;
    private LinearLayout mLlIndexContainer;
    private ViewPager mVpStockRank;
    
    /**
     * The three buttons map one-to-one onto ViewPager pages 0, 1 and 2. setListeners keeps the
     * radio group and the pager in sync in both directions.
     */
    private RadioGroup mRgBlock;
    private RadioButton mRbHSGG, mRbZXB, mRbCYB;
    private RelativeLayout more_tv;
    private Button mBtBlockList, mBtBlockStockList;
    private StockHotBlockViewHolder stockHotBlockViewHolder;

    /**
     * Chosen by initUpOrDownIndicator from the "setting_style" preference and drawn beside the
     * price in updateIndexItem. They stay null until that method first runs with style 0 or 1.
     */
    private Drawable mUpIndicator, mDownIndicator;

    private StockRankFragmentAdapter mRankAdapter;
    /**
     * Shared by both runnables. Each scheduler removes its previous runnable before posting, so at
     * most one of each kind is pending.
     */
    private Handler mHandler = new Handler();
    private Runnable mRefreshTask;

    private Runnable mIndexRefreshTask;

    private MarketUtil mMarketUtil;

    /**
     * Written only in onPageSelected, so it stays 0 until the pager reports a page change.
     */
    private int mCurRankPosition = 0;
    private int mIndexItemWidth = 0;

    /**
     * Set true only when a subscription response reports result 0.
     */
    private boolean isSubed = false;

    /**
     * Keyed by mStockCode and filled in initData. updateIndexItem dereferences the looked-up
     * holder without a check, so every report it receives must carry one of the five codes in
     * mIndexs.
     */
    private HashMap<String, IndexViewHolder> mIndexViewHolder = new HashMap<String, IndexViewHolder>();

    /**
     * views holder
     */
    public static class IndexViewHolder {
        public TextView mTvName;
        public TextView mTvXJ;
        public TextView mTvZDF;
        public TextView mTvZDL;
    }

    /**
     * Array order sets the left-to-right card order and the order of codes sent when subscribing.
     * The codes key the holder map, the push cache and the subscription result.
     */
    private final BaseStockInfo[] mIndexs = new BaseStockInfo[]{
            new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I")
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be one of the tab shells (BaseMainTabActivity), or this cast throws.
        mActivity = (BaseMainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        // Order matters: setViews must find the views before setListeners attaches to them, and
        // initData needs both the container and mActivity, which onAttach set earlier.
        View rootView = inflater.inflate(R.layout.market_fragment_main, container, false);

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

        // Index work runs only when isSelected() holds. The hot-block rank request on the next
        // statement runs on every resume regardless.
        if (isSelected()) {
            // 更新涨跌指示器
            initUpOrDownIndicator();
            // 从数据层刷新指数
            execRefreshPushIndex();
            // 订阅指数的推送
            execSubscribIndexPush();
        }
        stockHotBlockViewHolder.execReqBlockRank();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 3-second index loop while paused. It is restarted by the next
        // execRefreshPushIndex call.
        if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
        // When shown again, the visible rank page is also notified and the index loop restarts.
        // When hidden, only the pending index refresh is cancelled.
        if (!hidden) {
            // 更新涨跌指示器
            initUpOrDownIndicator();
            // 更新当前页
            mRankAdapter.getItem(mVpStockRank.getCurrentItem()).onHiddenChanged(hidden);
            // 从数据层刷新指数
            execRefreshPushIndex();
            // 订阅指数的推送
            execSubscribIndexPush();
        } else if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
    }

    /**
     * find the views
     */
    private void setViews(View rootView) {
        mHsIndexContainer = (HorizontalScrollView) rootView.findViewById(R.id.hs_index_container);
        mLlIndexContainer = (LinearLayout) rootView.findViewById(R.id.ll_index_container);
        mVpStockRank = (ViewPager) rootView.findViewById(R.id.vp_stock_rank);
        // Uses the child fragment manager, so the rank pages are nested fragments of this one.
        mRankAdapter = new StockRankFragmentAdapter(getChildFragmentManager());
        mVpStockRank.setAdapter(mRankAdapter);
        mVpStockRank.setCurrentItem(0);

        mRgBlock = (RadioGroup) rootView.findViewById(R.id.rg_block);
        mRbHSGG = (RadioButton) rootView.findViewById(R.id.rb_hsgg);
        mRbZXB = (RadioButton) rootView.findViewById(R.id.rb_zxb);
        mRbCYB = (RadioButton) rootView.findViewById(R.id.rb_cyb);
        more_tv = (RelativeLayout) rootView.findViewById(R.id.more_tv);
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), StockRankActivity.class);
                startActivity(i);
            }
        });

        // Receives mActivity, which onAttach has already set by the time onCreateView runs.
        stockHotBlockViewHolder = new StockHotBlockViewHolder(mActivity, rootView.findViewById(R.id.rl_hot_container));
    }

    /**
     * 是否需要订阅指数
     */
    private boolean needSubscribeIndex() {
        // Returns true while "subscribe_index" is still its default 0. execSubscribIndexPush
        // writes 1 after a successful subscription, after which this returns false.
        int subscribe = mActivity.mPreferences.getInt("subscribe_index", 0);
        return subscribe == 0;
    }

    private void setListeners() {
        mRgBlock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips setCurrentItem when the pager is already on the target page. This is what
                // stops the loop: onPageSelected calls setChecked, which fires this listener
                // again, but the page already matches, so nothing further happens.
                switch (checkedId) {
                    case R.id.rb_hsgg:
                        if (mVpStockRank.getCurrentItem() != 0) mVpStockRank.setCurrentItem(0, false);
                        break;
                    case R.id.rb_zxb:
                        if (mVpStockRank.getCurrentItem() != 1) mVpStockRank.setCurrentItem(1, false);
                        break;
                    case R.id.rb_cyb:
                        if (mVpStockRank.getCurrentItem() != 2) mVpStockRank.setCurrentItem(2, false);
                        break;
                }
            }
        });

        mVpStockRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurRankPosition = position;
                switch (mCurRankPosition) {
                    case 0:
                        mRbHSGG.setChecked(true);
                        break;
                    case 1:
                        mRbZXB.setChecked(true);
                        break;
                    case 2:
                        mRbCYB.setChecked(true);
                        break;
                }
                mRankAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * init data
     */
    private void initData() {
        // Each card is one third of the screen width minus 6dp, and each card gets 3dp margins on
        // each side. For example, on a 1080px screen where 6dp is 18px: 360 − 18 = 342px, plus 2 ×
        // 9px of margin gives 360px. That makes three cards fill the width, with the other two
        // reached by scrolling.
        mIndexItemWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 3 - ScreenSizeUtil.Dp2Px(mActivity, 6);

        // 初始化指示器
        initUpOrDownIndicator();
        View indexItemView = null;
        LinearLayout.LayoutParams lp = null;
        for (final BaseStockInfo item : mIndexs) {
            // Inflated without a parent, so the layout params are set explicitly below before the
            // card is added.
            indexItemView = mActivity.getLayoutInflater().inflate(R.layout.market_item_stock_index, null);
            lp = new LinearLayout.LayoutParams(mIndexItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            int margin = ScreenSizeUtil.Dp2Px(mActivity, 3);
            lp.setMargins(margin, margin, margin, margin);
            indexItemView.setLayoutParams(lp);

            IndexViewHolder indexHolder = new IndexViewHolder();
            indexHolder.mTvName = (TextView) indexItemView.findViewById(R.id.tv_name);
            indexHolder.mTvXJ = (TextView) indexItemView.findViewById(R.id.tv_xj);
            indexHolder.mTvZDL = (TextView) indexItemView.findViewById(R.id.tv_zd);
            indexHolder.mTvZDF = (TextView) indexItemView.findViewById(R.id.tv_zdf);
            // The arrow stays empty until the first updateIndexItem call supplies a value.
            indexHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            indexHolder.mTvName.setText(item.mStockName);
            indexItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each listener captures its own final item, so a tap opens the stock screen
                    // for that card's index.
                    IndividualStockActivity.intentMe(mActivity, item);
                }
            });

            // 添加到容器中
            mLlIndexContainer.addView(indexItemView);
            // 保存指数引用
            mIndexViewHolder.put(item.mStockCode, indexHolder);
        }

        // Runs before the fragment is resumed. If the response arrives before onResume,
        // onPostExecute discards it, and onResume subscribes again when isSelected() holds.
        execSubscribIndexPush();
    }

    public static MarketFragment newInstance() {
        JYBLog.i(TAG, "newInstance");
        MarketFragment frag = new MarketFragment();

        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    public void doClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void initArgument() {

    }

    /**
     * 初始化涨跌指示
     */
    private void initUpOrDownIndicator() {
        // Rebuilt on each call with the current host, and used by updateIndexItem for text
        // colours. A "setting_style" value other than 0 or 1 leaves the previous drawables in
        // place.
        mMarketUtil = new MarketUtil(mActivity);

        int index = mActivity.mPreferences.getInt("setting_style", 0);
        switch (index) {
            case 0:
                // 默认为"红涨绿跌"
                mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_up);
                mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_down);
                break;
            case 1:
                // 绿涨红跌
                mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_up);
                mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_down);
                break;
        }
    }

    /**
     * 从数据层刷新指数数据
     */
    public void execRefreshPushIndex() {
        System.out.println("我在刷新指数");
        JYBLog.i(TAG, "我在刷新指数");
        // A code absent from the cache yields null, which updateIndexItem ignores. This method
        // then schedules its own next run and fires another subscription. The result is a loop
        // that repeats every 3 seconds until onPause or hiding removes the pending task.
        HashMap<String, BaseStockReportInfo> indexs = mDataService.getmIndexPushData();
        BaseStockReportInfo info = null;

        for (BaseStockInfo item : mIndexs) {
            info = indexs.get(item.mStockCode);
            updateIndexItem(info);
        }
        startNextIndexRefresh();
        execSubscribIndexPush();
    }

    /**
     * 开始下次刷新指数计划
     */
    public void startNextIndexRefresh() {
        // Removing the old runnable first keeps only one refresh pending, even when resume and
        // unhide both trigger a refresh.
        if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
        mIndexRefreshTask = new Runnable() {

            @Override
            public void run() {
                execRefreshPushIndex();
                stockHotBlockViewHolder.execReqBlockRank();
            }
        };
        mHandler.postDelayed(mIndexRefreshTask, 3 * 1000);
    }

    /**
     * 订阅实时指数数据
     */
    public void execSubscribIndexPush() {
        // Runs on the thread-pool executor, so this request does not queue behind other AsyncTasks
        // on the default serial executor.
        new AsyncTask<Void, Void, ResMultiStockReportInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResMultiStockReportInfo doInBackground(Void... params) {
                // Built in mIndexs order. The network call runs off the UI thread, and the views
                // are touched only in onPostExecute.
                ArrayList<String> code = new ArrayList<String>();
                for (int i = 0; i < mIndexs.length; i++) {
                    code.add(mIndexs[i].mStockCode);
                }
                ResMultiStockReportInfo res = mDataService.getBaseStockReportInfo(code);
                return res;
            }

            @Override
            protected void onPostExecute(ResMultiStockReportInfo res) {
                super.onPostExecute(res);
                // Drops the result once the fragment is no longer resumed, so cards are not
                // updated while paused or after the view is torn down.
                if (!isResumed()) {
                    return;
                }
                if (res.mResult == 0) {
                    // 订阅成功
                    MarketFragment.this.isSubed = true;
                    for (BaseStockInfo item : mIndexs) {
                        if (res.mMap.get(item.mStockCode) != null)
                            updateIndexItem(res.mMap.get(item.mStockCode));
                    }
                    // Guards the preference write in case the fragment detached while the request
                    // was in flight.
                    if (null == mActivity)
                        return;
                    mActivity.mPreferences.setInt("subscribe_index", 1);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * update index
     */
    public void updateIndexItem(BaseStockReportInfo info) {
        // A null report comes from a code missing in the push cache or in the subscription map,
        // and it leaves the card unchanged.
        if (info == null) {
            return;
        }

        IndexViewHolder indexHolder = mIndexViewHolder.get(info.mStockCode);
        indexHolder.mTvXJ.setText(NumberUtil.formatFloat(info.mNominal, "0.00"));
        // Both figures come from the nominal price and the previous close. The sign of f alone
        // decides the colour, the "+" prefix and the arrow. For example, f = 0 shows "+0.00" with
        // no arrow, while f = −1.5 shows "-1.50" with the down arrow.
        float f = MarketUtil.getZDL(info.mNominal, info.mPrvClose);
        float per = MarketUtil.getZDF(info.mNominal, info.mPrvClose);

        indexHolder.mTvXJ.setTextColor(mMarketUtil.getStyleColor(f));
        indexHolder.mTvZDL.setText((f >= 0 ? "+" : "") + NumberUtil.formatFloat(f, "0.00"));
        indexHolder.mTvZDF.setText(NumberUtil.formatFloat(per, "0.00") + "%");
        indexHolder.mTvZDL.setTextColor(mMarketUtil.getStyleColor(f));
        indexHolder.mTvZDF.setTextColor(mMarketUtil.getStyleColor(f));

        // 更新涨跌指示
        if (f > 0) {
            indexHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mUpIndicator, null, null, null);
        } else if (f < 0) {
            indexHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mDownIndicator, null, null, null);
        } else {
            indexHolder.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * 刷新
     */
    public void startNextTask() {
        // The previous task is removed before the checks, so an early return still stops any
        // pending refresh.
        if (mRefreshTask != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        // The time of day is read as a HHmmss integer, and scheduling happens only from 090000 to
        // 160000 inclusive. For example, 14:30:05 gives 143005, which schedules, while 08:59:59
        // gives 85959, which returns early.
        String str = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
        if (NumberUtil.getInt(str, 0) < 90000 || NumberUtil.getInt(str, 0) > 160000) {
            return;
        }
        if (!isSelected())
            return;
        // The delay is the "setting_refresh" preference in seconds, defaulting to 5. A value of 0
        // turns this refresh off.
        int time = mActivity.mPreferences.getInt("setting_refresh", 5);
        if (time == 0)
            return;
        mRefreshTask = new Runnable() {

            @Override
            public void run() {

            }
        };
        mHandler.postDelayed(mRefreshTask, time * 1000);
    }

    /**
     * Returns the last page reported by onPageSelected, not a value read from the pager.
     */
    public int getCurrentRankFragment() {
        return mCurRankPosition;
    }

    public boolean isSelected() {
        // True only when the fragment is attached to a host, the host reports its page as resumed,
        // and this fragment is itself resumed.
        return ((mActivity != null && mActivity.isPageResumed()) && isResumed());
    }
}
