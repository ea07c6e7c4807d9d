/*
 * Shows one stock or index inside a paged details screen: a pull-to-refresh scroll view holding a
 * quote report, a K-line chart and an info panel. Each quote fetch runs on a background AsyncTask,
 * and the same report then goes to both the K-line holder and the report holder. If the report's
 * code matches this page, startNextTask posts the next fetch on mHandler, but only while the page
 * is selected and the clock is between 09:00:00 and 16:00:00. So fetches repeat until pause,
 * deselection or the end of that window. Pull-down, resume and page selection all start the same
 * fetch.
 */
package com.braririx.ncm.markets.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.activity.StockBigChartActivity;
import com.braririx.ncm.markets.activity.StockDetailsActivity;
import com.braririx.ncm.markets.view.HSIndexReportViewHolder;
import com.braririx.ncm.markets.view.HSReportViewHolder_two;
import com.braririx.ncm.markets.view.ReportViewHolder;
import com.braririx.ncm.markets.view.StockInfoViewHolder;
import com.braririx.ncm.markets.view.StockKLineViewHolder;

import java.util.Calendar;

/**
 * 个股Fragment
 */
public class StockFragment extends PageFragment {

    /**
     * Set in onAttach and cleared in onDetach. The cast means the host must be a
     * StockDetailsActivity, whose current pager item is compared with mNum to decide whether this
     * page is the one shown.
     */
    private StockDetailsActivity mActivity;

    private PullToRefreshScrollView mCvPTR;
    private View mCvKLineContainer;
    private LinearLayout mLlReport;
    private RadioGroup mRgKLine;

    /**
     * Replaced in initArguments by the serialized "stockInfo" argument, so code, name and type
     * come from newInstance.
     */
    private BaseStockInfo mStockInfo = new BaseStockInfo();
    private StockKLineViewHolder mKLineViewHolder;
    private StockInfoViewHolder mInfoViewHolder;
    private ReportViewHolder mReportViewHolder;

    private int mNum = 0;//当前页的位置
    private boolean isDiagnoseStock;//是否是诊断股票页面

    //setting中定时器的处理
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * The pending timed fetch. It is kept so that onPause and startNextTask can remove it from
     * mHandler before a new one is posted, so this field holds at most one queued fetch.
     */
    private Runnable mRefreshTask;
    private Handler mHandler = new Handler();

    /**************************************注册监听/初始化数据*********************************************/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (StockDetailsActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: arguments must be read before setViews, because setViews picks the report
        // layout and builds the holders from mStockInfo.
        View view = inflater.inflate(R.layout.market_fragment_stock_details, container, false);
        initArguments();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The K-line holder is told of every resume, but the quote fetch runs only when this page
        // is the pager's current item, so other pages in the pager don't fetch.
        mKLineViewHolder.onResumed();
        if (isSelected()) {
            //包括了访问报价服务器的操作
            execGetStockReport();
            mInfoViewHolder.updateCurrentTab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mKLineViewHolder.onPause();
        if (mRefreshTask != null) {
            // Cancels the queued timed fetch so no refresh runs while paused. A fetch already in
            // flight still completes, but its result is dropped because isResumed() is false, and
            // that also skips scheduling.
            mHandler.removeCallbacks(mRefreshTask);
        }
    }

    @Override
    public void onPageSelected() {
        //如果页面已经被初始化过，那么每次进入，都要更新一遍
        if (isResumed()) {
            execGetStockReport();
        }
    }

    /**************************************初始化传过来的值*************************************************/
    private void initArguments() {
        // Keys must match those written in newInstance. A missing "num" or "isDiagnoseStock" reads
        // as 0 or false.
        mStockInfo = (BaseStockInfo) getArguments().getSerializable("stockInfo");
        mNum = getArguments().getInt("num");
        isDiagnoseStock = getArguments().getBoolean("isDiagnoseStock");
    }

    /**************************************初始化控件*************************************************/
    private void setViews(View rootView) {

        //scrollView PullToRefreshScrollView
        mCvPTR = (PullToRefreshScrollView) rootView.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许顶部刷新

        //报价报告
        mLlReport = (LinearLayout) rootView.findViewById(R.id.ll_report);
        // Indexes get the index report layout and HSIndexReportViewHolder; anything else gets the
        // stock layout and HSReportViewHolder_two. Both holders take their views from mLlReport,
        // so the layout must be added before setViews is called on the holder.
        if (MarketUtil.isIndex(mStockInfo.mStockType)) {
            mLlReport.addView(mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hsindex, null));
            mReportViewHolder = new HSIndexReportViewHolder(mActivity);
        } else {
            mLlReport.addView(mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hs_two, null));
            mReportViewHolder = new HSReportViewHolder_two(mActivity);
        }
        mReportViewHolder.setViews(mLlReport);

        //K线 RadioGroup
        mRgKLine = (RadioGroup) rootView.findViewById(R.id.rg_tab_kline);
        mCvKLineContainer = rootView.findViewById(R.id.cv_kline_container);

        //资讯窗口visibility处理
        cv_stock_infos = rootView.findViewById(R.id.cv_stock_infos);
        // Needs mLlReport and cv_stock_infos already looked up, so it must stay after both
        // findViewById calls.
        isDiagnoseStock();

        mKLineViewHolder = new StockKLineViewHolder(mActivity, mStockInfo.mStockCode, rootView);


        mInfoViewHolder = new StockInfoViewHolder(mActivity, mStockInfo.mStockName, mStockInfo.mStockCode, rootView, false
        );


        //指数没有基本信息，所以直接隐藏掉“资讯”框
        if (mStockInfo.mStockType.startsWith("I")) {
            cv_stock_infos.setVisibility(View.GONE);
        } else {
            cv_stock_infos.setVisibility(View.VISIBLE);
        }
    }


    private View cv_stock_infos;

    /**
     * 是否是诊断股票，如果是的话直接将行情以下的控件都隐藏
     */
    private void isDiagnoseStock() {
        // Only hides views; when the flag is false nothing is changed here.
        if (isDiagnoseStock) {
            mLlReport.setVisibility(View.GONE);//隐藏报价报告
            //资讯模块隐藏
            cv_stock_infos.findViewById(R.id.cv_stock_infos).setVisibility(View.GONE);
            cv_stock_infos.findViewById(R.id.rg_tab_infos).setVisibility(View.GONE);
        }
    }

    /**************************************默认初始化数据*************************************************/
    private void initData() {
    }

    /**************************************控件响应事件（注册监听）*************************************************/
    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down starts the same fetch as the timer, and onRefreshComplete in
                // onPostExecute closes the pull indicator.
                execGetStockReport();
            }
        });
        mCvKLineContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-size chart activity for the same stock.
                StockBigChartActivity.intentMe(mActivity, mStockInfo);
            }
        });
    }

    /**
     * 当前页面是否在使用
     */

    private boolean isSelected() {
        // True only while resumed and while the host pager's current item equals this page's
        // index. For example, num 2 is selected only when page 2 is showing.
        return isResumed() && mActivity.getCurrentItem() == mNum ;
    }

    /**************************************访问网络*************************************************/
    /**
     * 获取股票报价---查询个股服务号
     */
    public void execGetStockReport() {
        // Runs on THREAD_POOL_EXECUTOR instead of the default serial executor, so this fetch does
        // not queue behind other AsyncTasks.
        new AsyncTask<Void, Void, ResStockReportInfo>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                // mActivity is null after onDetach, hence the null checks around the loading
                // indicator.
                if (mActivity != null) {
                    mActivity.showLoading();
                }
            }

            @Override
            protected ResStockReportInfo doInBackground(Void... params) {
                return mDataService.getStockReportInfo(mStockInfo.mStockCode);
            }

            @Override
            protected void onPostExecute(ResStockReportInfo res) {
                super.onPostExecute(res);
                // Ends the pull indicator even when the result is then discarded.
                mCvPTR.onRefreshComplete();
                if (mActivity != null) {
                    mActivity.endLoading();
                }
                // Results arriving after pause are dropped without scheduling another refresh.
                if(isResumed()) {
                    // A report for a different code than this page's is treated as a crossed
                    // reply: a toast is shown and no timed refresh is scheduled.
                    if (!res.mReport.mStockCode.equals(mStockInfo.mStockCode)) {
                        MToast.toast(mActivity, "网络繁忙");
                        return;
                    }
                    // mResult 0 means success. The previous close is set on the K-line holder
                    // before it redraws, and the same report then feeds the report holder.
                    if (res.mResult == 0) {
                        mKLineViewHolder.setPrvClose(res.mReport.mPrvClose);
                        mKLineViewHolder.updateCurrentTab();
                        mKLineViewHolder.updateBaoJia(res.mReport);
                        mReportViewHolder.updateData(res.mReport, mStockInfo.mStockName, mStockInfo.mStockCode);
                    } else {
                        MToast.toast(mActivity, "获取数据失败");
                    }
                    // Scheduled after both success and failure, so a failed fetch is tried again
                    // at the next interval.
                    startNextTask();//启动定时刷新
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void startNextTask() {
        if (mRefreshTask != null) {
            // Drops any queued fetch first, so overlapping triggers (pull, resume, page select)
            // leave only one timer.
            mHandler.removeCallbacks(mRefreshTask);
        }

        // The time is formatted as HHmmss and read as a number. For example, 14:30:05 gives
        // 143005, which lies inside 90000..160000, while 16:00:01 gives 160001 and stops the
        // timer.
        String time = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
        //早于9点或晚于16点时不再定时刷新
        if (NumberUtil.getInt(time, 0) < 90000 || NumberUtil.getInt(time, 0) > 160000) {
            return;
        }

        if (!isSelected()) {
            return;
        }

        //读取刷新间隔设置
        /**
         * 0 :不自动刷新，其他值为刷新间隔（秒）
         */
        int delay = mActivity.mPreferences.getInt("setting_refresh", 5);

        if (delay == 0) {
            return;
        }

        mRefreshTask = new Runnable() {
            public void run() {
                execGetStockReport();//包括了访问报价服务器的操作
            }
        };

        mHandler.postDelayed(mRefreshTask, delay * 1000);
    }
    /**************************************获取实例化当前fragment的方法都放在最下面*********************************************/
    public static StockFragment newInstance(BaseStockInfo stockInfo, int num,boolean isDiagnoseStock) {
        // These keys are the ones initArguments reads back. Arguments survive fragment
        // re-creation, so the stock, page index and flag are kept in the Bundle.
        final Bundle args = new Bundle();
        args.putSerializable("stockInfo", stockInfo);
        args.putInt("num", num);
        args.putBoolean("isDiagnoseStock",isDiagnoseStock);
        StockFragment fragment = new StockFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
