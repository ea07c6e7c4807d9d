/*
 * Shows one stock's detail screen: a quote report, either a minute chart or a K-line chart with
 * per-bar signal flags, and month and year income figures fetched over HTTP. Report, minute and
 * K-line data are fetched from TCPDataService on AsyncTask thread-pool workers, and each
 * onPostExecute pushes results into view holders or the chart adapter on the UI thread. loadData
 * runs once from initData, again on every RxInterval tick and on loading-view retry taps; the
 * period radio group, the adjustment popup and the chart's load-more callback also start K-line
 * requests. These paths share mCurKLineType, mDateTagOfLoadMore, fuquan, isExectLoadMore and
 * closePrice, so a change made on one path changes what the next request on another path asks for.
 */
package com.braririx.ncm.widget.kchart.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.KLinewithSBSignalItem;
import com.braririx.ncm.datamanager.socket.OLItem;
import com.braririx.ncm.datamanager.socket.ResKLineWithSBSignal;
import com.braririx.ncm.datamanager.socket.ResOL;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.been.StockNameItem;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.view.HSReportViewHolder_two;
import com.braririx.ncm.markets.view.ReportViewHolder;
import com.braririx.ncm.markets.view.StockBaoJiaViewHolder;
import com.braririx.ncm.markets.view.StockInfoViewHolder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AIStockFragment  extends BaseFragment implements KChartView.KChartRefreshListener {
    private static final String STOCK_INFO = "stock_info";
    private static final String IS_DIAGNOSE_STOCK = "is_diagnose_stock";
    private static final String STOCK_ITEM_INFO = "stock_item_info";
    private static final int DEFAULT_LOAD_MORE_DATE = 0;
    private static final String TAG = "AIStockFragment";
    private BaseStockInfo mStockInfo;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private KChartView mKChartView;
    private KChartAdapter mAdapter;

    private boolean isDiagnoseStock;
    private MinuteChartView mMinuteChartView;//分时图
    private StockInfoViewHolder mInfoViewHolder;
    private ReportViewHolder mReportViewHolder11;
    private StockBaoJiaViewHolder mBaoJiaViewHolder;
    private LinearLayout mLlReport;

    private LinearLayout mMinuteViewContainer;
    private View mCvLoading;
    private PullToRefreshScrollView mCvPTR;
    private LoadingViewHolder mLoadingHolder;
    private ImageButton mIbSearch;
        private TextView fuquanButton, technicalButton;
        private PopupWindowCheckChoose mPopup;
        private PopupWindowCheckChoose mTechPopup;
    private TextView mOneYearIncome, mlatestIncome;
    private Button mIncomeButtom;
    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private RadioButton mRbRK;
    private RadioButton mRbZK;
    private RadioButton mRbYK;
    private View mCvBaojia;
    private TextView mErrorText;
    private ProgressBar mLoadingProgressBar;
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private RelativeLayout mTitleBar;
    private TextView mTvTitle;
    /**
     * Previous close from the last successful report reply, used by showFS as the minute chart's
     * reference price; it stays 0 until a report reply with mResult 0 arrives, so a minute reply
     * that lands first is drawn against 0.
     */
    private float closePrice;
    private View statusBar;

    /**
     * The radio group sets 7 (rb_fs), 3 (rb_rk), 4 (rb_zk) or 5 (rb_yk). The value 7 switches to
     * the minute chart and loads minute data; the others are passed as the period to
     * getHistoryStockKLine.
     */
    private int mCurKLineType = 3; //当前K线周期
    /**
     * Anchor passed as dateTag to getHistoryStockKLine: DEFAULT_LOAD_MORE_DATE (0) asks for a
     * fresh batch that replaces the adapter data, while any other value is the date of the first
     * bar of the previous reply and makes showRK append the reply as footer data.
     */
    private int mDateTagOfLoadMore = DEFAULT_LOAD_MORE_DATE;
    private boolean isExectLoadMore = false; //用来设置kChart下拉的时候不加载分时
    private ArrayList<String> mFuquanList = new ArrayList<>();
    private ArrayList<String> technicalList = new ArrayList<>();
    /**
     * Adjustment mode sent with both minute and K-line requests; the popup sets it to 1 or 0 and
     * it starts at 1.
     */
    private int fuquan = 1;
    private StockNameItem stockNameItem;
    private Observable observable;
    private View stockInfos;
    private AlafrStockItem.ListBean itemsData;

    /**
     * The stock info and the diagnose flag are stored under the same keys that initBundle reads
     * back, so both are available before initWidget uses mStockInfo to build the title and
     * holders.
     */
    public static AIStockFragment newInstance(BaseStockInfo stockInfo, boolean isDiagnoseStock) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOCK_INFO, stockInfo);
        bundle.putSerializable(IS_DIAGNOSE_STOCK, isDiagnoseStock);
        AIStockFragment stockDetailsFragment = new AIStockFragment();
        stockDetailsFragment.setArguments(bundle);
        return stockDetailsFragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mStockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
        isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ai_stock;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initStatusBarVisible(root);
        initStatusToolBar(root);
        initStockReport(root);
        initMinuteKView(root);
    initCompanyStockInfo(root);
    initIncomeView(root);
    }


    /**
     * loadData gives the first report and chart fetch, doInterval then repeats loadData on each
     * timer emission, and requestData fetches the income figures once.
     */
    @Override
    protected void initData() {
        super.initData();
        loadData();
        doInterval();
        requestData();
    }

    /**
     * Sends a form POST to the main server with only the digits of the stock code; the JSON reply
     * is mapped by Gson into stockNameItem and its month income, year income and type feed
     * setIncomeValue. A failed request is only logged, so the income views keep their layout
     * defaults.
     */
    public void requestData() {
        final UrlBuilder builder = new UrlBuilder();
        ServerManager serverManager = ServerManager.getInstance();
        String url = builder.setHost(serverManager.getMainServer()).setPath("/Ai/getIncomeInfo").build();
        JVolley.getVolley(mContext).addToRequestQueue(new StringRequest(Request.Method.POST,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                stockNameItem = gson.fromJson(response, StockNameItem.class);

                JYBLog.d(TAG,"onResponse=============================="+mStockInfo.getStockCode());
                setIncomeValue(stockNameItem.getMonth_income(),stockNameItem.getYear_income(),stockNameItem.getType());
            }


        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.e(TAG, "onErrorResponse" + error.toString());

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("stockcode", getNumbers(mStockInfo.getStockCode()));
                return params;
            }
        });
    }
    /**
     * Returns the first run of digits: the loop returns on its first match, so "ab12cd34" gives
     * "12", and a code with no digits gives "".
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    private void initCompanyStockInfo(View mRoot) {
        stockInfos = mRoot.findViewById(R.id.cv_stock_infos);
        mInfoViewHolder = new StockInfoViewHolder(getActivityContext(), mStockInfo.mStockName, mStockInfo.mStockCode, mRoot,isDiagnoseStock);
        stockInfos.setVisibility(View.GONE);
    }
    private void initIncomeView(View mRoot) {
        mOneYearIncome = mRoot.findViewById(R.id.one_year_income_tv);
        mlatestIncome = mRoot.findViewById(R.id.latest_income_tv);
        mIncomeButtom = mRoot.findViewById(R.id.income_btn);
    }
    /**
     * Positive values get one colour and zero, negative or unparsable values (which convertToFloat
     * turns into 0) get the other. The button text and pressed state change only for a type of
     * exactly 1 or -1; any other type leaves the button as it was. The raw strings are shown with
     * "%" appended, so a value of "abc" shows as "abc%" in the zero colour.
     */
    private void setIncomeValue(String month_income, String year_income, String sellBuyType) {
        float income1 = convertToFloat(month_income,0f);
        float income2 = convertToFloat(year_income,0f);
        float buySillType = convertToFloat(sellBuyType,0f);
        if (income1> 0) {
            mlatestIncome.setTextColor(Color.parseColor("#FF4800"));
        } else {
            mlatestIncome.setTextColor(Color.parseColor("#12AF45"));
        }
        if (income2> 0) {
            mOneYearIncome.setTextColor(Color.parseColor("#FF4800"));
        } else {
            mOneYearIncome.setTextColor(Color.parseColor("#12AF45"));
        }
        if (buySillType==1){

            mIncomeButtom.setText("今日推荐: 持币观望");
            mIncomeButtom.setPressed(true);
        }
        if (buySillType==-1){
            mIncomeButtom.setText("今日推荐: 买入持股");
            mIncomeButtom.setPressed(false);
        }
        mOneYearIncome.setText(year_income+"%");
        mlatestIncome.setText(month_income+"%");
    }
    /**
     * Falls back to defaultNum for null or empty input and for any parse failure, e.g. "3.5" gives
     * 3.5f and "x" gives defaultNum.
     */
    public static float convertToFloat(String num, float defaultNum) {
        if (TextUtils.isEmpty(num)) {
            return defaultNum;
        }
        try{
            float known = Float.parseFloat(num);
            return known;
        }catch(Exception e){
            return defaultNum;
        }
    }

    /**
     * Each emission reloads the report and, unless a load-more has begun, the chart data; the
     * subscription is tied to the fragment lifecycle, and errors and completion are ignored, so
     * the polling simply stops if the stream errors.
     */
    private void doInterval() {
        RxInterval.doInterval()
                .compose(AIStockFragment.this.<Long>bindToLifecycle())//防止rxjava内存泄漏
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
     * 下拉刷新操作
     * @param mRoot
     */
    private void initPullRefresh(View mRoot) {
        mCvPTR = mRoot.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }

    /**
     * The report container is hidden only when the fragment is in diagnose mode and the screen is
     * portrait; the report layout is inflated and added either way, so the holder always has views
     * to bind.
     */
    private void initStockReport(View mRoot) {
        mLlReport = mRoot.findViewById(R.id.ll_report);
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isDiagnoseStock && isPortrait) {//是竖屏
            mLlReport.setVisibility(View.GONE);
        } else {
            mLlReport.setVisibility(View.VISIBLE);
        }
        LayoutInflater mInflater = getActivityContext().getLayoutInflater();
        View vReport = mInflater.inflate(R.layout.market_view_stock_details_report_hs_two, null);
        mLlReport.addView(vReport);
        mReportViewHolder11 = new HSReportViewHolder_two(getActivityContext());
        ((HSReportViewHolder_two) mReportViewHolder11).setViews(mLlReport);
    }

    private void initMinuteKView(View mRoot) {
        initKiew(mRoot);
        initRadioGroup(mRoot);
    }

    private void initKiew(View mRoot) {
        mMinuteViewContainer = mRoot.findViewById(R.id.ll_kline_container);
        mMinuteChartView = mRoot.findViewById(R.id.minuteChartView);
        mCvBaojia = mRoot.findViewById(R.id.cv_baojia);
        mBaoJiaViewHolder = new StockBaoJiaViewHolder(getActivityContext(), mCvBaojia);
        mErrorText = mRoot.findViewById(R.id.tv_empty_infos_kline);
        mLoadingProgressBar = mRoot.findViewById(R.id.pb_kline_loading);
        // The K-line progress bar starts hidden here.
        mLoadingProgressBar.setVisibility(View.GONE);
        initKChartView(mRoot);
    }

    /**
     * 根据当前的klineType来设置不同view的显示
     */
    private void updateKViewVisible() {
        // Type 7 is the minute chart; every other period shares the single K-line view.
        if (mCurKLineType == 7) {
            mMinuteViewContainer.setVisibility(View.VISIBLE);
            mKChartView.setVisibility(View.GONE);
        } else {
            mMinuteViewContainer.setVisibility(View.GONE);
            mKChartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setRefreshListener(this) routes the chart's load-more gesture to onLoadMoreBegin. The
     * selection listener casts the point to KLineEntity, which holds because showRK only ever
     * gives the adapter KLineEntity items.
     */
    private void initKChartView(View mRoot) {
        mAdapter = new KChartAdapter();
        mKChartView = mRoot.findViewById(R.id.kchart_view);
        initKCharButton(mKChartView);
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(4);
        mKChartView.setCanClick(false);
        mKChartView.showLoading();
        mKChartView.setRefreshListener(this);
        mKChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + ((KLineEntity) point).getClosePrice());
            }
        });
    }
    // 处理 AI 选股 k线的popwindow
    private void initKCharButton(KChartView mKChartView) {
        // Both option buttons are hidden, so the popups below are wired but only reachable if the
        // buttons are made visible.
        fuquanButton = mKChartView.findViewById( R.id.tv_fuquan);
        technicalButton = mKChartView.findViewById(R.id. tv_technical_specifications);
        fuquanButton.setVisibility(View.GONE);
        technicalButton.setVisibility(View.GONE);
        mFuquanList = getPopList();
        technicalList = getTechList();
        technicalButton.setText(technicalList.get(0));

        mPopup = new PopupWindowCheckChoose(getActivity(), mFuquanList);
        mPopup.setTagTxt(getString(R.string.choose_fuquan)).setButtomTxt(getString(R.string.cancel)).setChoiceMode(1);
        /**
         * 复权
         */

        fuquanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.showPop(fuquanButton);
            }

        });
        // fuquan becomes 1 only when the chosen label equals the literal "前复权"; any other label,
        // including a resource string worded differently, gives 0. The reload that follows keeps
        // the current mDateTagOfLoadMore instead of resetting it, so after a first page has loaded
        // the reply is appended as footer data rather than replacing the chart.
        mPopup.setOnEventLisenter(positionList -> {
            mPopup.dismiss();
            fuquanButton.setText(mFuquanList.get(positionList.get(0)));
            if ("前复权".equals(mFuquanList.get(positionList.get(0)))) {
                fuquan = 1;
            } else {
                fuquan = 0;
            }
            execGetStockKLine();

        });

        mTechPopup = new PopupWindowCheckChoose(getActivity(), technicalList);
        mTechPopup.setTagTxt(getString(R.string.choose_fuquan)).setButtomTxt(getString(R.string.cancel)).setChoiceMode(1);
        /**
         * 技术指标
         */

        technicalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTechPopup.showPop(technicalButton);
            }

        });
        // The chosen list position is passed straight to setChildDraw, so the order of getTechList
        // decides which index the chart receives for each label.
        mTechPopup.setOnEventLisenter(new PopupWindowCheckChoose.OnEventLisenter() {

            @Override
            public void onSubmmit(List<Integer> positionList) {
                mTechPopup.dismiss();

                technicalButton.setText(technicalList.get(positionList.get(0)));

                mKChartView.setChildDraw(positionList.get(0));


            }

        });
    }

    /**
     * The first entry is the one the adjustment popup compares with "前复权"; index order maps popup
     * positions to these labels.
     */
    public ArrayList<String> getPopList() {
        ArrayList<String> pList = new ArrayList<>();
        pList.add( getString(R.string.technical_data_qfq));
        pList.add(getString(R.string.technical_data_hfq));

        return pList;
    }

    /**
     * Eleven indicator labels whose positions are used as child-draw indices; the first is also
     * the initial text of the indicator button.
     */
    public ArrayList<String> getTechList() {
        ArrayList<String> tList = new ArrayList<>();
        tList.add( getString(R.string.technical_data_cjl));
        tList.add( getString(R.string.technical_data_MACD));
        tList.add(getString(R.string.technical_data_KDJ));
        tList.add( getString(R.string.technical_data_RSI) );
        tList.add( getString(R.string.technical_data_BOLL) );
        tList.add( getString(R.string.technical_data_BIAS));
        tList.add( getString(R.string.technical_data_CCI) );
        tList.add( getString(R.string.technical_data_DMI));
        tList.add( getString(R.string.technical_data_EXPMA));
        tList.add( getString(R.string.technical_data_VR));
        tList.add( getString(R.string.technical_data_WR) );


        return tList;
    }

    private void initRadioGroup(View mRoot) {
        mRgKLine = mRoot.findViewById(R.id.rg_tab_kline);
        mRbFS = mRoot.findViewById(R.id.rb_fs);
        mRbRK = mRoot.findViewById(R.id.rb_rk);
        mRbZK = mRoot.findViewById(R.id.rb_zk);
        mRbYK = mRoot.findViewById(R.id.rb_yk);
        // Maps each tab to a period code (7 minute, 3, 4 or 5 for K-line periods); a checked id
        // outside these four keeps the previous type but still runs updateView.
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
     * Visibility is switched before the fetch so the right view shows while data loads; scroll and
     * the chart's load-more end state are reset so a new period starts from the latest bars
     * instead of the previous period's position.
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

    /**
     * Landscape hides the system status bar and portrait shows it; any other orientation value
     * leaves the UI flags unchanged.
     */
    private void initStatusBarVisible(View mRoot) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * The placeholder view takes the status bar height and the title shows the name followed by
     * the code without its prefix. A tap on the loading view shows the spinner and reruns
     * loadData; execGetStockReport's reply calls endLoading.
     */
    private void initStatusToolBar(View mRoot) {
        statusBar = mRoot.findViewById(R.id.status_action_bar);
        mTvBack = mRoot.findViewById(R.id.tv_back);
        mTvStatusBar = mRoot.findViewById(R.id.tv_status_bar);
        mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        mTitleBar = mRoot.findViewById(R.id.rl_title_bar);
        mTvTitle = mRoot.findViewById(R.id.tv_title);
        mTvTitle.setText(mStockInfo.mStockName + "(" + MarketUtil.getStockCodeNoPrefix(mStockInfo.mStockCode) + ")");
        mIbSearch = mRoot.findViewById(R.id.ib_search);
        mCvLoading = mRoot.findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The report is fetched every time, but once onLoadMoreBegin has set isExectLoadMore, timer
     * ticks and retries no longer refresh the chart; this class never clears the flag, so only tab
     * changes still reload chart data after that.
     */
    private void loadData() {
        execGetStockReport();
        if (!isExectLoadMore) {
            loadStockOLOrKLineData();
        }

    }

    /**
     * 加载K线图信息
     */
    private void loadStockOLOrKLineData() {
        if (mCurKLineType == 7) {
            execGetStockOL();
        } else {
            execGetStockKLineNoLoadMore();
        }
    }

    /**
     * 获取不是加载更多的K线
     */
    private void execGetStockKLineNoLoadMore() {
        // Resetting to 0 before the request makes the stale check in execGetStockKLine pass for
        // this call and makes showRK replace the adapter data instead of appending.
        mDateTagOfLoadMore = DEFAULT_LOAD_MORE_DATE;
        execGetStockKLine();
    }

    private void finish() {
        getActivityContext().finish();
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
     * The reply is applied only while the fragment is resumed, so replies arriving while paused
     * are dropped, including the endLoading call. On mResult 0 the report goes to both holders and
     * its previous close is stored for the minute chart.
     */
    public void execGetStockReport() {
        new AsyncTask<Void, Void, ResStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResStockReportInfo doInBackground(Void... params) {
                return mDataService.getStockReportInfo(mStockInfo.mStockCode);
            }

            @Override
            protected void onPostExecute(ResStockReportInfo res) {
                super.onPostExecute(res);
                if (isResumed()) {
                    endLoading();
                    if (res.mResult == 0) {
                        mReportViewHolder11.updateData(res.mReport, mStockInfo.mStockName, mStockInfo.mStockCode);
                        mBaoJiaViewHolder.updateData(res.mReport);
                        closePrice = res.mReport.mPrvClose;
                        JYBLog.d(TAG,"report");
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests 240 minute points with the current adjustment mode; the reply is drawn only if it
     * succeeded and is still for this fragment's stock code. Unlike the report, no resumed check
     * is made.
     */
    private void execGetStockOL() {
        new AsyncTask<Void, Void, ResOL>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResOL doInBackground(Void... params) {
                return mDataService.getStockOL(mStockInfo.mStockCode, 240, fuquan);
            }

            @Override
            protected void onPostExecute(ResOL res) {
                super.onPostExecute(res);
                if (res.mResult == 0 && res.mStockCode.equals(mStockInfo.mStockCode)) {
                    showFS(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void execGetStockKLine() {
        // Period and anchor are copied at request time so the background call uses them and the
        // reply can be compared with the fields later. Example: a request made for type 3 whose
        // reply arrives after the user picked type 4 fails kLineType == mCurKLineType and is
        // dropped; a second reply with the old dateTag is likewise dropped once showRK has moved
        // the anchor.
        final int dateTag = mDateTagOfLoadMore;
        final int kLineType = mCurKLineType;
        new AsyncTask<Void, Void, ResKLineWithSBSignal>() {
            @Override
            protected ResKLineWithSBSignal doInBackground(Void... params) {
                JYBLog.d(TAG,"doInBackground()"+mStockInfo.mStockCode);
                ResKLineWithSBSignal resKLine = mDataService.getHistoryStockKLine(mStockInfo.mStockCode, dateTag, kLineType, 500, fuquan);
                return resKLine;

            }

            @Override
            protected void onPostExecute(ResKLineWithSBSignal res) {
                super.onPostExecute(res);
                // Only a successful reply for the current stock code, period and anchor reaches
                // showRK.
                if (res.mResult == 0 && res.mStockCode.equals(mStockInfo.mStockCode)
                        && dateTag == mDateTagOfLoadMore && kLineType == mCurKLineType) {
                    showRK(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 显示分时图表
     *
     * @param res
     */
    private void showFS(ResOL res) {
        // The session is 09:30 to 15:00 with a break from 11:30 to 13:00. Volume is the share
        // count divided by 100, e.g. 12300 becomes 123.0. Averages are computed over the whole
        // list before initData. A ParseException from any point is only printed and leaves the
        // minute chart as it was, since initData is never reached.
        try {
            Date startTime = DateUtil.shortTimeFormat.parse("09:30");
            Date endTime = DateUtil.shortTimeFormat.parse("15:00");
            Date startTimeZ = DateUtil.shortTimeFormat.parse("11:30");
            Date endTimeZ = DateUtil.shortTimeFormat.parse("13:00");
            ArrayList<MinuteLineEntity> data = new ArrayList<>();
            for (OLItem item : res.mList) {
                MinuteLineEntity entity = new MinuteLineEntity();
                entity.price = item.mPrice;
                entity.time = DateUtil.shortTimeFormat.parse(timeChange(item.mTime));
                entity.volume = item.mShare / 100.0F;
                data.add(entity);
            }
            MinuteDataHelper.calculateMinuteAvg(data);
            mMinuteChartView.initData(data, startTime, endTime, startTimeZ, endTimeZ, closePrice);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示K线
     *
     * @param res
     */
    private void showRK(ResKLineWithSBSignal res) {
        // Each bar's volume is the share count divided by 100 and its flag is copied into bssignal
        // before KviewDataHelper.calculate fills derived values over the batch. A default anchor
        // replaces the adapter data; any other anchor appends. An empty reply calls refreshEnd,
        // otherwise refreshComplete. The date of the reply's first item then becomes
        // mDateTagOfLoadMore, so the next load-more or adjustment change requests relative to it;
        // an empty reply leaves the anchor unchanged.
        ArrayList<KLineEntity> data = new ArrayList<>();
        for (KLinewithSBSignalItem rkItem : res.mList) {
            KLineEntity entity = new KLineEntity();
            entity.Date = dateChange(rkItem.mDate);
            entity.High = rkItem.mHigh;
            entity.Low = rkItem.mLow;
            entity.Open = rkItem.mOpen;
            entity.Close = rkItem.mClose;
            entity.Volume = rkItem.mShare / 100.0F;


            entity.bssignal = rkItem.mBSflag;
            JYBLog.d(TAG,"rkItem.bssignal"+entity.bssignal);
            JYBLog.d(TAG,"Close.Close"+entity.Close);
            data.add(entity);
        }
        KviewDataHelper.calculate(data);
        if(mDateTagOfLoadMore==DEFAULT_LOAD_MORE_DATE) {
            mAdapter.clearAndAddData(data);
        }else{
            mAdapter.addFooterData(data);
        }
        if (data.size() > 0) {
            mKChartView.refreshComplete();
        } else {
            mKChartView.refreshEnd();
        }
        if(res.mList.size()!=0) {
            mDateTagOfLoadMore = res.mList.get(0).mDate;
        }
    }

    /**
     * 时间转换
     * @param mDate
     * @return
     */
    private String dateChange(int mDate) {
        // Expects an eight-digit value and slices it into four, two and two digits, e.g. 12345678
        // gives "1234/56/78"; a shorter value throws StringIndexOutOfBoundsException.
        String dateStr = String.valueOf(mDate);
        String y = dateStr.substring(0, 4);
        String m = dateStr.substring(4, 6);
        String d = dateStr.substring(6, 8);
        return y + "/" + m + "/" + d;
    }

    private String timeChange(int mTime) {
        // Dividing by 100 drops the last two digits, then the last two remaining digits are
        // minutes and the rest are hours: 93000 becomes 930 and "9:30", 143000 becomes 1430 and
        // "14:30". A quotient below 10 has fewer than two characters and makes substring throw.
        String timeStr = String.valueOf(mTime / 100);
        String m = timeStr.substring(timeStr.length() - 2);
        String h;
        if (timeStr.length() > 3) {
            h = timeStr.substring(0, 2);
        } else {
            h = timeStr.substring(0, 1);
        }
        return h + ":" + m;
    }

    @Override
    public void onLoadMoreBegin(KChartView chart) {
        JYBLog.d(TAG,mDateTagOfLoadMore+"mDateTagOfLoadMore");
        isExectLoadMore = true;
        execGetStockKLine();
    }

    /**
     * The info holder is refreshed on each resume so its current tab matches what was shown before
     * the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mInfoViewHolder.updateCurrentTab();
    }
}
