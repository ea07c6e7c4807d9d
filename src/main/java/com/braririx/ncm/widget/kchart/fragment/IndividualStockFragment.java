/*
 * Shows one stock's detail screen: a quote report, a minute chart or a K-line chart for the chosen
 * period, a button that adds the stock to the user's list, and a horizontal list of related
 * rankings. initBundle reads the arguments, initWidget builds and wires the views, and initData
 * runs the first loadData, starts a periodic refresh and, for stock types not starting with "I",
 * requests the ranking list. Each network call runs in an AsyncTask against the shared
 * TCPDataService and is applied to the views in onPostExecute. The fields mCurKLineType,
 * mDateTagOfLoadMore, fuquan and closePrice hold the state that ties chart requests to what is
 * currently shown.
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
import android.view.ViewGroup;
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
import com.braririx.ncm.comm.MyApplication;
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
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.markets.activity.StockListOfBlockActivity;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.view.HSIndexReportViewHolder;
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
import com.braririx.ncm.xuangu_discovery.activity.adapter.RecyclerAdapter;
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

/**
 * Fragment for one stock; it also acts as the K-chart's refresh listener, so scrolling the chart
 * to its end calls onLoadMoreBegin here.
 */
public class IndividualStockFragment extends BaseFragment implements KChartView.KChartRefreshListener {
    private static final String STOCK_INFO = "stock_info";
    private static final String IS_DIAGNOSE_STOCK = "is_diagnose_stock";
    private BaseStockInfo mStockInfo;

    /**
     * Date tag meaning "no earlier page": a request made with it is a fresh load, and showRK then
     * replaces the chart data instead of appending to it.
     */
    private static final int DEFAULT_LOAD_MORE_DATE = 0;
    private static final String TAG = "IndividualStockFragment";

    private PullToRefreshScrollView mCvPTR;
    private View mCvLoading;
    private LoadingViewHolder mLoadingHolder;

    private View mCvBaojia;
    private StockBaoJiaViewHolder mBaoJiaViewHolder;

    private LinearLayout mLlReport;
    private ReportViewHolder mReportViewHolder;

    private LinearLayout mMinuteViewContainer;
    private MinuteChartView mMinuteChartView;
    private KChartView mKChartView;
    private TextView mErrorText;
    private ProgressBar mLoadingProgressBar;

    private TextView fuquanButton;
    private TextView technicalButton;
    private PopupWindowCheckChoose mPopup;
    private PopupWindowCheckChoose mTechPopup;

    private StockInfoView_twoHolder mInfoViewHolder;
    private TCPDataService mDataService = TCPDataService.getInstance();

    private boolean isDiagnoseStock;
    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private RadioButton mRbRK;
    private RadioButton mRbZK;
    private RadioButton mRbYK;

    /**
     * Selected chart period, matching the radio group's codes; the default of 7 makes the minute
     * chart the first one shown and fetched.
     */
    private int mCurKLineType = 7;
    /**
     * Date sent with the next K-line request; it is reset to DEFAULT_LOAD_MORE_DATE for a fresh
     * load and advanced by showRK to the first returned item's date for paging.
     */
    private int mDateTagOfLoadMore = DEFAULT_LOAD_MORE_DATE;
    /**
     * Set once the chart asks for more history; while it is true, loadData refreshes only the
     * report.
     */
    private boolean isExectLoadMore = false;
    private KChartAdapter mAdapter;
    /**
     * Previous close taken from the latest successful report and passed to the minute chart in
     * showFS.
     */
    private float closePrice;
    /**
     * Read once when the fragment is built; showRK uses it to decide whether buy/sell flags are
     * kept.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    private ArrayList<String> mFuquanList=new ArrayList<String>();
    private ArrayList<String> technicalList=new ArrayList<String>();
    /**
     * Sent with both minute and K-line requests; the adjustment popup sets it to 1 or 0.
     */
    private int fuquan=1;//1前复权，其余为0

    private TextView save_tv;
    private View statusBar;
    private TextView tetle_text;
    private ImageView tetle_back;
    private ImageButton mIbSearch;
    private TextView mTvTitle;
    private View stockInfos;
    private RelativeLayout mTitleBar;
    private TextView mTvStatusBar;

    private TbMyStockHelper mMyStockService;
    /**
     *显示排名的列表
     */
    private LinearLayout list_re;
    private RecyclerView re_list;
    private RecyclerAdapter mRecyclerAdapter;
    private ArrayList<MOBILEGNItem> mDatas = new ArrayList<MOBILEGNItem>();
    private Observable observable;

    //我的数据 ---> 自选
    private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<BaseStockInfo>();
    private String mHistroryUID;   //数据库用的 UID
    public MPreferences mPreferences;


    //数据转换
    private ShuJuUtil mShuJuUtil;
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // mStockInfo is used right away in the log below and throughout the fragment, so the
        // bundle must carry STOCK_INFO, as newInstance does.
        mStockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
        isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);
        //自选股票初始化
        mMyStockService = new TbMyStockHelper(getActivity());
        //获取数据
        mPreferences = MPreferences.getInstance(getActivity());
        //数据转换
        mShuJuUtil=new ShuJuUtil();
        JYBLog.d("IndividualStockFragment","这里是接收到的数据:"+mStockInfo.getStockCode()+ mStockInfo.getStockName());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // History uid used as the second target of execAddMyStock; it falls back to "-2" when no
        // value is stored.
        mHistroryUID  =  mPreferences.getString("historyuid","-2");
        //重置
        mMyStocks.clear();

        // The "已添加" check reads the user's list (the uid the add writes to). An empty list, or no
        // matching code, leaves the button enabled as "加自选".
        mMyStocks = mMyStockService.getMyStock(mPreferences.getString("uid", "-1"));
        save_tv = (TextView) root.findViewById(R.id.save_tv);
        save_tv.setVisibility(View.VISIBLE);
        // Any list entry whose code equals this stock sets the "已添加" state and stops the loop;
        // entries before a match only set the enabled "加自选" state.
        if (mMyStocks.size()>0){
            for (int  i=0;i<mMyStocks.size();i++){
                if (mMyStocks.get(i).getStockCode().equals(mStockInfo.mStockCode)){
                    save_tv.setText("已添加");
                    save_tv.setTextColor(Color.parseColor("#999999"));
                    save_tv.setEnabled(false);
                    break;
                }else {
                    save_tv.setText("加自选");
                    save_tv.setEnabled(true);
                }
            }
        }else {
            save_tv.setText("加自选");
            save_tv.setEnabled(true);
        }
        // Landscape hides the status bar; portrait passes View.VISIBLE, which is 0 and clears the
        // system UI flags.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置为垂直，状态栏可见
            root.setSystemUiVisibility(View.VISIBLE);
        }

        list_re = (LinearLayout) root.findViewById(R.id.list_re);
        re_list = (RecyclerView) root.findViewById(R.id.re_list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        re_list.setLayoutManager(linearLayout);
        re_list.setNestedScrollingEnabled(false);

        statusBar = root.findViewById(R.id.status_action_bar);
        // The shared status/action bar is hidden here; the title bar and tv_status_bar below are
        // used in its place.
        statusBar.setVisibility(View.GONE);
        tetle_text = (TextView) root.findViewById(R.id.tetle_text);

        // Title shows the name followed by the code with its market prefix removed, in brackets;
        // both pass through ShuJuUtil.getStr first.
        tetle_text.setText(mShuJuUtil.getStr(mStockInfo.mStockName) + "(" + MarketUtil.getStockCodeNoPrefix(mShuJuUtil.getStr(mStockInfo.mStockCode)) + ")");

        tetle_back = (ImageView) root.findViewById(R.id.tetle_back);

        mTvStatusBar = (TextView) root.findViewById(R.id.tv_status_bar);
        ViewGroup.LayoutParams layoutParams = mTvStatusBar.getLayoutParams();
        // Sizes the spacer view to the status bar height so the title bar sits below it.
        layoutParams.height = getStatusBarHeight();


        mTitleBar = (RelativeLayout) root.findViewById(R.id.rl_title_bar);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mTvTitle.setText(mShuJuUtil.getStr(mStockInfo.mStockName) + "(" + MarketUtil.getStockCodeNoPrefix(mShuJuUtil.getStr(mStockInfo.mStockCode)) + ")");

        mIbSearch = (ImageButton) root.findViewById(R.id.ib_search);
        mCvLoading = root.findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        // Tapping the loading view shows the spinner again and repeats the full loadData sequence.
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        //搜索
        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStockSearchActivity();
            }
        });

        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //加自选按钮点击
        save_tv.setOnClickListener(new View.OnClickListener() {
            // The button switches to the added state as soon as it is tapped; the insert runs in
            // the background and its result does not change the button.
            @Override
            public void onClick(View v) {
                //实行添加
                execAddMyStock(mStockInfo);

                save_tv.setText("已添加");
                save_tv.setEnabled(false);
                save_tv.setTextColor(Color.parseColor("#999999"));
            }
        });

        initStockReport(root);
        initMinuteKView(root);
        //股票信息
        stockInfos = root.findViewById(R.id.cv_stock_infos);
        mInfoViewHolder = new StockInfoView_twoHolder(getActivityContext(),mStockInfo.mStockName, mStockInfo.mStockCode, root, isDiagnoseStock);
        // Stock types starting with "I" hide the stock info block and the ranking list; initData
        // applies the same test and only requests rankings for the other types.
        if (mStockInfo.mStockType.startsWith("I"))
        {
            stockInfos.setVisibility(View.GONE);
            list_re.setVisibility(View.GONE);
        }else {
            stockInfos.setVisibility(View.VISIBLE);
            list_re.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 加自选
     * @param mStockInfo
     */
    public void execAddMyStock(final BaseStockInfo mStockInfo){
        // Writes the stock under the history uid and then under the user uid; the task's result is
        // the second insert's return value.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<BaseStockInfo> baseStockInfos = new ArrayList<BaseStockInfo>();
                baseStockInfos.add(mStockInfo);
                mMyStockService.insertMyStock(mHistroryUID, baseStockInfos);
               return   mMyStockService.insertMyStock(mPreferences.getString("uid","-1"), baseStockInfos);
            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);
                isAdded.booleanValue();
            }
        }.execute();
    }


    @Override
    protected void initData() {
        super.initData();
        // The first load runs before the interval is started, so data is requested immediately
        // instead of waiting for the first tick.
        loadData();
        doInterval();
        if (mStockInfo.mStockType.startsWith("I"))
        {
            stockInfos.setVisibility(View.GONE);
            list_re.setVisibility(View.GONE);
        }else {
            stockInfos.setVisibility(View.VISIBLE);
            list_re.setVisibility(View.VISIBLE);
            execSubscribIndexPush();
        }
    }

    private void doInterval() {
         // bindToLifecycle ties the subscription to the fragment's lifecycle; each emitted value
         // logs and repeats loadData.
         RxInterval.doInterval()
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        JYBLog.d(TAG, value.toString());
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
     * Pull-to-refresh from the top runs the same loadData as the timer.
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

    private void initStockReport(View root) {
        mLlReport = (LinearLayout) root.findViewById(R.id.ll_report);
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        boolean isVertical = ori == Configuration.ORIENTATION_PORTRAIT;
        // In diagnose mode the report row is hidden only in portrait; landscape always shows it.
        if (isDiagnoseStock && isVertical) {
            mLlReport.setVisibility(View.GONE);
        } else {
            mLlReport.setVisibility(View.VISIBLE);
        }
        // One of four report layouts is chosen from orientation and whether MarketUtil.isIndex
        // accepts the stock type; the matching holder is created and then bound to the container.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向报价
            if (MarketUtil.isIndex(mStockInfo.mStockType)) {
                mLlReport.addView(getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hsindex_land, null));
                mReportViewHolder = new HSIndexReportViewHolder(getActivityContext());
            } else {
                mLlReport.addView(getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hs_land, null));
                mReportViewHolder = new HSReportViewHolder_two(getActivityContext());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖向报价
            if (MarketUtil.isIndex(mStockInfo.mStockType)) {
                mLlReport.addView(getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hsindex, null));
                mReportViewHolder = new HSIndexReportViewHolder(getActivityContext());
            } else {
                mLlReport.addView(getActivityContext().getLayoutInflater().inflate(R.layout.market_view_stock_details_report_hs_two, null));
                mReportViewHolder = new HSReportViewHolder_two(getActivityContext());
            }
        }
        mReportViewHolder.setViews(mLlReport);
    }

    private void initMinuteKView(View root) {
        initKiew(root);
        initRadioGroup(root);
    }

    private void initKiew(View root) {
        mMinuteViewContainer = (LinearLayout) root.findViewById(R.id.ll_kline_container);
        mMinuteChartView = (MinuteChartView) root.findViewById(R.id.minuteChartView);
        mCvBaojia = root.findViewById(R.id.cv_baojia);
        mBaoJiaViewHolder = new StockBaoJiaViewHolder(getActivityContext(), mCvBaojia);
        mErrorText = (TextView) root.findViewById(R.id.tv_empty_infos_kline);
        mLoadingProgressBar = (ProgressBar) root.findViewById(R.id.pb_kline_loading);
        mLoadingProgressBar.setVisibility(View.GONE);
        initKChartView(root);
    }

    /**
     * Type 7 shows the minute chart container and hides the K-chart; every other type does the
     * opposite.
     */
    private void updateKViewVisible() {
        if (mCurKLineType == 7) {
            mMinuteViewContainer.setVisibility(View.VISIBLE);
            mKChartView.setVisibility(View.GONE);
        } else {
            mMinuteViewContainer.setVisibility(View.GONE);
            mKChartView.setVisibility(View.VISIBLE);
        }
    }

    private void initKChartView(View root) {
        mAdapter = new KChartAdapter();
        mKChartView = (KChartView) root.findViewById(R.id.kchart_view);
        initKCharButton(mKChartView);
        // The adapter is set before any request, so showRK can fill it through clearAndAddData or
        // addFooterData.
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(4);
        mKChartView.setCanClick(true);
        mKChartView.showLoading();
        // Registers this fragment so load-more requests from the chart reach onLoadMoreBegin.
        mKChartView.setRefreshListener(this);

        /** 设置点表选中回调 */
        mKChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                KLineEntity data = (KLineEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + data.getClosePrice());
            }
        });
    }

    private void initKCharButton(KChartView mKChartView) {
        // Both buttons are looked up inside the chart view, not the fragment root, so the chart's
        // layout must contain these ids.
        fuquanButton = (TextView)mKChartView.findViewById(R.id.tv_fuquan);
        technicalButton = (TextView)mKChartView.findViewById(R.id.tv_technical_specifications);

        mFuquanList = getPopList();
        technicalList = getTechList();

        // The indicator button starts with the first entry of getTechList.
        technicalButton.setText(technicalList.get(0));

        mPopup = new PopupWindowCheckChoose(getActivity(), mFuquanList);
        mPopup.setTagTxt(getString(R.string.choose_fuquan)).setButtomTxt(getString(R.string.cancel)).setChoiceMode(1);
        fuquanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.showPop(fuquanButton);
            }
        });


        // The popup is created with choice mode 1 and only the first selected position is read;
        // picking the entry equal to "前复权" sets fuquan to 1, any other entry sets 0.
        mPopup.setOnEventLisenter(positionList ->{
            mPopup.dismiss();
            fuquanButton.setText(mFuquanList.get(positionList.get(0)));
            if("前复权".equals(mFuquanList.get(positionList.get(0)))){
                fuquan = 1;
            }else{
                fuquan = 0;
            }
            // A new adjustment invalidates loaded pages, so the K-line is reloaded from the latest
            // date rather than paged.
            execGetStockKLineNoLoadMore();

        });


        mTechPopup = new PopupWindowCheckChoose(getActivity(), technicalList);
        mTechPopup.setTagTxt(getString(R.string.choose_fuquan)).setButtomTxt(getString(R.string.cancel)).setChoiceMode(1);
        technicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTechPopup.showPop(technicalButton);
            }
        });


        // The selected position is passed straight to setChildDraw, so the order of getTechList
        // decides which index each label sends to the chart.
        mTechPopup.setOnEventLisenter(positionList ->{
            mTechPopup.dismiss();
            technicalButton.setText(technicalList.get(positionList.get(0)));
            mKChartView.setChildDraw(positionList.get(0));
        });


    }


    public ArrayList<String> getPopList(){
        ArrayList<String> mList = new ArrayList<>();
        mList.add(getString(R.string.technical_data_qfq));
        mList.add(getString(R.string.technical_data_hfq));
        return mList;
    }

    public ArrayList<String> getTechList(){
        ArrayList<String> mList = new ArrayList<>();
        mList.add(getString(R.string.technical_data_cjl));
        mList.add(getString(R.string.technical_data_MACD));
        mList.add(getString(R.string.technical_data_KDJ));
        mList.add(getString(R.string.technical_data_RSI));
        mList.add(getString(R.string.technical_data_BOLL));
        mList.add(getString(R.string.technical_data_BIAS));
        mList.add(getString(R.string.technical_data_CCI));
        mList.add(getString(R.string.technical_data_DMI));
        mList.add(getString(R.string.technical_data_EXPMA));
        mList.add(getString(R.string.technical_data_VR));
        mList.add(getString(R.string.technical_data_WR));
        return mList;
    }

    private void initRadioGroup(View root) {
        mRgKLine = (RadioGroup) root.findViewById(R.id.rg_tab_kline);
        mRbFS = (RadioButton) root.findViewById(R.id.rb_fs);
        mRbRK = (RadioButton) root.findViewById(R.id.rb_rk);
        mRbZK = (RadioButton) root.findViewById(R.id.rb_zk);
        mRbYK = (RadioButton) root.findViewById(R.id.rb_yk);

        // Each tab change sets mCurKLineType and then reloads through updateView; a checked id
        // matching none of the four keeps the previous type.
        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //7分时、3日线、4周线、5月线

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
     * 切换 K 线周期会刷新当前周期的 K 线
     */
    private void updateView() {
        // The view switch comes first so the visible chart matches the new type, then the scroll
        // position and the chart's end-of-data state are cleared before the fresh request.
        updateKViewVisible();
        initScrollX();
        resetLoadMoreEnd();
        loadStockOLOrKLineData();
    }

    private void resetLoadMoreEnd() {
        mKChartView.resetLoadMoreEnd();
    }

    private void initScrollX() {
        //刷新要重置显示的位置
        mKChartView.setScrollX(0);
    }

    private void initStatusBarVisible(View root) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置为垂直，状态栏可见
            root.setSystemUiVisibility(View.VISIBLE);

        }
    }

    private void loadData() {
        // The report is always refreshed; a successful report also triggers a minute data request
        // from its onPostExecute.
        execGetStockReport();

        if (!isExectLoadMore) {
            loadStockOLOrKLineData();
        }
    }

    private void loadStockOLOrKLineData() {
        // Type 7 uses the minute data request, all other types a K-line request.
        if (mCurKLineType == 7) {
            execGetStockOL();
        } else {
            execGetStockKLineNoLoadMore();
        }
    }

    private void execGetStockKLineNoLoadMore() {
        // Resets the date tag so the request counts as a fresh load and showRK replaces the chart
        // contents.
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
                // Results that arrive while the fragment is not resumed are dropped, so paused
                // screens are not updated.
                if (IndividualStockFragment.this.isResumed()) {
                    endLoading();

                    // Only mResult 0 updates the views; any other result leaves the previous
                    // report on screen.
                    if (res.mResult == 0) {
                        mReportViewHolder.updateData(res.mReport, mStockInfo.mStockName, mStockInfo.mStockCode);


                        // The quote holder is created in initKiew; this check rebuilds it if that
                        // reference is missing.
                        if (mBaoJiaViewHolder == null) {
                            mBaoJiaViewHolder = new StockBaoJiaViewHolder(getActivityContext(), mCvBaojia);
                        }
                        mBaoJiaViewHolder.updateData(res.mReport);

                        //前收盘价
                        closePrice = res.mReport.mPrvClose;


                        JYBLog.d(TAG, "report");
                        // Requested after closePrice is updated, so the minute chart drawn from
                        // this response uses the new previous close.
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
                // Requests minute data for the current code with a count of 240 and the current
                // fuquan value.
                return mDataService.getStockOL(mStockInfo.mStockCode,240,fuquan);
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


    private void execGetStockKLine() {
        new AsyncTask<Void, Void, ResKLineWithSBSignal>() {
            // Date and type are copied when the task is created, so changes made while the request
            // is in flight do not alter what was asked for or how the reply is checked.
            private final int mRequestDate = mDateTagOfLoadMore;
            private final int mRequestType = mCurKLineType;

            @Override
            protected ResKLineWithSBSignal doInBackground(Void... params) {
                return mDataService.getHistoryStockKLine(mStockInfo.mStockCode, mRequestDate, mRequestType, 500, fuquan);
            }

            @Override
            protected void onPostExecute(ResKLineWithSBSignal res) {
                super.onPostExecute(res);
                if (res.mResult == 0)
                {
                    // A response for a different code or period is ignored, so a reply that
                    // arrives after the stock or tab changes cannot overwrite the chart.
                    if (res.mStockCode.equals(mStockInfo.mStockCode) && mRequestType == mCurKLineType)
                    {
                        // Restores the tag used by this request before showRK, so showRK picks
                        // replace or append from the request's own date and then advances it.
                        mDateTagOfLoadMore = mRequestDate;
                        showRK(res);
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showFS(ResOL res) {
        try {
            // Session times are parsed with the same shortTimeFormat as each item's time, so the
            // chart compares values built the same way.
            Date pre = DateUtil.shortTimeFormat.parse("09:30");
            Date post = DateUtil.shortTimeFormat.parse("15:00");
            Date first = DateUtil.shortTimeFormat.parse("11:30");
            Date second = DateUtil.shortTimeFormat.parse("13:00");
            ArrayList<MinuteLineEntity> lineEntities = new ArrayList<>();
            for (OLItem item : res.mList) {
                MinuteLineEntity entity = new MinuteLineEntity();

                entity.price = item.mPrice;
                // Item times pass through timeChange first; a time of 0 gives an empty string,
                // which parse rejects, and the ParseException handler then skips the whole update.
                entity.time = DateUtil.shortTimeFormat.parse(timeChange(item.mTime));
                // Share counts are divided by 100 before they become chart volume.
                entity.volume = item.mShare / 100;
                lineEntities.add(entity);
            }

            // Averages are computed over the full list before the chart is given the data.
            MinuteDataHelper.calculateMinuteAvg(lineEntities);
            mMinuteChartView.initData(lineEntities, pre, post, first, second, closePrice);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showRK(ResKLineWithSBSignal res) {
        ArrayList<KLineEntity> data = new ArrayList<>();
        double levelVersion;
        for (KLinewithSBSignalItem rkItem : res.mList) {
            KLineEntity entity = new KLineEntity();

            JYBLog.d(TAG, "rkItem.Date" + entity.Date);
            // The integer date is turned into a slash-separated string by dateChange.
            entity.Date = dateChange(rkItem.mDate);
            entity.High = rkItem.mHigh;
            entity.Low = rkItem.mLow;
            entity.Open = rkItem.mOpen;
            entity.Close = rkItem.mClose;
            entity.Volume = rkItem.mShare / 100;

            // The stored level value is parsed through ShuJuUtil.getInt; above 500 the item's
            // buy/sell flag is kept, otherwise the flag is cleared to 0.
            levelVersion =  Double.valueOf(mShuJuUtil.getInt(prd_LEVEL_VERSION));
            if (levelVersion> 500) {
                entity.bssignal = rkItem.mBSflag;
            }else {
                entity.bssignal = 0;
            }

            data.add(entity);
        }
        // Indicator values are computed on this batch before it reaches the adapter.
        KviewDataHelper.calculate(data);

        // A fresh load replaces all chart data; a load-more appends the batch as footer data.
        if (mDateTagOfLoadMore == DEFAULT_LOAD_MORE_DATE) {
            mAdapter.clearAndAddData(data);
        } else {
            mAdapter.addFooterData(data);
        }


        // An empty batch tells the chart there is no more history; a non-empty one only ends the
        // current refresh.
        if (data.size() > 0) {
            mKChartView.refreshComplete();
        } else {
            mKChartView.refreshEnd();
        }

        // The first item's date becomes the date of the next page request; an empty reply keeps
        // the previous tag.
        if (res.mList.size() != 0)
            mDateTagOfLoadMore = res.mList.get(0).mDate;


    }

    /**
     * Expects an eight-digit yyyyMMdd integer and returns yyyy/MM/dd by cutting the digits at
     * positions 4 and 6.
     */
    private String dateChange(int date) {
        JYBLog.d(TAG, "dateChange" + date);
        String x = String.valueOf(date);
        String xx = x.substring(0, 4);
        String xxx = x.substring(4, 6);
        String xxxx = x.substring(6, 8);
        return xx + "/" + xxx + "/" + xxxx;
    }

    /**
     * Drops the last two digits, then splits the rest into hours and the last two digits as
     * minutes; for example 93500 gives "935", so "9:35", and 143000 gives "1430", so "14:30".
     */
    private String timeChange(int time) {
        if (time == 0) {
            return "";
        }
        String format;
        String t  = String.valueOf(time / 100);
        String substring = t.substring(t.length() - 2);
        // Four remaining digits give a two-digit hour, otherwise a one-digit hour is taken, so the
        // hour is never zero-padded.
        if (t.length() > 3) {
            format = t.substring(0, 2);
        }else {
            format = t.substring(0, 1);
        }
        format += ":";
        format += substring;

        return format;
    }

    /**
     * 加载更多的回调
     */
    @Override
    public void onLoadMoreBegin(KChartView chart) {
        JYBLog.d(TAG, mDateTagOfLoadMore + "mDateTagOfLoadMore");
        // From here on loadData refreshes only the report; the K-line request reuses the date tag
        // left by the last showRK.
        isExectLoadMore = true;
        execGetStockKLine();
    }

    /**
     * Builds the fragment with the stock and diagnose flag that initBundle reads.
     */
    public static IndividualStockFragment newInstance(BaseStockInfo stockInfo, boolean isDiagnoseStock) {
        Bundle b = new Bundle();
        b.putSerializable(STOCK_INFO, stockInfo);
        // The flag is stored as a boxed Boolean through putSerializable; initBundle's getBoolean
        // reads it back under the same key.
        b.putSerializable(IS_DIAGNOSE_STOCK, isDiagnoseStock);
        IndividualStockFragment fragment = new IndividualStockFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_individual_stock;
    }

        //行业 ------> 推送订阅
    public void execSubscribIndexPush(){
        new AsyncTask<Void, Void, MOBILEGNRank>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MOBILEGNRank doInBackground(Void... params) {
                // Requests the related rankings for this stock code.
                return mDataService.getMOBILEREQUESTGN(mStockInfo.mStockCode);
            }

            @Override
            protected void onPostExecute(MOBILEGNRank res_str) {
                super.onPostExecute(res_str);
                    //进行数据转换
                    mDatas = new ArrayList<MOBILEGNItem>();
                mDatas.clear();
                // Only mResult 0 changes the list; other results leave its visibility as set in
                // initData.
                if (res_str.mResult == 0) {
                    mDatas =  res_str.datas;

                    // A non-empty list gets a new adapter on every response; an empty one hides
                    // the ranking area.
                    if (res_str.datas.size()>0){
                        //数据值大于0 的情况
                        list_re.setVisibility(View.VISIBLE);
                        mRecyclerAdapter = new RecyclerAdapter(getActivity(), res_str.datas);
                        re_list.setAdapter(mRecyclerAdapter);
                        mRecyclerAdapter.setOnItemClickListener(new Re_OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position,MOBILEGNItem data ) {
                                // The tapped item's block name and item code fill a BlockRankItem
                                // with both change values set to 0 before the block's stock list
                                // opens.
                                BlockRankItem bl = new BlockRankItem();
                                bl.setBlockName(data.BlockName);
                                bl.setStockName(data.itemCode);
                                bl.setStockZdf(0.0f);
                                bl.setBlockZdf(0.0f);
                                StockListOfBlockActivity.intentMe(getActivity(), bl);
                            }
                        });
                    } else{
                        //数据值等于0 的情况
                        list_re.setVisibility(View.GONE);

                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initStatusToolBar(View root) {

    }
}
