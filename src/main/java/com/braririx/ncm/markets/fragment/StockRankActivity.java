/*
 * Shows a paged stock ranking table. Rows are fetched in the background from the shared
 * TCPDataService and fed into two RecyclerView adapters, one for each part of the table. Every
 * load goes through execReqRankItem, which cancels the previous request, captures the current sort
 * column and direction, and fetches size rows starting at page * size. Header clicks,
 * pull-to-refresh, onResume, onPageSelected and onHiddenChanged restart from page 0, so the result
 * replaces the rows in both adapters. Load-more reuses the page counter, which advances only after
 * a non-empty batch, and onPause cancels the request in flight.
 */
package com.braririx.ncm.markets.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.StockRankItem;
import com.braririx.ncm.datamanager.socket.ResRankItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.datamanager.trade.RankItem;
import com.braririx.ncm.markets.adapter.StockRankItemAdapter;
import com.braririx.ncm.markets.adapter.TabAdapter;
import com.shanghai.flexiblelibrary.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * 股票排名界面
 */
public class StockRankActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StockRankActivity.class.getSimpleName();
    private LinearLayout mContentView;
    private PullToRefreshListView mCvPTR;
    private ListView mLvRank;
    private TextView mTvZS;
    private TextView mTvZX;
    private TextView mTvIndicator;
    private RadioGroup mRgSort;
    private RadioButton mRbZS;
    private RadioButton mRbLB;
    private RadioButton mRbWB;
    private StockRankItemAdapter mAdapter;
    /**
     * Passed as the security argument of every rank request; nothing in this class changes it from
     * 'A'.
     */
    private char mCurSecurity = 'A';
    private char mCurSortDir = '1';
    private int mCurSortType = 1;
    private int mCurStart = 0;

    private int mPosition = 0;

    /**
     * The request started most recently: execReqRankItem replaces it and exitRankTask cancels it,
     * and earlier tasks are not kept anywhere.
     */
    private AsyncTask mRankTask;

    private ArrayList<StockRankItem> mDatas = new ArrayList<>();

    private boolean isEnd = false;

    private TextView tv_table_title_0;
    private TextView tv_table_title_1;
    private TextView tv_table_title_2;
    private TextView tv_table_title_3;
    private TextView tv_table_title_4;
    private TextView tv_table_title_5;
    private TextView tv_table_title_6;
    private TextView tv_table_title_7;
    private TextView tv_table_title_8;
    private TextView tv_table_title_9;
    private TextView tv_table_title_10;

    SyncHorizontalScrollView mTitleHorScv;
    SyncHorizontalScrollView mContentHorScv;
    RecyclerView mLeftListView;
    RecyclerView mRightListView;
    TabAdapter mTabAdapter;
    TabAdapter mTabContentAdapter;

    /**
     * Backing list for the left adapter. setViews replaces it with a fresh list before initData
     * hands it to mTabAdapter, so that replacement must stay ahead of initData.
     */
    List<RankItem> list = new ArrayList<>();

    /**
     * Backing list for the right adapter, created once and handed to mTabContentAdapter in
     * initData.
     */
    List<RankItem> list2 = new ArrayList<>();

    /**
     * Sort code sent with every request. It starts at 1, the code bound to tv_table_title_2, and
     * onClick replaces it with the code of the clicked header.
     */
    private int sortingType = 1;

    /**
     * "1" or "0", sent as the direction argument. "1" shows the down arrow and "0" the up arrow on
     * the active header, and any change of column resets it to "1".
     */
    private String bDesc = "1";

    /**
     * Zero-based index of the next page to request. The offset sent is page * size, so page 2 with
     * size 20 starts at row 40.
     */
    private int page = 0;


    private TCPDataService mDataService = TCPDataService.getInstance();

    /**
     * Number of rows per request.
     */
    private int size = 20;


    private TextView tetle_text;

    private ImageView tetle_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_fragment_stock_rank_v2);
        hideActionBar();
        initArgument();
        // setViews must run before initData, because initData wires the scroll views and
        // RecyclerViews found there and then issues the first request, whose result needs both
        // adapters to exist.
        setViews();
        setListeners();
        initData();
    }

    /**
     * Restarts from the first page with the current sort, so the result replaces the rows in both
     * adapters instead of appending to them.
     */
    public void onPageSelected() {
        page = 0;
        execReqRankItem(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Reloads page 0 each time the activity resumes. On first launch this follows the request
        // from initData, which execReqRankItem then cancels.
        page = 0;
        execReqRankItem(page);
    }

    /**
     * Showing reloads from page 0, while hiding cancels the pending request so its result is never
     * delivered.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            page = 0;
            execReqRankItem(page);
        } else {
            exitRankTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A response arriving while paused is dropped by this cancel, and onResume requests page 0
        // again.
        exitRankTask();
    }

    private void initArgument() {
        mPosition = 0;
    }

    private void setViews() {
        mContentView = (LinearLayout) findViewById(R.id.rl_container);
        list = new ArrayList<>();
        mTitleHorScv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        mContentHorScv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        mLeftListView = (RecyclerView) findViewById(R.id.left_container_listview);
        mRightListView = (RecyclerView) findViewById(R.id.right_container_listview);

        this.tv_table_title_0 = (TextView) findViewById(R.id.tv_table_title_0);
        this.tv_table_title_1 = (TextView) findViewById(R.id.tv_table_title_1);
        this.tv_table_title_2 = (TextView) findViewById(R.id.tv_table_title_2);
        this.tv_table_title_3 = (TextView) findViewById(R.id.tv_table_title_3);
        this.tv_table_title_4 = (TextView) findViewById(R.id.tv_table_title_4);
        this.tv_table_title_5 = (TextView) findViewById(R.id.tv_table_title_5);
        this.tv_table_title_6 = (TextView) findViewById(R.id.tv_table_title_6);
        this.tv_table_title_7 = (TextView) findViewById(R.id.tv_table_title_7);
        this.tv_table_title_8 = (TextView) findViewById(R.id.tv_table_title_8);
        this.tv_table_title_9 = (TextView) findViewById(R.id.tv_table_title_9);
        this.tv_table_title_10 = (TextView) findViewById(R.id.tv_table_title_10);

        this.tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("泸深个股");
        tv_table_title_0.setOnClickListener(this);
        tv_table_title_1.setOnClickListener(this);
        tv_table_title_2.setOnClickListener(this);
        tv_table_title_3.setOnClickListener(this);
        tv_table_title_4.setOnClickListener(this);
        tv_table_title_5.setOnClickListener(this);
        tv_table_title_6.setOnClickListener(this);
        tv_table_title_7.setOnClickListener(this);
        tv_table_title_8.setOnClickListener(this);
        tv_table_title_9.setOnClickListener(this);
        tv_table_title_10.setOnClickListener(this);

        QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        // Enables the load-more gesture that onLoadMore below handles.
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page = 0;
                execReqRankItem(page);
                // The refresh indicator is dismissed as soon as the request is started, not when
                // its rows arrive.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {

                // Requests the page at the current counter without changing the counter here.
                // The counter moves only in onPostExecute after a non-empty batch.
                execReqRankItem(page);
                // As with refresh, the load-more indicator ends right after the request is issued.
                mRefreshLayout.loadMoreComplete();
            }
        });

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any header click restarts paging, so the page-0 result replaces the table rather than
        // appending to it.
        page = 0;
        switch (v.getId()) {
            // Each header maps to its own sort code. A click on a header other than the active one
            // sets "1", and a click on the active one flips the direction. Example: at start
            // sortingType is 1, so a first tap on tv_table_title_2 flips bDesc from "1" to "0" and
            // shows the up arrow, while a tap on tv_table_title_3 sets code 2 with "1".
            case R.id.tv_table_title_0:
                if (sortingType != 6) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 6;
                break;
            case R.id.tv_table_title_1:
                if (sortingType != 0) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 0;
                break;
            case R.id.tv_table_title_2:
                if (sortingType != 1) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 1;
                break;
            case R.id.tv_table_title_3:
                if (sortingType != 2) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 2;
                break;
            case R.id.tv_table_title_4:
                if (sortingType != 4) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 4;
                break;
            case R.id.tv_table_title_5:
                if (sortingType != 3) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 3;
                break;
            case R.id.tv_table_title_6:
                if (sortingType != 8) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 8;
                break;
            case R.id.tv_table_title_7:
                if (sortingType != 9) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 9;
                break;
            case R.id.tv_table_title_8:
                if (sortingType != 5) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 5;
                break;
            case R.id.tv_table_title_9:
                if (sortingType != 10) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 10;
                break;
            case R.id.tv_table_title_10:
                if (sortingType != 14) {
                    bDesc = "1";
                } else {
                    changebDesc(bDesc);
                }
                sortingType = 14;
                break;
        }

        // Every header is cleared of its arrow and color first, so only the clicked one is marked
        // afterwards.
        tv_table_title_0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_table_title_10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tv_table_title_0.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_1.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_2.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_3.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_4.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_5.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_6.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_7.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_8.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_9.setTextColor(getResources().getColor(R.color.item_text_color));
        tv_table_title_10.setTextColor(getResources().getColor(R.color.item_text_color));
        // The cast holds because only the header TextViews are registered with this listener; the
        // back button has its own.
        TextView textView = (TextView) v;
        textView.setTextColor(getResources().getColor(R.color.comm_red));
        // The arrow follows the direction just chosen: "1" down, "0" up.
        switch (bDesc) {
            case "1":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_down, 0);
                break;
            case "0":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_up, 0);
                break;
        }
        // The request reads sortingType and bDesc as updated above, with page reset to 0.
        execReqRankItem(page);
    }

    public void execReqRankItem(final int page) {

        // Any earlier request is cancelled and the new task is recorded on the main thread, so
        // exitRankTask can cancel it. Only the most recently started request is tracked.
        exitRankTask();
        // Column and direction are copied on the main thread before the task starts, so a header
        // click while it runs cannot change this request's parameters.
        final int sortType = sortingType;
        final String desc = bDesc;
        mRankTask = new AsyncTask<Void, Void, ResRankItem>() {
            @Override
            protected ResRankItem doInBackground(Void... voids) {
                // Runs off the main thread. The offset is page * size and the count is size; for
                // example, page 1 fetches rows 20 to 39.
                return mDataService.getResRankItem(255, mCurSecurity, "", sortType, page * size, desc, size);
            }
            @Override
            protected void onPostExecute(ResRankItem item) {
                super.onPostExecute(item);
                // Only a page-0 result clears the adapters, and later pages append. AsyncTask does
                // not call onPostExecute for a cancelled task, so a superseded request never
                // touches the table.
                if (page == 0) {
                    mTabAdapter.reset();
                    mTabContentAdapter.reset();
                }
                // Both adapters receive the same rows, keeping the left and right parts the same
                // length and order.
                mTabAdapter.add(item.datas);
                mTabContentAdapter.add(item.datas);
                // The shared page counter advances past this page whenever rows arrive. An empty
                // batch leaves page unchanged, so nothing advances past the end of the list.
                if (item.datas.size() > 0) {
                    StockRankActivity.this.page = page + 1;
                }
            }
        }.execute();
    }

    private void initData() {

        // Each scroll view is given the other, linking horizontal scrolling of the header row with
        // that of the content.
        mTitleHorScv.setScrollView(mContentHorScv);
        mContentHorScv.setScrollView(mTitleHorScv);
        // The last argument, 0 or 1, is what distinguishes the two adapters built over the same
        // row type.
        mTabAdapter = new TabAdapter(this, list, 0);
        mTabContentAdapter = new TabAdapter(this, list2, 1);
        mLeftListView.setAdapter(mTabAdapter);
        mRightListView.setAdapter(mTabContentAdapter);
        mLeftListView.setLayoutManager(new LinearLayoutManager(this));
        mRightListView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on both lists so they do not dispatch nested scroll
        // events to the enclosing refresh layout.
        mLeftListView.setNestedScrollingEnabled(false);
        mRightListView.setNestedScrollingEnabled(false);
        // First request, with page still 0 from the field initializer.
        execReqRankItem(page);
    }

    public void exitRankTask() {
        // cancel(true) may interrupt the background thread. Any exception is swallowed, and a null
        // task is skipped, so this can be called before any request exists.
        try {
            if (null != mRankTask) {
                mRankTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The parameter shadows the field: it reads the old value and writes this.bDesc. "0" becomes
     * "1", "1" becomes "0", and any other value leaves the field unchanged.
     */
    private void changebDesc(String bDesc) {
        switch (bDesc) {
            case "0":
                this.bDesc = "1";
                break;
            case "1":
                this.bDesc = "0";
                break;
        }
    }

    private void setListeners() {

    }
}
