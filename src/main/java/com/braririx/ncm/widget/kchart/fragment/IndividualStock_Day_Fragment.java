/*
 * Shows a stock detail screen with a quote report, a K-line or minute chart, a watchlist button
 * and a related-block list, each filled by a TCPDataService call run on an AsyncTask. initBundle
 * reads the stock from the fragment arguments, initWidget builds the views and chart controls, and
 * initData starts the first load, a periodic reload and, for stock types not starting with "I",
 * the block list request. loadData always requests the report, and each successful report then
 * requests minute data; it requests chart data only while no load-more has begun. K-line paging
 * runs on mDateTagOfLoadMore: the default value replaces the chart's data, and any other value
 * appends older bars. Picking a radio button sets mCurKLineType and restarts the chart from the
 * beginning.
 */
package com.braririx.ncm.widget.kchart.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.MOBILEGNItem;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.KLinewithSBSignalItem;
import com.braririx.ncm.datamanager.socket.MOBILEGNRank;
import com.braririx.ncm.datamanager.socket.OLItem;
import com.braririx.ncm.datamanager.socket.ResKLineWithSBSignal;
import com.braririx.ncm.datamanager.socket.ResOL;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.adapter.RecyclerAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.markets.activity.StockListOfBlockActivity;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.view.HSIndexReportViewHolder;
import com.braririx.ncm.markets.view.HSReportViewHolder;
import com.braririx.ncm.markets.view.HSReportViewHolder_two;
import com.braririx.ncm.markets.view.ReportViewHolder;
import com.braririx.ncm.markets.view.StockBaoJiaViewHolder;
import com.braririx.ncm.markets.view.StockInfoView_twoHolder;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.widget.PopupWindowCheckChoose;
import com.braririx.ncm.widget.kchart.chart.KChartAdapter;
import com.braririx.ncm.widget.kchart.chart.KLineEntity;
import com.braririx.ncm.widget.kchart.chart.MinuteLineEntity;
import com.braririx.ncm.widget.kchart.data.KviewDataHelper;
import com.braririx.ncm.widget.kchart.data.MinuteDataHelper;
import com.braririx.ncm.widget.kchart.data.RxInterval;
import com.jyb.kchartlib.chart.BaseKChartView;
import com.jyb.kchartlib.chart.KChartView;
import com.jyb.kchartlib.chart.MinuteChartView;
import com.jyb.kchartlib.chart.formatter.DateFormatter;
import com.jyb.kchartlib.utils.DateUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements KChartRefreshListener so that the chart calls onLoadMoreBegin when the user scrolls
 * to the end of the loaded bars.
 */
public class IndividualStock_Day_Fragment extends BaseFragment implements KChartView.KChartRefreshListener {

    private LinearLayout list_re;
    /**
     * Read from the "historyuid" preference, default "-2"; execAddMyStock inserts the stock under
     * this id as well as under the current uid.
     */
    private String mHistroryUID;
    private TCPDataService mDataService = TCPDataService.getInstance();

    private BaseStockInfo mStockInfo;

    private StockInfoView_twoHolder mInfoViewHolder;

    private LoadingViewHolder mLoadingHolder;

    private View mCvLoading;

    private PullToRefreshScrollView mCvPTR;

    private ImageButton mIbSearch;

    private KChartView mKChartView;
    private KChartAdapter mAdapter;

    /**
     * The value 7 selects the minute chart: updateKViewVisible shows its container and
     * loadStockOLOrKLineData calls execGetStockOL. Any other value is sent as the period to
     * getHistoryStockKLine. The default of 3 matches the initial layout, where initKiew shows the
     * K chart.
     */
    private int mCurKLineType = 3;

    private boolean isDiagnoseStock;

    private TextView fuquanButton;
    private TextView technicalButton;
    private PopupWindowCheckChoose mPopup;
    private PopupWindowCheckChoose mTechPopup;
    /**
     * Previous close from the latest successful report. It stays 0 until a report arrives, and
     * showFS passes it to the minute chart as the baseline.
     */
    private float closePrice;
    /**
     * Paging cursor for K-line requests. DEFAULT_LOAD_MORE_DATE makes showRK replace the adapter's
     * data; any other value makes it append. After a non-empty response it holds the first item's
     * mDate, which the next load-more request sends.
     */
    private int mDateTagOfLoadMore = DEFAULT_LOAD_MORE_DATE;
    /**
     * Set to true in onLoadMoreBegin. While it is true, loadData refreshes only the report and
     * stops re-requesting the chart.
     */
    private boolean isExectLoadMore = false;
    private ArrayList<String> mFuquanList = new ArrayList<>();
    /**
     * Sent with both minute and K-line requests. It starts at 1, and the first popup sets it to 1
     * or 0.
     */
    private int fuquan = 1;

    /**
     * Replaced by the response list whenever the block request succeeds.
     */
    private ArrayList<MOBILEGNItem> mDatas = new ArrayList<>();

    private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<>();
    private TbMyStockHelper mMyStockService;

    public MPreferences mPreferences;

    private Observable observable;

    private RecyclerAdapter mRecyclerAdapter;

    private ShuJuUtil mShuJuUtil;

    /**
     * The arguments must hold a BaseStockInfo under STOCK_INFO, because the log line dereferences
     * mStockInfo and a null stock would throw there.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mStockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
        isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);
        mMyStockService = new TbMyStockHelper(getActivity());

        mPreferences = MPreferences.getInstance(getActivity());

        mShuJuUtil = new ShuJuUtil();

        JYBLog.d(TAG, "这里是接收到的数据:" + mStockInfo.getStockCode() + mStockInfo.getStockName());
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);


        mHistroryUID = mPreferences.getString("historyuid", "-2");

        mMyStocks.clear();
        mMyStocks = mMyStockService.getMyStock(mPreferences.getString("uid", "-1"));
        save_tv = root.findViewById(R.id.save_tv);
        save_tv.setVisibility(View.VISIBLE);
        // Scans the watchlist for this stock's code. On a match the button becomes a grey,
        // disabled label and the loop stops; when nothing matches, the button ends enabled with
        // the add label.
        if (mMyStocks.size() > 0) {
            for (int i = 0; i < mMyStocks.size(); i++) {
                if (mMyStocks.get(i).getStockCode().equals(mStockInfo.getStockCode())) {
                    save_tv.setText("已添加");
                    save_tv.setTextColor(Color.parseColor("#999999"));
                    save_tv.setEnabled(false);
                    break;
                } else {
                    save_tv.setText("加自选");
                    save_tv.setEnabled(true);
                }
            }
        } else {
            save_tv.setText("加自选");
            save_tv.setEnabled(true);
        }


        // Passes a different visibility constant to the root depending on orientation; any other
        // orientation leaves the root untouched.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            root.setSystemUiVisibility(View.INVISIBLE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            root.setSystemUiVisibility(View.VISIBLE);
        }


        list_re = root.findViewById(R.id.list_re);
        re_list = root.findViewById(R.id.re_list);

        // Lays the block list out horizontally and turns off its nested scrolling so that it does
        // not take part in nested scrolls with its parents.
        LinearLayoutManager _layoutManager = new LinearLayoutManager(getActivity());
        _layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        re_list.setLayoutManager(_layoutManager);
        re_list.setNestedScrollingEnabled(false);


        statusBar = root.findViewById(R.id.status_action_bar);
        statusBar.setVisibility(View.GONE);
        tetle_text = root.findViewById(R.id.tetle_text);
        // Builds the title as name followed by the unprefixed code in parentheses. Both values
        // pass through mShuJuUtil.getStr first.
        tetle_text.setText(mShuJuUtil.getStr(mStockInfo.getStockName())  + "(" + MarketUtil.getStockCodeNoPrefix(mShuJuUtil.getStr(mStockInfo.getStockCode())) + ")");

        tetle_back = root.findViewById(R.id.tetle_back);

        mTvStatusBar = (TextView) root.findViewById(R.id.tv_status_bar);
        // Sizes the spacer view to the status bar height reported by getStatusBarHeight.
        mTvStatusBar.getLayoutParams().height = getStatusBarHeight();

        mTitleBar = (RelativeLayout) root.findViewById(R.id.rl_title_bar);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mTvTitle.setText(mShuJuUtil.getStr(mStockInfo.getStockName())  + "(" + MarketUtil.getStockCodeNoPrefix(mShuJuUtil.getStr(mStockInfo.getStockCode())) + ")");

        mIbSearch = (ImageButton) root.findViewById(R.id.ib_search);

        mCvLoading = root.findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        // Tapping the loading view retries: it shows the spinner again and reruns loadData.
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });

        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStockSearchActivity();
            }
        });

        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The label switches to its added state at once, without waiting for the insert result
        // from execAddMyStock.
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                execAddMyStock(mStockInfo);
                Log.e("tag", "开始添加加自选11111111111111111111111" + mStockInfo.toString());
                save_tv.setText("已添加");
                save_tv.setEnabled(false);
                save_tv.setTextColor(Color.parseColor("#999999"));

            }
        });

        stockInfos = root.findViewById(R.id.cv_stock_infos);
        mInfoViewHolder = new StockInfoView_twoHolder(getActivityContext(), mStockInfo.getStockName(),
                mStockInfo.getStockCode(), root, isDiagnoseStock);

        // Types starting with "I" hide both the info panel and the block list; initData applies
        // the same rule again.
        if (mStockInfo.mStockType.startsWith("I")) {
            stockInfos.setVisibility(View.GONE);
            list_re.setVisibility(View.GONE);
        } else {
            stockInfos.setVisibility(View.VISIBLE);
            list_re.setVisibility(View.VISIBLE);

        }

        // The report holder must exist before the first execGetStockReport result arrives, and the
        // chart views must exist before loadData touches mKChartView.
        initStockReport(root);
        initMinuteKView(root);
    }

    /**
     * Inserts a one-element list into the watchlist table twice, first under mHistroryUID and then
     * under the current uid (default "-1"). Only the second insert's result is returned, and
     * onPostExecute does nothing with it.
     */
    public void execAddMyStock(final BaseStockInfo mStockInfo) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<BaseStockInfo> myStocks = new ArrayList<>();
                myStocks.add(mStockInfo);
                mMyStockService.insertMyStock(mHistroryUID, myStocks);
                boolean isAdded22 = mMyStockService.insertMyStock(mPreferences.getString("uid", "-1"), myStocks);
                return isAdded22;
            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);
            }
        }.execute();
    }

    /**
     * Starts the first report and chart load, then the periodic reload. The block list is
     * requested only for types that do not start with "I".
     */
    @Override
    protected void initData() {
        super.initData();

        loadData();
        doInterval();
        if (mStockInfo.mStockType.startsWith("I")) {
            stockInfos.setVisibility(View.GONE);
            list_re.setVisibility(View.GONE);
            Log.e("tag", "进入后3333333");

        } else {
            stockInfos.setVisibility(View.VISIBLE);
            list_re.setVisibility(View.VISIBLE);

            Log.e("tag", "进入后444444");

            execSubscribIndexPush();
        }


    }

    /**
     * Calls loadData on every value emitted by RxInterval.doInterval(), which runs through
     * bindToLifecycle() first. Errors and completion are ignored.
     */
    private void doInterval() {
        RxInterval.doInterval()
                .compose(bindToLifecycle())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        JYBLog.d(TAG, o.toString());
                        loadData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Configures the pull-to-refresh scroll view so that pulling from the top reruns loadData.
     */
    private void initPullRefresh(View root) {
        mCvPTR = (PullToRefreshScrollView) root.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }



    /**
     * The report row is hidden only for a diagnose screen in portrait; in every other case it is
     * shown.
     */
    private void initStockReport(View root) {
        mLlReport = (LinearLayout) root.findViewById(R.id.ll_report);

        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isDiagnoseStock && isPortrait) {
            mLlReport.setVisibility(View.GONE);
        } else {
            mLlReport.setVisibility(View.VISIBLE);
        }
        // Picks one of four report layouts and holders by orientation and by whether
        // MarketUtil.isIndex reports an index. Portrait non-index stocks get the "_two" layout and
        // the HSReportViewHolder_two holder.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (MarketUtil.isIndex(mStockInfo.mStockType)) {
                View hsIndexReport = getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hsindex_land, null);
                mLlReport.addView(hsIndexReport);

                mReportViewHolder = new HSIndexReportViewHolder(getActivityContext());
            } else {
                View hsindexReport = getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hs_land, null);
                mLlReport.addView(hsindexReport);

                mReportViewHolder = new HSReportViewHolder(getActivityContext());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (MarketUtil.isIndex(mStockInfo.mStockType)) {
                View hsIndexReport = getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hsindex, null);
                mLlReport.addView(hsIndexReport);

                mReportViewHolder = new HSIndexReportViewHolder(getActivityContext());
            } else {
                View hsindexReport = getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hs_two, null);
                mLlReport.addView(hsindexReport);

                mReportViewHolder = new HSReportViewHolder_two(getActivityContext());
            }
        }
        // Binds the chosen holder to the views just inflated into mLlReport; updateData calls in
        // execGetStockReport depend on this.
        mReportViewHolder.setViews(mLlReport);

    }


    private void initMinuteKView(View root) {
        initKiew(root);
        initRadioGroup(root);
    }

    /**
     * Looks up the minute and K chart views and the quote panel, then configures the K chart.
     */
    private void initKiew(View root) {
        mMinuteViewContainer = (LinearLayout) root.findViewById(R.id.ll_kline_container);
        mMinuteChartView = (MinuteChartView) root.findViewById(R.id.minuteChartView);
        mCvBaojia = root.findViewById(R.id.cv_baojia);
        mBaoJiaViewHolder = new StockBaoJiaViewHolder(getActivityContext(), mCvBaojia);
        mErrorText = (TextView) root.findViewById(R.id.tv_empty_infos_kline);
        mLoadingProgressBar = (ProgressBar) root.findViewById(R.id.pb_kline_loading);
        mLoadingProgressBar.setVisibility(View.GONE);

        mAdapter = new KChartAdapter();
        mKChartView = (KChartView) root.findViewById(R.id.kchart_view);

        // Starts with the K chart visible, which is consistent with the default mCurKLineType of
        // 3.
        mMinuteViewContainer.setVisibility(View.GONE);
        mKChartView.setVisibility(View.VISIBLE);

        initKChartView(root);
    }

    /**
     * Only type 7 shows the minute container; every other type shows the K chart. Exactly one of
     * the two is visible at a time.
     */
    private void updateKViewVisible() {
        boolean isMinute = mCurKLineType == 7;
        mMinuteViewContainer.setVisibility(isMinute ? View.VISIBLE : View.GONE);
        mKChartView.setVisibility(isMinute ? View.GONE : View.VISIBLE);

    }

    /**
     * Uses a 4 by 4 grid and DateFormatter labels, and shows the chart's own loading state until
     * showRK calls refreshComplete or refreshEnd.
     */
    private void initKChartView(View root) {
        initKCharButton(mKChartView);

        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(4);
        mKChartView.setCanClick(true);
        mKChartView.showLoading();
        // Registers this fragment so the chart calls onLoadMoreBegin when it needs older bars.
        mKChartView.setRefreshListener(this);


        // Selection only logs the close price of the touched bar; the cast assumes the adapter
        // holds KLineEntity items.
        mKChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                KLineEntity data = (KLineEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + data.getClosePrice());
            }
        });


    }

    /**
     * Wires two single-choice popups to buttons inside the chart. One chooses the fuquan mode and
     * reloads the K-line; the other chooses the indicator drawn below the price chart.
     */
    private void initKCharButton(KChartView mKChartView) {


        fuquanButton = mKChartView.findViewById(R.id.tv_fuquan);
        technicalButton = mKChartView.findViewById(R.id.tv_technical_specifications );

        mFuquanList = getPopList();
        technicalList = getTechList();
        // The indicator button starts out showing the first entry of getTechList.
        technicalButton.setText(technicalList.get(0));
        mPopup = new PopupWindowCheckChoose(getActivity(), mFuquanList);
        mPopup.setTagTxt(getString(R.string.choose_fuquan))
                .setButtomTxt(getString(R.string.cancel))
                .setChoiceMode(1);
        fuquanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.showPop(fuquanButton);


            }
        });
        // The popup reports the chosen position. A fuquan of 1 is sent only when the chosen label
        // equals the literal below; every other choice sends 0. The K-line request is then
        // reissued as a fresh load.
        mPopup.setOnEventLisenter(list -> {
            mPopup.dismiss();
            fuquanButton.setText(mFuquanList.get(list.get(0)));

            if ("前复权".equals(mFuquanList.get(list.get(0)))) {
                fuquan = 1;
            } else {
                fuquan = 0;
            }
            execGetStockKLineNoLoadMore();

        });




        mTechPopup = new PopupWindowCheckChoose(getActivity(), technicalList);

        mTechPopup.setTagTxt(getString(R.string.choose_fuquan))
                .setButtomTxt(getString(R.string.cancel))
                .setChoiceMode(1);
        technicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTechPopup.showPop(technicalButton);


            }
        });
        // The chosen position goes straight to setChildDraw, so the order of getTechList decides
        // which indicator each label draws.
        mTechPopup.setOnEventLisenter(list -> {
            mTechPopup.dismiss();

            technicalButton.setText(technicalList.get(list.get(0)));
            mKChartView.setChildDraw(list.get(0));
        });

    }

    /**
     * The order matters, because the fuquan listener reads the label at the chosen position.
     */
    public ArrayList<String> getPopList() {


        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.technical_data_qfq));
        list.add(getString(R.string.technical_data_hfq));
        return list;
    }


    /**
     * The position of each entry is the index passed to setChildDraw, so reordering this list
     * changes the mapping from label to indicator.
     */
    public ArrayList<String> getTechList() {


        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.technical_data_cjl));
        list.add(getString(R.string.technical_data_MACD));
        list.add(getString(R.string.technical_data_KDJ));
        list.add(getString(R.string.technical_data_RSI));
        list.add(getString(R.string.technical_data_BOLL));
        list.add(getString(R.string.technical_data_BIAS));
        list.add(getString(R.string.technical_data_CCI));
        list.add(getString(R.string.technical_data_DMI));
        list.add(getString(R.string.technical_data_EXPMA));
        list.add(getString(R.string.technical_data_VR));
        list.add(getString(R.string.technical_data_WR));

        return list;
    }

    /**
     * Maps the four tabs to mCurKLineType: fs is 7, rk is 3, zk is 4 and yk is 5. Any other
     * checked id keeps the previous type but still reloads.
     */
    private void initRadioGroup(View root) {
        mRgKLine = (RadioGroup) root.findViewById(R.id.rg_tab_kline);
        mRbFS = (RadioButton) root.findViewById(R.id.rb_fs);
        mRbRK = (RadioButton) root.findViewById(R.id.rb_rk);
        mRbZK = (RadioButton) root.findViewById(R.id.rb_zk);
        mRbYK = (RadioButton) root.findViewById(R.id.rb_yk);

        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_fs == checkedId) {
                    mCurKLineType = 7;

                } else if (R.id.rb_rk == checkedId) {
                    mCurKLineType = 3;

                } else if (R.id.rb_zk == checkedId) {
                    mCurKLineType = 4;

                } else if (R.id.rb_yk == checkedId) {
                    mCurKLineType = 5;

                }
                updateView();
            }
        });
    }

    /**
     * Order matters: it switches the visible chart, scrolls back to the start, clears the chart's
     * end-of-data state, and only then requests data for the new type.
     */
    private void updateView() {
        updateKViewVisible();
        initScrollX();
        resetLoadMoreEnd();
        loadStockOLOrKLineData();
    }

    private void resetLoadMoreEnd() {
        mKChartView.resetLoadMoreEnd();
    }

    private void initScrollX() {
        mKChartView.setScrollX(0);
    }

    private void initStatusToolBar(View root) {

    }

    /**
     * Repeats the orientation-based system UI visibility step from initWidget for the given root.
     */
    private void initStatusBarVisible(View root) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            root.setSystemUiVisibility(View.INVISIBLE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            root.setSystemUiVisibility(View.VISIBLE);
        }
    }


    /**
     * Called at startup, on retry, on pull-to-refresh and on every interval tick.
     */
    private void loadData() {
        execGetStockReport();
        if (!isExectLoadMore) {
            loadStockOLOrKLineData();
        }
    }

    /**
     * For type 7 it requests minute data; for every other type it requests a fresh first page of
     * K-lines.
     */
    private void loadStockOLOrKLineData() {
        if (mCurKLineType == 7) {
            execGetStockOL();
        } else {
            execGetStockKLineNoLoadMore();
        }
    }

    /**
     * Resets the cursor so the coming response replaces the chart's data instead of being
     * appended.
     */
    private void execGetStockKLineNoLoadMore() {
        mDateTagOfLoadMore = DEFAULT_LOAD_MORE_DATE;

        execGetStockKLine();
    }

    /**
     * Closes the host activity with the left_in and right_out transition.
     */
    private void finish() {
        getActivityContext().finish();
        getActivityContext().overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void gotoStockSearchActivity() {

        StockSearch_TwoActivity.intentMe(getActivityContext());

    }

    public void showLoading() {
        mLoadingHolder.showLoading();
    }

    public void endLoading() {
        mLoadingHolder.endLoading();
    }

    /**
     * When the fragment is resumed and the result code is 0, it fills the report and quote panels,
     * stores the previous close and then requests minute data. When the fragment is not resumed,
     * the result is dropped and the loading view stays up.
     */
    public void execGetStockReport() {
        new AsyncTask<Void, Void, ResStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected ResStockReportInfo doInBackground(Void... params) {
                ResStockReportInfo res = mDataService.getStockReportInfo(mStockInfo.mStockCode);
                return res;
            }

            @Override
            protected void onPostExecute(ResStockReportInfo res) {
                super.onPostExecute(res);
                if (isResumed()) {
                    endLoading();
                    if (res.mResult == 0) {
                        mReportViewHolder.updateData(res.mReport, mStockInfo.mStockName, mStockInfo.mStockCode);
                        if (mBaoJiaViewHolder == null) {
                            mBaoJiaViewHolder = new StockBaoJiaViewHolder(getActivityContext(), mCvBaojia);
                        }
                        mBaoJiaViewHolder.updateData(res.mReport);
                        // Must be stored before execGetStockOL is started below, so that showFS
                        // draws against this report's close.
                        closePrice = res.mReport.mPrvClose;
                        JYBLog.d(TAG, "report");
                        execGetStockOL();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void execGetStockOL() {
        new AsyncTask<Void, Void, ResOL>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected ResOL doInBackground(Void... params) {
                // Requests 240 minute points with the current fuquan; only a result code of 0
                // reaches showFS.
                ResOL res = mDataService.getStockOL(mStockInfo.mStockCode, 240, fuquan);
                return res;
            }

            @Override
            protected void onPostExecute(ResOL res) {
                super.onPostExecute(res);
                if (res.mResult == 0) {
                    showFS(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests 500 bars ending at the current cursor for the current type and fuquan. The same
     * method serves fresh loads and load-more requests.
     */
    private void execGetStockKLine() {
        new AsyncTask<Void, Void, ResKLineWithSBSignal>() {
            // Captured when the task is created on the main thread, so a tab switch or a newer
            // cursor during the request cannot change what this task asked for.
            private final int mRequestDate = mDateTagOfLoadMore;
            private final int mRequestType = mCurKLineType;

            @Override
            protected ResKLineWithSBSignal doInBackground(Void... params) {
                ResKLineWithSBSignal res = mDataService.getHistoryStockKLine(mStockInfo.mStockCode, mRequestDate, mRequestType, 500, fuquan);
                return res;
            }

            @Override
            protected void onPostExecute(ResKLineWithSBSignal res) {
                super.onPostExecute(res);

                // A response is ignored unless it succeeded and is for the stock and period this
                // fragment shows.
                if (res.mResult == 0 && res.mStockCode.equals(mStockInfo.mStockCode) && mRequestType == mCurKLineType) {
                    // Restores the cursor this request used, so that showRK's choice between
                    // replacing and appending matches this response. For example, a fresh load
                    // sent 0, so its bars replace the data even if a later request has moved the
                    // cursor.
                    mDateTagOfLoadMore = mRequestDate;
                    showRK(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Converts each OLItem into a MinuteLineEntity, computes the averages, and draws the session
     * from 09:30 to 15:00 with a break between 11:30 and 13:00.
     */
    private void showFS(ResOL res) {
        try {
            Date startTime = DateUtil.shortTimeFormat.parse("09:30");
            Date endTime = DateUtil.shortTimeFormat.parse("15:00");
            Date amEndTime = DateUtil.shortTimeFormat.parse("11:30");
            Date pmStartTime = DateUtil.shortTimeFormat.parse("13:00");

            List<OLItem> olc = res.mList;
            ArrayList<MinuteLineEntity> entities = new ArrayList<>();
            for (OLItem item : olc) {
                MinuteLineEntity entity = new MinuteLineEntity();
                entity.price = item.mPrice;
                // A zero time becomes an empty string, which parse rejects, so the catch below
                // drops the whole batch.
                entity.time = DateUtil.shortTimeFormat.parse(timeChange(item.mTime));
                // Shares are divided by 100 for the chart volume, so 12,300 becomes 123.0.
                entity.volume = item.mShare / 100.0F;
                entities.add(entity);
            }
            MinuteDataHelper.calculateMinuteAvg(entities);
            mMinuteChartView.initData(entities, startTime, endTime, amEndTime, pmStartTime, closePrice);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the bars, computes indicators over only this batch, then replaces or appends them
     * based on the cursor restored in execGetStockKLine. After that it moves the cursor to the
     * first returned bar's date.
     */
    private void showRK(ResKLineWithSBSignal res) {

        List<KLinewithSBSignalItem> olc = res.mList;

        ArrayList<KLineEntity> entities = new ArrayList<>();

        for (KLinewithSBSignalItem item : olc) {
            KLineEntity entity = new KLineEntity();
            JYBLog.d(TAG, "rkItem.Date" + entity.Date);
            entity.Date = dateChange(item.mDate);
            entity.High = item.mHigh;
            entity.Low = item.mLow;
            entity.Open = item.mOpen;
            entity.Close = item.mClose;
            entity.Volume = item.mShare / 100.0F;
            entity.bssignal = item.mBSflag;
            entities.add(entity);
        }
        KviewDataHelper.calculate(entities);

        // The default cursor marks a fresh load, which clears and refills the adapter; any other
        // value adds the bars as footer data.
        if (mDateTagOfLoadMore == DEFAULT_LOAD_MORE_DATE) {
            mAdapter.clearAndAddData(entities);
        } else {
            mAdapter.addFooterData(entities);
        }
        // An empty batch calls refreshEnd so the chart can mark the end of its data; otherwise
        // refreshComplete ends the load-more state.
        if (entities.size() > 0) {
            mKChartView.refreshComplete();
        } else {
            mKChartView.refreshEnd();
        }

        // An empty response leaves the cursor unchanged, so the next load-more asks for the same
        // position again.
        if (res.mList.size() != 0) {
            mDateTagOfLoadMore = res.mList.get(0).mDate;
        }
    }

    /**
     * Splits the first 8 digits into groups of 4, 2 and 2 joined by slashes, so 12345678 becomes
     * "1234/56/78". Fewer than 8 digits throws StringIndexOutOfBoundsException.
     */
    private String dateChange(int mDate) {
        JYBLog.d(TAG, "dateChange" + mDate);
        String date = String.valueOf(mDate);
        date = date.substring(0, 4)
                + "/" + date.substring(4, 6)
                + "/" + date.substring(6, 8);
        return date;
    }

    /**
     * Drops the last two digits, takes the last two remaining digits as minutes and the leading
     * one or two digits as hours. For example, 93000 becomes 930 and then "9:30", and 143000
     * becomes 1430 and then "14:30".
     */
    private String timeChange(int mTime) {
        if (mTime == 0) {
            return "";
        }

        String time = String.valueOf(mTime / 100);
        String hm = time.substring(time.length() - 2);

        String h;
        if (time.length() > 3) {
            h = time.substring(0, 2);
        } else {
            h = time.substring(0, 1);
        }
        return h + ":" + hm;
    }

    /**
     * Unlike execGetStockKLineNoLoadMore, this does not reset the cursor, so the response is
     * appended as older bars. It also stops loadData from re-requesting the chart.
     */
    @Override
    public void onLoadMoreBegin(KChartView chart) {
        JYBLog.d(TAG, mDateTagOfLoadMore + "mDateTagOfLoadMore");
        isExectLoadMore = true;
        execGetStockKLine();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_individual_day_stock;
    }


    /**
     * Packs the stock and the diagnose flag under the keys that initBundle reads back.
     */
    public static IndividualStock_Day_Fragment newInstance(BaseStockInfo baseStockInfo,
                                                           boolean isDiagnoseStock) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOCK_INFO, baseStockInfo);
        bundle.putSerializable(IS_DIAGNOSE_STOCK, isDiagnoseStock);
        IndividualStock_Day_Fragment fragment = new IndividualStock_Day_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Fetches the blocks related to this stock. On success with items, it shows the horizontal
     * list with a click handler; on success with no items, it hides the list; on failure, it only
     * logs mMsg.
     */
    public void execSubscribIndexPush() {
        new AsyncTask<Void, Void, MOBILEGNRank>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MOBILEGNRank doInBackground(Void... params) {


                Log.e("TAG","mStockInfo.mStockCode:" + mStockInfo.mStockCode);

                MOBILEGNRank res_str = mDataService.getMOBILEREQUESTGN(mStockInfo.mStockCode);


                return res_str;
            }

            @Override
            protected void onPostExecute(MOBILEGNRank res_str) {
                super.onPostExecute(res_str);
                mDatas = new ArrayList<>();

                mDatas.clear();
                if (res_str.mResult == 0) {
                    mDatas = res_str.datas;
                    if (res_str.datas.size() > 0) {
                        list_re.setVisibility(View.VISIBLE);

                        mRecyclerAdapter = new RecyclerAdapter(getActivity(), res_str.datas);

                        re_list.setAdapter(mRecyclerAdapter);

                        // Builds a BlockRankItem from the tapped entry, storing itemCode in its
                        // stock name field and zeroing both change values, then opens
                        // StockListOfBlockActivity with it.
                        mRecyclerAdapter.setOnItemClickListener(new Re_OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, MOBILEGNItem data) {
                                Log.e("TAG", "你好啊-=============================+" + position);
                                Log.e("TAG", "你好啊-BlockName=============================+" + data.BlockName);

                                BlockRankItem blockRankItem = new BlockRankItem();
                                blockRankItem.setBlockName(data.BlockName);

                                blockRankItem.setStockName(data.itemCode);

                                blockRankItem.setStockZdf(0f);
                                blockRankItem.setBlockZdf(0f);
                                StockListOfBlockActivity.intentMe(getActivity(), blockRankItem);


                            }
                        });

                    } else {
                        list_re.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("TAG", "失败:" + res_str.mMsg.toString());

                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static final String TAG = "IndividualStockFragment";
    private static final String STOCK_INFO = "stock_info";
    private static final String IS_DIAGNOSE_STOCK = "is_diagnose_stock";
    /**
     * Cursor value that marks a fresh K-line load; showRK replaces the data instead of appending
     * when the cursor equals it.
     */
    private static final int DEFAULT_LOAD_MORE_DATE = 0;




    private View stockInfos;
    private ImageView tetle_back;
    private TextView tetle_text;
    private RecyclerView re_list;
    private TextView save_tv;
    private RelativeLayout mTitleBar;
    private TextView mTvTitle;
    private TextView mTvStatusBar;
    private View statusBar;
    private ProgressBar mLoadingProgressBar;
    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private RadioButton mRbRK;
    private RadioButton mRbZK;
    private RadioButton mRbYK;
    private View mCvBaojia;
    private StockBaoJiaViewHolder mBaoJiaViewHolder;
    private TextView mErrorText;
    private LinearLayout mLlReport;
    private ReportViewHolder mReportViewHolder;
    private LinearLayout mMinuteViewContainer;
    private MinuteChartView mMinuteChartView;
    private ArrayList<String> technicalList = new ArrayList<>();


}
