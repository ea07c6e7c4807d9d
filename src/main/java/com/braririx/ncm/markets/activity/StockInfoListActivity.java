/*
 * Lists news, notices or research reports for one stock, chosen by the "type" extra, in a
 * pull-to-refresh list loaded 20 items per page. onCreate reads the extras, binds the views, wires
 * the back button and refresh listener and sets the title, and the first fetch happens in
 * onResume. Each fetch runs in an AsyncTask that builds a request for the current mPage and stock
 * code and calls DataManager. On success it hands the item list to updateData, which replaces or
 * extends mDatas and refreshes the adapter. Pulling down restarts at page 1, and pulling up asks
 * for the next page until a short page marks the end.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.datamanager.RequestGetStockNewsList;
import com.braririx.ncm.datamanager.RequestGetStockNoticList;
import com.braririx.ncm.datamanager.RequestGetStockYanBaoList;
import com.braririx.ncm.datamanager.RespondGetStockNewsList;
import com.braririx.ncm.datamanager.RespondGetStockNoticList;
import com.braririx.ncm.datamanager.RespondGetStockYanBaoList;
import com.braririx.ncm.markets.adapter.StockNewsAdapter;

import java.util.ArrayList;

public class StockInfoListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Values of the "type" extra; each selects a title in initData and a request kind in
     * execGetCurrentTypeData.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_YANBAO = 2;

    private TextView mTvStatusBar;

    private PullToRefreshListView mCvPTR;
    private ListView mLvInfos;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ProgressBar mPbLoading;


    private String mStockCode = null;
    /**
     * 1-based page number sent with every request; page 1 replaces the list and higher pages
     * append to it.
     */
    private int mPage = 1;
    /**
     * Page size used for end detection in updateData; the requests send the literal "20", which
     * matches it.
     */
    private int mNum = 20;
    /**
     * Set by updateData when a page comes back shorter than mNum; while it is true, pulling up
     * sends no request.
     */
    private boolean isEnd = false;
    /**
     * Becomes true after the first successful update and then stays true; it suppresses the centre
     * progress bar and the reload in onResume.
     */
    private boolean isLoaded = false;

    private int mType = TYPE_NEWS;
    private ArrayList<BaseItem> mDatas = new ArrayList<BaseItem>();
    private DataManager mDataManager = DataManager.getInstance();
    private StockNewsAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_infos_list);
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Also performs the first load, because onResume follows onCreate. Later resumes keep
        // the items already loaded.
        if (!isLoaded) {
            execGetCurrentTypeData();
        }
    }


    private void initIntent()
    {
        mStockCode = getIntent().getExtras().getString("stockCode");
        mType = getIntent().getExtras().getInt("type");
    }

    private void setViews()
    {

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            // With a translucent status bar the spacer takes the bar's height so the header is not
            // drawn under it; otherwise the spacer is removed.
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mLvInfos = mCvPTR.getRefreshableView();
        mAdapter = new StockNewsAdapter(this, mDatas);
        mLvInfos.setAdapter(mAdapter);

        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        // BOTH enables pull down for a refresh and pull up for the next page, both handled by the
        // listener in setListeners.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void setListeners()
    {
        mTvBack.setOnClickListener(this);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                mPage = 1;
                // Only mDatas is replaced here; the adapter keeps showing the old items until
                // updateData delivers page 1.
                mDatas = new ArrayList<BaseItem>();
                execGetCurrentTypeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // When the last page was short no request is made, but onRefreshComplete must
                // still be called or the pull-up indicator stays on screen.
                if (isEnd) {
                    MToast.toast(StockInfoListActivity.this, "没有更多的数据");
                    mCvPTR.onRefreshComplete();
                } else {
                    // The page is advanced before the request, and a failed response steps it
                    // back: if page 3 fails, mPage returns to 2 and the next pull asks for page 3
                    // again.
                    mPage++;
                    execGetCurrentTypeData();
                }
            }

        });
    }

    private void initData()
    {
        // Any other type leaves the title unchanged.
        switch (mType) {
            case TYPE_NEWS:
                mTvTitle.setText("新闻更多");
                break;
            case TYPE_NOTICE:
                mTvTitle.setText("公告更多");
                break;
            case TYPE_YANBAO:
                mTvTitle.setText("研报更多");
                break;
        }
    }

    private void showLoading()
    {
        // Later fetches are started by pulls, which already show the pull-to-refresh indicator, so
        // the centre spinner is used only for the initial fetch.
        if (isLoaded == true) {
            return;
        }
        mPbLoading.setVisibility(View.VISIBLE);
    }

    private void endLoading()
    {
        mPbLoading.setVisibility(View.GONE);
        // Called on success and failure alike, so the pull indicator always ends once a response
        // arrives.
        mCvPTR.onRefreshComplete();
    }


    private void execGetCurrentTypeData()
    {

        // Any other mType starts no request, so the list stays empty and no spinner appears.
        switch (mType) {
            case TYPE_NEWS:
                execGetStockNews();
                break;
            case TYPE_NOTICE:
                execGetStockNotice();
                break;
            case TYPE_YANBAO:
                execGetStockYanBao();
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a pool thread;
     * THREAD_POOL_EXECUTOR lets these tasks run in parallel rather than queued one after another.
     * The three fetch methods differ only in their request and response types.
     */
    public void execGetStockNews()
    {
        new AsyncTask<java.lang.Void, java.lang.Void, RespondGetStockNewsList>() {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showLoading();
            }


            protected RespondGetStockNewsList doInBackground(Void... params)
            {
                RequestGetStockNewsList request = new RequestGetStockNewsList();
                request.setPage(String.valueOf(mPage));
                request.setNum("20");
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(mStockCode);
                request.setStockCodes(temp);
                return mDataManager.getStockNewsList(request);

            }


            protected void onPostExecute(RespondGetStockNewsList res)
            {
                super.onPostExecute(res);
                endLoading();
                // A result of 1 counts as success; a success with no data or no list changes
                // nothing, leaving mPage and isEnd as they were, and a failure on page 1 keeps
                // mPage at 1.
                if (res.getResult() == 1) {
                    if (res.getData() != null && res.getData().getList() != null) {
                        updateData(res.getData().getList());
                    }
                } else if (mPage > 1) {
                    mPage--;
                }

            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execGetStockNotice()
    {
        new AsyncTask<java.lang.Void, java.lang.Void, RespondGetStockNoticList>() {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showLoading();
            }


            protected RespondGetStockNoticList doInBackground(Void... params)
            {
                RequestGetStockNoticList request = new RequestGetStockNoticList();
                request.setNum("20");
                request.setPage(String.valueOf(mPage));
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(mStockCode);
                request.setStockCodes(temp);
                return mDataManager.getStockNoticList(request);

            }


            protected void onPostExecute(RespondGetStockNoticList res)
            {
                super.onPostExecute(res);
                endLoading();
                if (res.getResult() == 1) {
                    if (res.getData() != null && res.getData().getList() != null) {
                        updateData(res.getData().getList());
                    }
                } else if (mPage > 1) {
                    mPage--;
                }

            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execGetStockYanBao()
    {
        new AsyncTask<java.lang.Void, java.lang.Void, RespondGetStockYanBaoList>() {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showLoading();
            }


            protected RespondGetStockYanBaoList doInBackground(Void... params)
            {
                RequestGetStockYanBaoList request = new RequestGetStockYanBaoList();
                request.setPage(String.valueOf(mPage));
                request.setNum("20");
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(mStockCode);

                request.setStockCodes(temp);
                return mDataManager.getStockYanBaoList(request);

            }


            protected void onPostExecute(RespondGetStockYanBaoList res)
            {
                super.onPostExecute(res);
                endLoading();
                if (res.getResult() == 1) {
                    if (res.getData() != null && res.getData().getList() != null) {
                        updateData(res.getData().getList());
                    }
                } else if (mPage > 1) {
                    mPage--;
                }

            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void updateData(ArrayList<BaseItem> datas)
    {
        isLoaded = true;
        // With mNum 20, a page of 12 items sets isEnd, while a full page of 20 leaves it false, so
        // one more pull may return an empty page before the end is detected.
        isEnd = datas.size() < mNum;
        if (mPage == 1) {
            // Page 1 adopts the returned list itself rather than copying it, so later pages are
            // appended to that same list.
            mDatas = datas;
        } else {
            mDatas.addAll(datas);
        }
        mAdapter.updateData(mDatas);
    }


    /**
     * Launcher; type must be one of the TYPE_ constants for a title and data to appear.
     */
    public static void intentMe(BaseActivity activity, String stockCode, int type)
    {
        Intent intent = new Intent(activity, StockInfoListActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


}
