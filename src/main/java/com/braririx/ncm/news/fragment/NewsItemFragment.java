/*
 * Shows one paged list of news or notices inside a pull-to-refresh ListView, loading its data from
 * DataManager on a background AsyncTask. The arguments set by newInstance fix the channel id, the
 * list type (1 asks for channel news, any other value asks for notices) and the position that
 * isSelected compares. Resuming, page selection and pull-down all load page 1, and pull-up loads
 * the next page until the server marks the end. execReqNews cancels any earlier task before
 * starting a new one, whose result goes to updateData; that method replaces or extends mNewsDatas
 * and stores the page counter and end flag the server returned.
 */
package com.braririx.ncm.news.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.BaseRepond;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.datamanager.NewsItem;
import com.braririx.ncm.datamanager.NoticItem;
import com.braririx.ncm.datamanager.RequestGetChannnelNewsList;
import com.braririx.ncm.datamanager.RequestGetNoticNewsList;
import com.braririx.ncm.datamanager.RespondGetChannnelNewsList;
import com.braririx.ncm.datamanager.RespondGetNoticNewsList;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.news.adapter.NewsItemAdapter;

import java.util.ArrayList;

public class NewsItemFragment extends PageFragment {

    private static final String TAG = NewsItemFragment.class.getSimpleName();
    /**
     * Stays null when the host is not a MainTab_twoActivity, which makes isSelected false and so
     * suppresses failure toasts.
     */
    private MainTab_twoActivity mActivity;
    private BaseActivity mHost;
    private String mTitle = "";
    private String mId = ""; // 频道id
    private int mType = 0;
    private int mPosition = 0;
    private boolean mIsMyStockNews = false;
    private ArrayList<String> mStockCodes=new ArrayList<String>();
    // 自选股数据库类
    TbMyStockHelper mStockService;
    private PullToRefreshListView mCvPTR;
    private ListView mLvNews;
    private ProgressBar mPbLoading;
    private NewsItemAdapter mAdapter;
    private DataManager mDataManager = DataManager.getInstance();
    /**
     * Page counter and end flag are kept as the strings the server sends; mIsEnd "1" stops further
     * pull-up loads.
     */
    private String mPage = "1";
    private String mIsEnd = "0";
    /**
     * The list handed to the adapter; a refresh replaces this reference with a new list rather
     * than clearing it.
     */
    private ArrayList<BaseItem> mNewsDatas = new ArrayList<>();
    /**
     * Only the latest request is kept here, so the next execReqNews can cancel it.
     */
    private AsyncTask<Void, Void, BaseRepond> mTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any BaseActivity may host this page (HotNewsFragment's pager sits in the old
        // MainTabActivity); only MainTab_twoActivity has the news tab isSelected asks about.
        mHost = (BaseActivity) activity;
        mActivity = activity instanceof MainTab_twoActivity ? (MainTab_twoActivity) activity : null;
        mStockService = new TbMyStockHelper(mHost);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.news_fragment_news_item, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Every resume reloads page 1, so returning to the page discards the loaded list and
        // fetches it again.
        execReqNews(true);
    }

    @Override
    public void onPageSelected() {
        // When the fragment is not resumed, nothing is requested here, because onResume will load
        // the list once it is resumed.
        if (isResumed()) {
            execReqNews(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    private void setViews(View rootView) {
        // These keys are written by newInstance; a fragment built without that Bundle has no
        // arguments to read.
        mTitle = getArguments().getString("title");
        mId = getArguments().getString("id");
        Log.e("TAG", "接受输入d :" + mId);
        mType = getArguments().getInt("type");
        mPosition = getArguments().getInt("position");

        // 下拉刷新
        mCvPTR = (PullToRefreshListView) rootView.findViewById(R.id.cv_ptr);
        // BOTH enables the pull-down (refresh) and pull-up (next page) callbacks that setListeners
        // handles.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
        // 资讯列表
        mLvNews = mCvPTR.getRefreshableView();
        mPbLoading = ((ProgressBar) rootView.findViewById(R.id.pb_loading));
        mAdapter = new NewsItemAdapter(mHost, mNewsDatas, mType);
        mLvNews.setAdapter(mAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
                execReqNews(true);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
                execReqNews(false);
            }
        });
    }

    private void execReqNews(final boolean isRefresh) {
        // On the last page, a pull-up only stops the refresh indicator and sends no request.
        if (!isRefresh && "1".equals(mIsEnd)) {
            mCvPTR.onRefreshComplete();
            return;
        }
        // cancel(false) lets a running background call finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so a superseded response never reaches updateData.
        if (mTask != null) {
            mTask.cancel(false);
        }

        // 自选股资讯频道：收集当前用户的自选股代码
        if ("c00006".equals(mId) || "n00005".equals(mId)) {
            mIsMyStockNews = true;
            mStockCodes = new ArrayList<String>();
            ArrayList<BaseStockInfo> list = mStockService.getMyStock(mHost
                    .getUID());
            for (BaseStockInfo myStockInfo : list) {
                mStockCodes.add(myStockInfo.mStockCode);
            }
        }
        // The page counter moves only in updateData. For example, after page "2" a pull-up asks
        // for "3", and a refresh always asks for "1".
        final String page = isRefresh ? "1" : String.valueOf(NumberUtil.getInt(mPage, 0) + 1);
        // Captures the list built for this call, so the background thread uses it even if a later
        // call replaces mStockCodes.
        final ArrayList<String> stockCodes = mStockCodes;
        mTask = new AsyncTask<Void, Void, BaseRepond>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The centre spinner appears only while the list is empty; otherwise the
                // pull-to-refresh header or footer shows the progress.
                if (mNewsDatas.size() == 0) {
                    showLoading();
                } else {
                    dismissLoading();
                }
            }

            @Override
            protected BaseRepond doInBackground(Void... params) {

                int type = mType;
                // Both branches ask for 20 items on the computed page and differ only in the
                // request and response types.
                if (type == 1) {
                    // 获取频道新闻列表
                    RequestGetChannnelNewsList request = new RequestGetChannnelNewsList();
                    request.cid = mId;
                    request.page = page;
                    request.num = "20";
                    request.isPortfolio = mIsMyStockNews;
                    request.stockcodes = stockCodes;
                    RespondGetChannnelNewsList respond = mDataManager
                            .getChannnelNewsList(request);
                    Log.e("TAG", "获取频道新闻列表 ITEM_TYPE_NEWS :1");
                    Log.e("TAG", "11111111111mIdmIdmIdmId mId :" + mId);
                    return respond;
                } else {
                    // 获取公告新闻列表
                    RequestGetNoticNewsList request = new RequestGetNoticNewsList();
                    request.cid = mId;
                    request.page = page;
                    request.num = "20";
                    request.isPortfolio = mIsMyStockNews;
                    request.stockcodes = stockCodes;
                    RespondGetNoticNewsList respond = mDataManager
                            .getNoticNewsList(request);
                    Log.e("TAG", "获取频道新闻列表 ITEM_TYPE_NEWS :");
                    Log.e("TAG", "22222222mIdmIdmIdmId mId :" + mId);
                    return respond;
                }
            }

            @Override
            protected void onPostExecute(BaseRepond res) {
                dismissLoading();
                mCvPTR.onRefreshComplete();
                updateData(res, isRefresh);

            }

            @Override
            protected void onCancelled() {
                // By the time onCancelled runs, execReqNews has already stored the replacement
                // task in mTask, so a superseded task does nothing here and cannot hide the new
                // task's indicators.
                if (mTask == this) {
                    mCvPTR.onRefreshComplete();
                    dismissLoading();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateData(BaseRepond res, boolean isRefresh) {
        // On failure the list and page state stay unchanged, and the message is toasted only while
        // this page is visible, which also guarantees mActivity is non-null.
        if (res.getResult() != 1) {
            if (this.isSelected()) {
                MToast.toast(mActivity, res.getMsg());
            }
            return;
        }
        // A refresh starts a new list and resets the counters before appending, so page 1 replaces
        // the old items instead of duplicating them.
        if (isRefresh) {
            resetData();
        }

        if (res instanceof RespondGetChannnelNewsList) {
            // 频道新闻列表
            RespondGetChannnelNewsList list = ((RespondGetChannnelNewsList) res);
            for (NewsItem item : list.getData().getList()) {
                mNewsDatas.add(item);
            }
            // For example, a response with page "2" and isEndPage "0" makes the next pull-up
            // request page "3".
            mPage = list.getData().getPage();
            mIsEnd = list.getData().getIsEndPage();
        } else if (res instanceof RespondGetNoticNewsList) {
            // 公告新闻列表
            RespondGetNoticNewsList list = ((RespondGetNoticNewsList) res);
            for (NoticItem item : list.getData().getList()) {
                mNewsDatas.add(item);
            }
            mPage = list.getData().getPage();
            mIsEnd = list.getData().getIsEndPage();
        }
        // The adapter receives the current reference, because resetData may have just replaced
        // mNewsDatas.
        mAdapter.updateData(mNewsDatas);
    }

    private void resetData() {
        mNewsDatas = new ArrayList<>();
        mPage = "1";
        mIsEnd = "0";
    }

    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        mPbLoading.setVisibility(View.GONE);
    }

    private void showError(int errorResult, String errMsg) {
        if (mActivity != null) {
            MToast.toast(mActivity, errMsg);
        }
    }

    /**
     * True only when the tab activity is resumed and showing NewsMainFragment, this fragment is
     * resumed, and that activity reports this fragment's position for its type. For example, with
     * mType 2 and mPosition 3 it is true only when getCurrentNewsFragmentItem(2) returns 3.
     */
    public boolean isSelected() {
        boolean flag = (mActivity != null)
                && mActivity.isPageResumed()
                && (mActivity.getCurFragment() instanceof NewsMainFragment)
                && this.isResumed()
                && (mActivity.getCurrentNewsFragmentItem(mType) == mPosition);

        return flag;
    }

    /**
     * Factory that stores the four values as arguments, which setViews reads back when the view is
     * created.
     */
    public static NewsItemFragment newInstance(String title, String id,
                                               int type, int position) {
        Log.e("TAG", "进入的次数 id :" + id);
        JYBLog.i(TAG, "newInstance");
        NewsItemFragment fragment = new NewsItemFragment();
        // 实例化一个Bundle用于存储需要传递的参数
        Bundle args = new Bundle();
        // 向bundle中添加参数
        args.putString("title", title);
        args.putString("id", id);
        args.putInt("type", type);
        args.putInt("position", position);
        // 把bundle设置给此Fragment的参数
        fragment.setArguments(args);
        return fragment;
    }
}
