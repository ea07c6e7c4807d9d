/*
 * Shows a full-screen K-line chart for the one stock passed as the serializable "stockInfo" extra,
 * with its price, volume and time above it. Each onResume fetches a report on a background
 * AsyncTask. A successful reply updates the header and feeds StockKLineViewHolder. Every reply,
 * successful or not, then calls startNextTask, which schedules the next fetch through a Handler.
 * The chain runs only between 09:00 and 16:00 local time, and it stops once the page is no longer
 * resumed or the refresh setting is 0.
 */
package com.braririx.ncm.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.view.StockKLineViewHolder;

import java.util.Calendar;

public class StockBigChartActivity extends BaseActivity {

    private BaseStockInfo mStockInfo;
    private TextView mTvStockName;
    private TextView mTvStockPrice;
    private View mCvKLineContainer;
    private StockKLineViewHolder mKLineViewHolder;
    private TextView mTvClose;
    private TextView mTvCJL;
    private TextView mTvTime;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private Handler mHandler = new Handler();
    private Runnable mRefreshTask;
    private BaseStockReportInfo mReport;
    /**
     * Previous close from the last successful report. It stays 0 until then, so updateTitle(float,
     * int, float) colors the price by xj - 0 before the first reply.
     */
    private float mClose = 0;
    private MarketUtil mMarketUtil;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.market_activity_stock_big_chart);
        // initIntent must come first because setViews reads mStockInfo to build the chart holder
        // and set the name.
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKLineViewHolder.onResumed();
        // Runs on every resume, which restarts the refresh chain that pausing stopped.
        execGetStockReport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKLineViewHolder.onPause();
    }

    private void initIntent() {
        // The activity must be started with a "stockInfo" extra, as intentMe does; without extras
        // getExtras() returns null here.
        mStockInfo = (BaseStockInfo) getIntent().getExtras().getSerializable("stockInfo");
    }

    public void setViews() {
        mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTvStockPrice = (TextView) findViewById(R.id.tv_stock_price);
        mCvKLineContainer = findViewById(R.id.cv_kline_container);
        mKLineViewHolder = new StockKLineViewHolder(this, mStockInfo.mStockCode, mCvKLineContainer);
        mKLineViewHolder.setKLineNumber(240);
        mKLineViewHolder.setBigMode(true);
        mTvStockName.setText(mStockInfo.mStockName);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvCJL = (TextView) findViewById(R.id.tv_stock_cjl);
        mTvTime = (TextView) findViewById(R.id.tv_stock_time);
    }

    public void setListeners() {
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void execGetStockReport() {
        new AsyncTask<Void, Void, ResStockReportInfo>() {
            @Override
            protected ResStockReportInfo doInBackground(Void... params) {
                return mDataService.getStockReportInfo(mStockInfo.mStockCode);
            }

            @Override
            protected void onPostExecute(ResStockReportInfo res) {
                super.onPostExecute(res);
                // A reply that arrives after the page paused is dropped, and no follow-up fetch is
                // scheduled, which ends the polling chain.
                if (isPageResumed()) {
                    if (res.mResult == 0) {
                        updateXJ(res.mReport.mNominal, res.mReport.mPrvClose);
                        mReport = res.mReport;
                        mClose = res.mReport.mPrvClose;
                        mTvCJL.setText("成交量:" + MarketUtil.formatValueWithUnit(res.mReport.mShare));
                        mTvTime.setText("时间:" + res.mReport.mTime);
                        mKLineViewHolder.setPrvClose(res.mReport.mPrvClose);
                        mKLineViewHolder.updateCurrentTab();
                        mKLineViewHolder.updateBaoJia(res.mReport);
                    } else {
                        MToast.toast(StockBigChartActivity.this, "获取数据失败");
                    }
                    // Called for failed replies too, so a failure is retried at the normal
                    // interval.
                    startNextTask();
                }
            }
        }.execute();
    }

    /**
     * The color comes from the sign of current minus previous close: 10.50 against 10.00 gives
     * +0.50. The price is shown with two decimals.
     */
    private void updateXJ(float xj, float zs) {
        mTvStockPrice.setTextColor(mMarketUtil.getStyleColor(xj - zs));
        mTvStockPrice.setText(NumberUtil.formatFloat(xj, "0.00"));
    }

    public void updateTitle(float xj, int time, float vol) {
        updateXJ(xj, mClose);
        mTvCJL.setText("成交量:" + MarketUtil.formatValueWithUnit(vol));
        mTvTime.setText("时间:" + time);
    }

    /**
     * Restores the header from the last stored report; does nothing before the first successful
     * reply.
     */
    public void updateTitle() {
        if (mReport != null) {
            updateXJ(mReport.mNominal, mReport.mPrvClose);
            mTvCJL.setText("成交量:" + MarketUtil.formatValueWithUnit(mReport.mShare));
            mTvTime.setText("时间:" + mReport.mTime);
        }
    }

    public void startNextTask() {
        // Drops any pending fetch first, so at most one refresh is queued at a time.
        if (mRefreshTask != null) mHandler.removeCallbacks(mRefreshTask);
        String time = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
        // The clock is compared as an HHmmss integer: 14:30:15 is 143015 and is inside the window,
        // while 08:59:59 is 85959 and falls below 90000, so nothing is scheduled.
        if (NumberUtil.getInt(time, 0) < 90000 || NumberUtil.getInt(time, 0) > 160000) return;
        if (!isPageResumed()) return;
        int mSpinnerValue = mPreferences.getInt("setting_refresh", 5);
        // The refresh preference is in seconds and defaults to 5. A value of 0 turns auto-refresh
        // off.
        if (mSpinnerValue == 0) return;
        mRefreshTask = new Runnable() {

            @Override
            public void run() {
                execGetStockReport();
            }
        };
        // Seconds become milliseconds: the default 5 gives a 5000 ms delay.
        mHandler.postDelayed(mRefreshTask, mSpinnerValue * 1000);
    }

    public void initData() {
        mMarketUtil = new MarketUtil(this);
    }

    public static void intentMe(Activity activity, BaseStockInfo stockInfo) {
        Intent intent = new Intent(activity, StockBigChartActivity.class);
        intent.putExtra("stockInfo", stockInfo);
        activity.startActivity(intent);
    }
}
