/*
 * Drives one stock's chart panel, backed by a KView and a row of tabs for time-sharing, day, week
 * and month data. When a tab is selected, the code sets mCurKLineType and then either redraws from
 * a cached ResOL/ResKLine or fetches again from TCPDataService on an AsyncTask. Before drawing, it
 * converts OLItem or KLineItem rows into FSDataItem or RKDataItem, using mPrvClose as the
 * baseline. The price-adjustment mode and the indicator index are stored in MPreferences and read
 * back on every fetch and redraw. The host must call onResumed for results to apply, and
 * setBigMode turns on touch readouts and the indicator tabs.
 */
package com.braririx.ncm.markets.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.socket.KLineItem;
import com.braririx.ncm.datamanager.socket.OLItem;
import com.braririx.ncm.datamanager.socket.ResKLine;
import com.braririx.ncm.datamanager.socket.ResOL;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.activity.StockBigChartActivity;
import com.braririx.ncm.markets.view.kline.CalculateMaxOrMinDataHelper;
import com.braririx.ncm.markets.view.kline.DataHelper;
import com.braririx.ncm.markets.view.kline.FSData;
import com.braririx.ncm.markets.view.kline.FSDataItem;
import com.braririx.ncm.markets.view.kline.KMode;
import com.braririx.ncm.markets.view.kline.KView;
import com.braririx.ncm.markets.view.kline.KViewSinglefingerMovingDelegate;
import com.braririx.ncm.markets.view.kline.RKDataItem;

import java.util.ArrayList;

/**
 * Holds the view references, cached responses and loaded flags for the one stock code given to the
 * constructor; listener callbacks and onPostExecute run on the main thread, and only the
 * doInBackground bodies run on worker threads.
 */
public class StockKLineViewHolder {

    //复权保存的key
    public static final String FUQUAN = "fuquan";
    private static final String TAG = "StockKLineViewHolder";
    /**
     * Preference key for the chosen indicator index, 0 to 10 in the button order used by
     * setTechnicalRadio; a missing value reads as 0, which selects mCJL.
     */
    public static final String TECHNICALDATA = "technical_data";
    /**
     * 页面
     */
    private BaseActivity mContext;
    /**
     * 数据缓存器
     */
    private MPreferences mPreferences;
    /**
     * While true, a tab switch redraws a cached series instead of requesting it. The adjustment
     * listener clears it because cached data were fetched under the previous mode. Nothing here
     * sets it back to true, so once cleared every later tab switch refetches.
     */
    private boolean isFuQuan = true;
    /**
     * Each of these flags is set only when a response arrives while its own tab is selected. A
     * response for a tab the user has left is cached but not flagged, so the first visit to that
     * tab still refetches.
     */
    private boolean isOLLoaded = false;//分时
    private boolean isRKLoaded = false;//日K
    private boolean isZKLoaded = false;//周K
    private boolean isYKLoaded = false;//月K
    /**
     * 当前是否在前台
     */
    private boolean mIsResumed = false;
    /**
     * 昨收
     */
    private float mPrvClose = 0.0f;
    /**
     * 当前的K线类型
     */
    private int mCurKLineType = 7;
    /**
     * 分时数据
     */
    private ResOL mOL;
    /**
     * 日K线数据
     */
    private ResKLine mRK;
    /**
     * 周K线数据
     */
    private ResKLine mZK;
    /**
     * 月K线数据
     */
    private ResKLine mYK;
    /**
     * 请求的k线数目
     */
    private int mMaxNumber = 200;
    /**
     * Shared service instance, called from AsyncTask worker threads by both fetch methods.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * 股票code
     */
    private String mStockCode = "";
    /**
     * 页面控件
     */
    private RadioGroup mRgKLine;//K线tab
    private RadioButton mRbFS;//分时RadioButton
    private RadioButton mRbRK;//日K
    private RadioButton mRbZK;//周K
    private RadioButton mRbYK;//月K
    private RadioGroup mFqRg;//复权tab
    private RadioButton mQfqRb;
    private RadioButton mHfqRb;
    private RadioGroup mTechnicalDataRg;//技术指标tab
    /**
     * The indicator buttons from here to mDMIRb map to stored indices 0 through 10, in the order
     * assigned by the indicator listener and setTechnicalRadio.
     */
    private RadioButton mCJL;//CJL
    private RadioButton mMACDRb;//MACD
    private RadioButton mKDJRb;//KDJ
    private RadioButton mRSIRb;//RSI
    private RadioButton mBOLLRb;//BOLL
    private RadioButton mEXPMARb;//EXPMA
    private RadioButton mWRRb;//指标6

    private RadioButton mBIASRb;//指标7
    private RadioButton mCCIRb;//指标8
    private RadioButton mVRRb;//指标9
    private RadioButton mDMIRb;//指标10

    private TextView mTvEmptyInfo;
    private TextView mTvHigh;
    private TextView mTvClose;
    private TextView mTvLow;
    private TextView mTvOpen;
    private TextView mTvZDL;
    private TextView mTvTime;
    /**
     * Replaces the tab group on screen while a finger moves over a day, week or month chart in big
     * mode.
     */
    private LinearLayout mLlTouchShow;//触摸显示模块

    private MarketUtil mMarketUtil;

    private View mTechnicalLayout;//技术分析

    private KView mCvKLine;//K线图
    /**
     * Shown only while the time-sharing tab is selected.
     */
    private View mCvBaojia;//报价图

    private StockBaoJiaViewHolder mBaoJiaViewHolder;
    private ProgressBar mPbLoading;


    /**
     * 构造方法
     */
    public StockKLineViewHolder(BaseActivity context, String stockCode, View view) {
        // Order matters: every view must be found before setData checks buttons. setListeners runs
        // last so that setData's setChecked calls restore the saved state without persisting or
        // fetching anything.
        this.mContext = context;
        mStockCode = stockCode;
        mPreferences = MPreferences.getInstance(context);
        // Seeds the click counter from the stored index; the chart click handler recomputes it
        // before use.
        i = mPreferences.getInt(TECHNICALDATA, 0);
        mRgKLine = (RadioGroup) view.findViewById(R.id.rg_tab_kline);
        mRbFS = (RadioButton) view.findViewById(R.id.rb_fs);
        mRbRK = (RadioButton) view.findViewById(R.id.rb_rk);
        mRbZK = (RadioButton) view.findViewById(R.id.rb_zk);
        mRbYK = (RadioButton) view.findViewById(R.id.rb_yk);
        mFqRg = (RadioGroup) view.findViewById(R.id.fq_rg);
        mQfqRb = (RadioButton) view.findViewById(R.id.qfq_rb);
        mHfqRb = (RadioButton) view.findViewById(R.id.hfq_rb);
        mTechnicalDataRg = (RadioGroup) view.findViewById(R.id.technical_data_rg);
        mCJL = (RadioButton) view.findViewById(R.id.cjl_rb);
        mMACDRb = (RadioButton) view.findViewById(R.id.macd_rb);
        mKDJRb = (RadioButton) view.findViewById(R.id.kdj_rb);
        mRSIRb = (RadioButton) view.findViewById(R.id.rsi_rb);
        mBOLLRb = (RadioButton) view.findViewById(R.id.boll_rb);
        mEXPMARb = (RadioButton) view.findViewById(R.id.expma_rb);
        mWRRb = (RadioButton) view.findViewById(R.id.wr_rb);

        mBIASRb = (RadioButton) view.findViewById(R.id.bias_rb);
        mCCIRb = (RadioButton) view.findViewById(R.id.cci_rb);
        mVRRb = (RadioButton) view.findViewById(R.id.vr_rb);
        mDMIRb = (RadioButton) view.findViewById(R.id.dmi_rb);

        mTvEmptyInfo = (TextView) view.findViewById(R.id.tv_empty_infos_kline);
        mTvEmptyInfo.setVisibility(View.GONE);
        mTvHigh = (TextView) view.findViewById(R.id.tv_high);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        mTvLow = (TextView) view.findViewById(R.id.tv_low);
        mTvOpen = (TextView) view.findViewById(R.id.tv_open);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mLlTouchShow = (LinearLayout) view.findViewById(R.id.ll_touch_show);
        mLlTouchShow.setVisibility(View.GONE);

        mCvKLine = (KView) view.findViewById(R.id.cv_kline);
        mCvBaojia = view.findViewById(R.id.cv_baojia);

        mTechnicalLayout = view.findViewById(R.id.technical_data);
        // The indicator tabs stay hidden until a day, week or month tab is chosen while the chart
        // is in BIG_MODE.
        mTechnicalLayout.setVisibility(View.GONE);

        mBaoJiaViewHolder = new StockBaoJiaViewHolder(context, mCvBaojia);

        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_kline_loading);
        mPbLoading.setVisibility(View.GONE);

        mMarketUtil = new MarketUtil(context);

        setData();
        setListeners();

    }

    //第几次点击
    private int i = 0;

    /**
     * Must be called before fetch results arrive; otherwise onPostExecute discards them without
     * caching.
     */
    public void onResumed() {
        mIsResumed = true;
    }

    public void onPause() {
        mIsResumed = false;
    }

    /**
     * Restores the adjustment mode: a stored 1 (also the default) checks mQfqRb and 0 checks
     * mHfqRb, while any other value checks neither. The indicator button is then restored.
     */
    private void setData() {
        if (mPreferences.getInt(FUQUAN, 1) == 1) {
            mQfqRb.setChecked(true);
        } else if (mPreferences.getInt(FUQUAN, 1) == 0) {
            mHfqRb.setChecked(true);
        }
        setTechnicalRadio();

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 选择前复权还是后复权
        mFqRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Persists the mode as 1 or 0 and requests mCurKLineType again under it. The
            // setChecked call targets the button that is already checked. Clearing isFuQuan keeps
            // later tab switches from reusing data fetched under the old mode.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.qfq_rb == checkedId) {
                    mPreferences.setInt(FUQUAN, 1);
                    mQfqRb.setChecked(true);
                    isFuQuan = false;
                    execGetStockKLine();
                }
                if (R.id.hfq_rb == checkedId) {
                    mPreferences.setInt(FUQUAN, 0);
                    mHfqRb.setChecked(true);
                    isFuQuan = false;
                    execGetStockKLine();
                }
            }
        });
        //技术分析
        mTechnicalDataRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each branch stores its index before calling updateTechnicalView, because that method
            // reads the index back from preferences rather than taking a parameter.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.cjl_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 0);
                    updateTechnicalView();
                }
                if (R.id.macd_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 1);
                    updateTechnicalView();
                }
                if (R.id.kdj_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 2);
                    updateTechnicalView();
                }
                if (R.id.rsi_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 3);
                    updateTechnicalView();
                }
                if (R.id.boll_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 4);
                    updateTechnicalView();
                }
                if (R.id.expma_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 5);
                    updateTechnicalView();
                }
                if (R.id.wr_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 6);
                    updateTechnicalView();
                }
                if (R.id.bias_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 7);
                    updateTechnicalView();
                }

                if (R.id.cci_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 8);
                    updateTechnicalView();
                }

                if (R.id.vr_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 9);
                    updateTechnicalView();
                }

                if (R.id.dmi_rb == checkedId) {
                    mPreferences.setInt(TECHNICALDATA, 10);
                    updateTechnicalView();
                }
            }
        });

        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 选择分时、日K、周K或月K
                if (R.id.rb_fs == checkedId) {
                    // The time-sharing tab uses type 7, while the other tabs use 3, 4 and 5, the
                    // same values that execGetStockKLine matches against res.mPeriodType. The
                    // quote panel is shown and the indicator tabs are hidden.
                    mCurKLineType = 7;
                    mCvBaojia.setVisibility(View.VISIBLE);
                    mTechnicalLayout.setVisibility(View.GONE);
                    // Reuses mOL only if it was loaded while the adjustment mode stayed unchanged.
                    // Otherwise execGetStockOL runs, and its onPreExecute still draws any stale
                    // mOL while the new request runs.
                    if (isOLLoaded && isFuQuan) {
                        showFS();
                    } else {
                        execGetStockOL();
                    }
                } else if (R.id.rb_rk == checkedId) {
                    mCurKLineType = 3;
                    mCvBaojia.setVisibility(View.GONE);

                    // The indicator tabs appear only after setBigMode(true) has set kMode to
                    // BIG_MODE.
                    if (mCvKLine.kMode != KMode.BIG_MODE) {
                        mTechnicalLayout.setVisibility(View.GONE);
                    } else {
                        mTechnicalLayout.setVisibility(View.VISIBLE);
                    }
                    // mCurKLineType must be set before execGetStockKLine, because the request
                    // reads that field for the period to fetch.
                    if (isRKLoaded && isFuQuan) {
                        setKLineData(mRK);
                    } else {
                        execGetStockKLine();
                    }
                } else if (R.id.rb_zk == checkedId) {
                    mCurKLineType = 4;
                    mCvBaojia.setVisibility(View.GONE);
                    if (mCvKLine.kMode != KMode.BIG_MODE) {
                        mTechnicalLayout.setVisibility(View.GONE);
                    } else {
                        mTechnicalLayout.setVisibility(View.VISIBLE);
                    }
                    if (isZKLoaded && isFuQuan) {
                        setKLineData(mZK);
                    } else {
                        execGetStockKLine();
                    }
                } else if (R.id.rb_yk == checkedId) {
                    mCurKLineType = 5;
                    mCvBaojia.setVisibility(View.GONE);
                    if (mCvKLine.kMode != KMode.BIG_MODE) {
                        mTechnicalLayout.setVisibility(View.GONE);
                    } else {
                        mTechnicalLayout.setVisibility(View.VISIBLE);
                    }
                    if (isYKLoaded && isFuQuan) {
                        setKLineData(mYK);
                    } else {
                        execGetStockKLine();
                    }
                }
            }
        });
        // Each click steps to the next indicator and wraps around. For example, a stored 10 gives
        // i = 11, and 11 % 11 = 0 selects CJL again. setTechnicalRadio then checks the matching
        // button, which also fires the indicator listener, stores the same index and redraws once
        // more.
        mCvKLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = mPreferences.getInt(TECHNICALDATA, 0) + 1;
                mPreferences.setInt(TECHNICALDATA, i % 11);
                updateTechnicalView();
                setTechnicalRadio();
            }
        });
    }

    /**
     * Reads the stored index for each comparison. A value outside 0 to 10 checks no button, but
     * updateTechnicalView still applies it modulo 11.
     */
    private void setTechnicalRadio() {
        if (mPreferences.getInt(TECHNICALDATA, 0) == 0) {
            mCJL.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 1) {
            mMACDRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 2) {
            mKDJRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 3) {
            mRSIRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 4) {
            mBOLLRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 5) {
            mEXPMARb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 6) {
            mWRRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 7) {
            mBIASRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 8) {
            mCCIRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 9) {
            mVRRb.setChecked(true);
        } else if (mPreferences.getInt(TECHNICALDATA, 0) == 10) {
            mDMIRb.setChecked(true);
        }
        updateTechnicalView();
    }

    private void updateTechnicalView() {
        // KView.type is a static field, so the index applies to every KView in the process, not
        // only mCvKLine. A stored 12 would draw indicator 1.
        KView.type = mPreferences.getInt(TECHNICALDATA, 0) % 11;
        mCvKLine.invalidate();
    }

    /**
     * Forwards live quote data to the quote panel's holder.
     */
    public void updateBaoJia(BaseStockReportInfo reportInfo) {
        mBaoJiaViewHolder.updateData(reportInfo);
    }

    /**
     * Hides the spinner and, only when mOL is non-null, copies each OLItem's price, time and share
     * into an FSDataItem. The chart draws against mPrvClose, so setPrvClose must have been called
     * before this for the baseline to be right.
     */
    private void showFS() {
        mPbLoading.setVisibility(View.GONE);
        if (mOL != null) {
            ArrayList<FSDataItem> list = new ArrayList<>();
            for (OLItem item : mOL.mList) {
                FSDataItem item1 = new FSDataItem();
                item1.price = item.mPrice;
                item1.time = item.mTime;
                item1.vol = item.mShare;
                list.add(item1);
            }
            FSData data = new FSData();
            data.preClose = mPrvClose;
            data.fsArry = list;
            mCvKLine.setFSdataAndRefresh(data);
        }
    }

    /**
     * Builds one RKDataItem per KLineItem, and every item gets the same preClose, mPrvClose.
     * DataHelper.calculate runs on the list before CalculateMaxAndMin, and both run before the
     * list reaches the chart. A null response only hides the spinner.
     */
    private void setKLineData(ResKLine resKline) {
        mPbLoading.setVisibility(View.GONE);
        if (resKline != null) {
            ArrayList<RKDataItem> list = new ArrayList<>();
            for (KLineItem item : resKline.mList) {
                RKDataItem item1 = new RKDataItem();
                item1.date = item.mDate;
                item1.high = item.mHigh;
                item1.low = item.mLow;
                item1.open = item.mOpen;
                item1.close = item.mClose;
                item1.preClose = mPrvClose;
                item1.share = item.mShare;
                list.add(item1);
            }
            DataHelper.calculate(list);
            CalculateMaxOrMinDataHelper.CalculateMaxAndMin(list);
            mCvKLine.setRkData(list);
        }
    }

    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 分时图
     */
    private void execGetStockOL() {
        // onPreExecute runs on the main thread: it shows the spinner only when nothing is cached,
        // and otherwise draws the cached series immediately.
        new AsyncTask<Void, Void, ResOL>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mOL == null) {
                    showLoading();
                } else {
                    showFS();
                }
            }

            @Override
            protected ResOL doInBackground(Void... params) {
                // Requests a fixed count of 240 points, using the adjustment mode stored at the
                // moment the worker runs.
                return mDataService.getStockOL(mStockCode, 240, mPreferences.getInt(FUQUAN, 1));
            }

            @Override
            protected void onPostExecute(ResOL res) {
                super.onPostExecute(res);
                // The spinner is hidden before the resumed check, so it clears even when the
                // result is then discarded.
                endLoading();
                if (!mIsResumed) {
                    return;
                }
                // A result is accepted only when mResult is 0 and its stock code equals this
                // holder's. It is cached regardless of the current tab but drawn only if the
                // time-sharing tab is still checked; any other outcome shows a failure toast.
                if (res.mResult == 0 && res.mStockCode.equals(mStockCode)) {
                    mOL = res;
                    if (mRbFS.isChecked()) {
                        isOLLoaded = true;
                        showFS();
                    }
                } else {
                    MToast.toast(mContext, "获取数据失败");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unlike execGetStockOL, this has no onPreExecute, so it neither shows the spinner nor draws
     * cached data while waiting; the spinner clears only when setKLineData runs.
     */
    private void execGetStockKLine() {
        new AsyncTask<Void, Void, ResKLine>() {

            @Override
            protected ResKLine doInBackground(Void... params) {
                // mCurKLineType and the adjustment mode are read when the worker runs, not when
                // the task was created.
                return mDataService.getStockKLine(mStockCode, mCurKLineType, mMaxNumber, mPreferences.getInt(FUQUAN, 1));
            }


            @Override
            protected void onPostExecute(ResKLine res) {
                super.onPostExecute(res);
                if (!mIsResumed) {
                    return;
                }
                if (res.mResult == 0 && res.mStockCode.equals(mStockCode)) {
                    // The reply is routed by its own mPeriodType rather than by the current tab.
                    // For example, a week reply that lands after the user switched to month is
                    // stored in mZK but not drawn or flagged. Types other than 3, 4 and 5 are
                    // ignored.
                    switch (res.mPeriodType) {
                        case 3:
                            //日k
                            mRK = res;
                            if (mCurKLineType == res.mPeriodType) {
                                isRKLoaded = true;
                                setKLineData(mRK);
                            }
                            break;
                        case 4:
                            //周k
                            mZK = res;
                            if (mCurKLineType == res.mPeriodType) {
                                isZKLoaded = true;
                                setKLineData(mZK);
                            }
                            break;
                        case 5:
                            //月k
                            mYK = res;
                            if (mCurKLineType == res.mPeriodType) {
                                isYKLoaded = true;
                                setKLineData(mYK);
                            }
                            break;
                    }
                } else {
                    MToast.toast(mContext, "获取数据失败");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置k线个数
     *
     * @param number 要请求的K线数据个数
     */
    public void setKLineNumber(int number) {
        // Affects only later K-line requests; the default is 200.
        this.mMaxNumber = number;
    }


    /**
     * Passing true enables touch, sets kMode so that day, week and month tabs show the indicator
     * tabs, and installs the touch delegate. Passing false only disables touch and leaves kMode
     * and the delegate as they were.
     */
    public void setBigMode(boolean isBigMode) {
        if (isBigMode) {
            mCvKLine.enableTouch(true);
            mCvKLine.kMode = KMode.BIG_MODE;
            mCvKLine.delegate = new KViewSinglefingerMovingDelegate() {
                @Override
                public void movingFS(FSDataItem model) {
                    // Time-sharing touches update the host's title only when the host is
                    // StockBigChartActivity and the touched item is non-null.
                    if (mContext instanceof StockBigChartActivity) {
                        if (model != null)
                            ((StockBigChartActivity) mContext).updateTitle(model.price, model.time, model.vol);
                    }
                }

                @Override
                public void movingRKZKYK(RKDataItem model) {
                    // While a bar is touched, the tab row is hidden and the readout row shown.
                    // Each price is colored by its difference from the close; for example, a high
                    // of 10.50 and a close of 10.20 pass 0.30 to getStyleColor. The change field
                    // shows close minus open, so 10.20 - 10.00 gives "0.20".
                    mRgKLine.setVisibility(View.GONE);
                    mLlTouchShow.setVisibility(View.VISIBLE);
                    if (model != null) {
                        mTvTime.setText(model.date + "");
                        mTvHigh.setTextColor(mMarketUtil.getStyleColor(model.high - model.close));
                        mTvHigh.setText(NumberUtil.formatFloat(model.high, "0.00"));
                        mTvLow.setTextColor(mMarketUtil.getStyleColor(model.low - model.close));
                        mTvLow.setText(NumberUtil.formatFloat(model.low, "0.00"));
                        mTvOpen.setTextColor(mMarketUtil.getStyleColor(model.open - model.close));
                        mTvOpen.setText(NumberUtil.formatFloat(model.open, "0.00"));
                        mTvClose.setTextColor(mMarketUtil.getStyleColor(model.close - model.close));
                        mTvClose.setText(NumberUtil.formatFloat(model.close, "0.00"));
                        mTvZDL.setText(NumberUtil.formatFloat(model.close - model.open, "0.00"));
                    }
                }

                @Override
                public void touchesCancelled() {
                    // Cancel and end take the same steps: they restore the tab row, hide the
                    // readout and reset the host title.
                    mRgKLine.setVisibility(View.VISIBLE);
                    mLlTouchShow.setVisibility(View.GONE);
                    if (mContext instanceof StockBigChartActivity) {
                        ((StockBigChartActivity) mContext).updateTitle();
                    }
                }

                @Override
                public void touchesEnded() {
                    mRgKLine.setVisibility(View.VISIBLE);
                    mLlTouchShow.setVisibility(View.GONE);
                    if (mContext instanceof StockBigChartActivity) {
                        ((StockBigChartActivity) mContext).updateTitle();
                    }
                }
            };
        } else {
            mCvKLine.enableTouch(false);
        }
    }

    /**
     * Only stores the value; it takes effect at the next showFS or setKLineData conversion, with
     * no redraw here.
     */
    public void setPrvClose(float prvClose) {
        this.mPrvClose = prvClose;
    }
    /**
     * Refetches whichever tab is checked without consulting the cache. Non-time-sharing tabs use
     * mCurKLineType, which the tab listener keeps in step with the checked button.
     */
    public void updateCurrentTab() {
        if (R.id.rb_fs == mRgKLine.getCheckedRadioButtonId()) {
            execGetStockOL();
        }else{
            execGetStockKLine();
        }

    }

    /**
     * Public so the host can hide the spinner as well; it has no effect on pending requests.
     */
    public void endLoading() {
        mPbLoading.setVisibility(View.GONE);

    }



}
