/*
 * Drives a stock search screen: typed text is debounced for 500 ms, then matched through
 * TCPDataService on a background thread, and the matches fill the history list's adapter. Tapping
 * a matched stock saves it to the local history table and loads its news from the /News/Search
 * endpoint with Volley, page by page, into the swipe list. Refresh, load-more and error retry
 * share mPage, isRefresh, isLoadMore, stockCode and the last parsed response. The host activity
 * must implement Callbacks and be a BaseMainTabActivity, because both casts happen here.
 */
package com.braririx.ncm.news.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.SearchStockNewsItem;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.SearchHistoryAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.widget.EmptyLayout;
import com.braririx.ncm.home.widget.swipetoloadmore.OnLoadMoreListener;
import com.braririx.ncm.home.widget.swipetoloadmore.OnRefreshListener;
import com.braririx.ncm.home.widget.swipetoloadmore.SwipeToLoadLayout;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;
import com.braririx.ncm.news.adapter.StockSearchAdapter;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 股票搜索
 */
public class StockSearchFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Local store for search history; every history row is read, written and deleted under
     * DATABASE_UID.
     */
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    private Handler mHandler = new Handler();
    /**
     * The pending debounced search, kept so a newer keystroke or an empty box can cancel it before
     * it runs.
     */
    private Runnable mSearchTask;
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();
    /**
     * Last text seen by the watcher; the error-layout retry reuses it to repeat the stock search.
     */
    private String key;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private CoordinatorLayout mCoordinatorLayout;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mHistoryDatasRecyclerView;
    private EmptyLayout mEmptyLayout;
    private SearchHistoryAdapter mAdapter;
    private StockSearchAdapter mSearchAdapter;
    private Callbacks mCallbacks;
    private EditText mViewSearchEditor;
    public final static String DATABASE_UID = "-3";
    /**
     * Next news page to request; it starts at 1 and moves forward only after a successful
     * response.
     */
    private int mPage = 1;
    private int totalPage;

    private SearchStockNewsItem mSearchStockNewsItem;
    /**
     * isRefresh and isLoadMore tell the response handlers which kind of request is running; when
     * both are false it is a first search, and only then is the empty layout updated.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Stock code with its first character removed, reused by refresh, load-more and the
     * error-layout retry.
     */
    private String stockCode;

    private ImageView mSearchButton, mClearButton, mImageView;

    //设置响应超时时间
    int DEFAULT_TIMEOUT_MS = 10 * 1000;
    //设置重试次数，最大是3次
    int DEFAULT_MAX_RETRIES = 3;


    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // Throws ClassCastException if the host does not implement Callbacks; initWidget relies on
        // this being set.
        mCallbacks = (Callbacks) mContext;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any refresh or load-more indicator when the fragment pauses; a running request is
        // not cancelled, and its listener resets the same indicator again.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        mViewSearchEditor = (EditText) root.findViewById(R.id.mysearch_src_text);
        mImageView = (ImageView) root.findViewById(R.id.mysearch_close_btn);

        mSearchButton = (ImageView) root.findViewById(R.id.mysearch_button);
        mClearButton = (ImageView) root.findViewById(R.id.mysearch_close_btn);

        mHistoryDatasRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_history_datas);

        mSwipeToLoadLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        mCoordinatorLayout = (CoordinatorLayout) root.findViewById(R.id.snackbar_container);
        mEmptyLayout = (EmptyLayout) root.findViewById(R.id.error_layout);


        mAdapter = new SearchHistoryAdapter(mContext);
        mSearchAdapter = new StockSearchAdapter(mContext);


        mHistoryDatasRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHistoryDatasRecyclerView.setAdapter(mAdapter);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mSearchAdapter);

        // Hands the search editor and history list to the host; this runs after onAttach, so
        // mCallbacks is set.
        mCallbacks.onSearchViewSelected(mViewSearchEditor, mHistoryDatasRecyclerView);

        adapterSetData();

        setListeners();
    }

    /**
     * 给搜索历史适配器加载数据
     */
    private void adapterSetData() {

        // Rebuilds the history list. With 2 saved rows the adapter holds 4 items: a type-3 header,
        // the rows and a type-4 clear row. With none it stays empty, because the footer is added
        // only when the adapter already has items.
        ArrayList<BaseStockInfo> hisDatas = mMyStockService.getMyStock(DATABASE_UID);

        mAdapter.clear();

        if (hisDatas.size() != 0) {
            mAdapter.addItem(new BaseStockInfo(getString(R.string.search_history), 3));
        }
        mAdapter.addAll(hisDatas);

        if (mAdapter.getItems().size() != 0) {
            mAdapter.addItem(new BaseStockInfo(getString(R.string.clear_search_history), 4));
        }

        // Clears any view animation so the reset list shows without one.
        mHistoryDatasRecyclerView.setAnimation(null);
    }

    public void setListeners() {

        mEmptyLayout.setOnLayoutClickListener(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                BaseStockInfo info = mAdapter.getItem(position);

                // The host must be a shell, because its keyboard view is dismissed here.
                if (((BaseMainTabActivity) mContext).mKeyboardView.isShown()) {
                    ((BaseMainTabActivity) mContext).mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(mContext, R.anim.keyboard_slide_out_bottom));
                }

                // Type-0 items are stocks; the header (type 3) falls through and does nothing, and
                // the clear row (type 4) asks for confirmation.
                if (info != null && info.getType() == 0) {
                    String stockName = info.getStockName();
                    String stockCode = info.getStockCode();

                    // Drops the first character of the code, so a code of "1600000" becomes
                    // "600000" for the news request.
                    StockSearchFragment.this.stockCode = StringUtils.substring(stockCode, 1, stockCode.length());

                    //UI历史
                    info.setUid(DATABASE_UID);
                    // Saves the tapped stock to history before searching, so it is listed the next
                    // time the box is emptied.
                    mMyStockService.insertSingleMyStock(DATABASE_UID, info);
                    // Resets paging and both flags so the new stock starts at page 1 and is
                    // handled as a first search.
                    mSearchAdapter.clear();
                    mPage = 1;
                    isLoadMore = false;
                    isRefresh = false;

                    doSearch(stockName, StockSearchFragment.this.stockCode);

                } else if (info.getType() == 4) {
                    DialogHelper.getConfirmDialog(mContext,
                            getString(R.string.tip),
                            getString(R.string.tip_is_clear),
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                            true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, empties both the shown list and the stored
                                    // history rows.
                                    mAdapter.clear();
                                    mMyStockService.deleteMyStocks(DATABASE_UID);
                                }
                            }).show();


                }
            }
        });


        mSearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                SearchStockNewsItem.DataBean.ListBean listBean = mSearchAdapter.getItem(position);
                // Opens the tapped news item in NoticeDetailsActivity with its attachment, URL,
                // title and time.
                NoticeDetailsActivity.intentMe(mContext, listBean.getAtta(), listBean.getUrl(),
                        listBean.getTitle(), listBean.getTime());
            }
        });

        mClearButton.setOnClickListener(this);

        mViewSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCloseButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A box that is blank after trimming (for example "  ") cancels any pending search
                // and restores the history; any other text shows the history list, which also
                // receives the matches, and schedules a search.
                key = s.toString();
                if ("".equals(key.trim())) {
                    if (mSearchTask != null) {
                        mHandler.removeCallbacks(mSearchTask);
                    }
                    mEmptyLayout.setErrorType(4);
                    adapterSetData();
                } else {
                    setHistotyRecyviewShow();
                    execDelaySearch(key);
                }
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops and the list cannot move further down, the layout is put
                // into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    private void updateCloseButton() {
        boolean hasText = isHasText();
        // The clear button is shown only while the editor holds text.
        mClearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        mClearButton.isShown();
    }

    private void updateUI(SearchStockNewsItem stockNewsItem) {
        ArrayList<SearchStockNewsItem.DataBean.ListBean> stockNewsItems
                = (ArrayList<SearchStockNewsItem.DataBean.ListBean>) stockNewsItem.getData().getList();
        // A refresh replaces the list with the returned page; any other successful request appends
        // to it.
        if (isRefresh) {
            mSearchAdapter.clear();
            mSearchAdapter.addAll(stockNewsItems);
        } else {
            mSearchAdapter.addAll(stockNewsItems);
        }
        mRecyclerView.setAnimation(null);
    }

    /**
     * 判断输入框是否为空
     */
    private boolean isHasText() {
        return !TextUtils.isEmpty(mViewSearchEditor.getText());
    }

    /**
     * 搜索操作
     */
    public void doSearch(String stockName, String stockCode) {
        // Shows the results list and requests page mPage, which callers reset to 1 for a new
        // stock.
        setSearchStockNewsRecyviewShow();
        requestData(stockCode, mPage);
    }

    /**
     * 显示搜索历史列表
     */
    public void setHistotyRecyviewShow() {
        // The swap happens only while the results layout is showing; isShown also checks that its
        // ancestors are visible.
        if (mSwipeToLoadLayout.isShown()) {
            mHistoryDatasRecyclerView.setVisibility(View.VISIBLE);
            mSwipeToLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索结果列表
     */
    public void setSearchStockNewsRecyviewShow() {
        if (mHistoryDatasRecyclerView.isShown()) {
            mHistoryDatasRecyclerView.setVisibility(View.GONE);
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 延迟搜索
     */
    public void execDelaySearch(final String key) {
        // Each change cancels the previous pending search and posts a new one, so typing "6", "60"
        // and "600" within 500 ms runs a single search for "600".
        if (mSearchTask != null) {   // 先取消前面的任务
            mHandler.removeCallbacks(mSearchTask);
        }
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                execSearch(key);
            }
        };
        mHandler.postDelayed(mSearchTask, 500);
    }

    /**
     * 执行搜索
     */
    public void execSearch(final String key) {
        mEmptyLayout.setErrorType(2);
        // Runs on THREAD_POOL_EXECUTOR so this task does not queue behind other AsyncTasks on the
        // default serial executor.
        new AsyncTask<Void, Void, ResSearchStock>() {
            @Override
            protected ResSearchStock doInBackground(Void... params) {
                // Passes the upper-cased key and 20 to the data service.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);
                // Drops a stale result: if "60" finishes after the user has typed "600", the
                // editor no longer matches and nothing changes.
                if (!key.equals(mViewSearchEditor.getText().toString())) {
                    return;
                }
                // A result code of 0 with matches replaces the history adapter's items with the
                // matches; an empty match list and a nonzero code set two other layout states.
                if (res.mResult == 0) {
                    if (res.mList.size() != 0) {
                        mEmptyLayout.setErrorType(4);
                        mSearchDatas = res.mList;
                        mAdapter.resetItem(mSearchDatas);
                    } else {
                        mEmptyLayout.setErrorType(3);
                    }

                } else {
                    mEmptyLayout.setErrorType(1);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void requestData(final String stockCode, int page) {
        // Only a first search sets the empty layout before the request; refresh and load-more keep
        // the current list visible.
        if (!isRefresh && !isLoadMore) {
            mEmptyLayout.setErrorType(2);
        }
        UrlBuilder builder = new UrlBuilder();
        // Builds a GET for the main server's /News/Search with the code, the page and 20 as num.
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/News/Search")
                .append("stockcode", stockCode)
                .append("page", page)
                .append("num", 20)
                .build();
        StringRequest request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                mSearchStockNewsItem = gson.fromJson(response, SearchStockNewsItem.class);
                // Both indicators are stopped before the result is checked, so they close on
                // success and on a failed result alike.
                if (isRefresh) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (isLoadMore) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                // mPage grows only when the result is "1". If page 2 fails, mPage stays 2 and the
                // next load-more asks for page 2 again.
                if ("1".equals(mSearchStockNewsItem.getResult())) {
                    totalPage = mSearchStockNewsItem.getData().getPage();
                    mPage++;
                    updateUI(mSearchStockNewsItem);
                    if (!isRefresh && !isLoadMore) {
                        if (mSearchStockNewsItem.getData().getList().size() == 0) {
                            mEmptyLayout.setErrorType(5);
                        } else
                            mEmptyLayout.setErrorType(4);
                    }
                } else {
                    if (!isRefresh && !isLoadMore)
                        mEmptyLayout.setErrorType(5);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Refresh and load-more failures show a snackbar and keep the list; a first search
                // instead sets the empty layout.
                if (isRefresh) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    Snackbar.make(mCoordinatorLayout, R.string.state_network_error, Snackbar.LENGTH_SHORT).show();
                }

                if (isLoadMore) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                    Snackbar.make(mCoordinatorLayout, R.string.state_network_error, Snackbar.LENGTH_SHORT).show();
                }

                if (!isRefresh && !isLoadMore)
                    mEmptyLayout.setErrorType(1);
            }
        });

        // Each attempt waits up to 10 seconds and is retried up to 3 times; Volley's default
        // backoff multiplier grows the timeout between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//设置重试策略
        JVolley.getVolley(mContext).addToRequestQueue(request);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.stock_serch_fragment;
    }

    public static StockSearchFragment newInstance() {
        return new StockSearchFragment();
    }

    /**
     * Setting the text to "" also fires the watcher, which cancels a pending search and reloads
     * the history.
     */
    void onCloseClicked() {
        if (TextUtils.isEmpty(mViewSearchEditor.getText())) {
            updateCloseButton();
        } else {
            mViewSearchEditor.setText("");


            updateCloseButton();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A retry on the error layout depends on which list is showing: the history list repeats
        // the stock search for key, and the results list requests page 1 again.
        if (v == mClearButton) {
            onCloseClicked();
        }
        if (id == R.id.error_layout && mHistoryDatasRecyclerView.isShown()) {
            execSearch(key);
        }

        if (id == R.id.error_layout && mSwipeToLoadLayout.isShown()) {
            requestData(stockCode, 1);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1; on success mPage becomes 2, so the next load-more
        // continues from there.
        isRefresh = true;
        isLoadMore = false;
        mPage = 1;
        requestData(stockCode, 1);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        isRefresh = false;
        // The next page is loaded only while mPage is not past the page count in the last
        // response. For example, after page 3 of 3, mPage is 4 and the "no more" snackbar shows.
        // Without a news response, the "no more" snackbar also shows.
        if (mSearchStockNewsItem != null && mSearchStockNewsItem.getData() != null && mPage <= mSearchStockNewsItem.getData().getPage()) {
            requestData(stockCode, mPage);
        } else {
            // Clears the load-more indicator, since no request will arrive to close it.
            mSwipeToLoadLayout.setLoadingMore(false);
            Snackbar.make(mCoordinatorLayout, R.string.state_no_more, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The host activity implements this to receive the search editor and history list once the
     * views exist.
     */
    public interface Callbacks {
        void onSearchViewSelected(EditText view, RecyclerView recyclerView);
    }
}
