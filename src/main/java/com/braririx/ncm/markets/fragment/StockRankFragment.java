/*
 * Shows a ranked stock table as two RecyclerViews fed from the same rows: a fixed left column and
 * a right part that scrolls sideways in step with the header row. Each page of rows comes from
 * TCPDataService on an AsyncTask, using the current sort column (sortingType), direction (bDesc)
 * and an offset of page*size. Showing the view again, resuming, pull-to-refresh or clicking a
 * header reloads page 0 and replaces the rows. Load-more appends page+1. Running tasks are tracked
 * in mRankTasks and cancelled on pause or hide.
 */
package com.braririx.ncm.markets.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.PageFragment;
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

public class StockRankFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = "StockRankFragment";

    /**
     * Replaced by the "group" argument in initArgument and sent as the group in every request.
     */
    private char mCurSecurity = 'A';
    private char mCurSortDir = '1';
    private int mCurSortType = 1;
    private int mCurStart = 0;
    private int mPosition = 0;
    private ArrayList<StockRankItem> mDatas = new ArrayList<>();

    private boolean isEnd = false;
    private RadioButton mRbLB;
    private RadioButton mRbWB;
    private RadioButton mRbZS;
    private PullToRefreshListView mCvPTR;
    private StockRankItemAdapter mAdapter;
    private ListView mLvRank;
    private TextView mTvIndicator;
    private TextView mTvZX;
    private TextView mTvZS;
    private LinearLayout mContentView;
    /**
     * Set from the worker thread to whichever task most recently entered doInBackground, so
     * exitRankTask can cancel it.
     */
    private AsyncTask mRankTask;
    /**
     * A task is added before it executes and removed in its onPostExecute. exitRankTask cancels
     * and clears the whole list.
     */
    private final List<AsyncTask> mRankTasks = new ArrayList<>();
    /**
     * Set when a load-more request starts. Cleared when a page>0 result is applied or by
     * exitRankTask, so at most one load-more runs at a time.
     */
    private boolean isLoadingMore = false;
    private RadioGroup mRgSort;
    SyncHorizontalScrollView mTitleHorScv;
    SyncHorizontalScrollView mContentHorScv;

    RecyclerView mLeftListView;
    RecyclerView mRightListView;

    /**
     * Backing lists for the left and right adapters. setViews replaces list with a new one before
     * initData passes it on.
     */
    List<RankItem> list = new ArrayList<>();
    List<RankItem> list2 = new ArrayList<>();
    TabAdapter mTabAdapter;
    TabAdapter mTabContentAdapter;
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
    /**
     * Column code sent as the sort key. The default 1 matches the code tv_table_title_2 selects in
     * onClick.
     */
    private int sortingType=1;
    /**
     * "1" means descending and shows the down arrow; "0" means ascending and shows the up arrow.
     */
    private String bDesc="1";
    /**
     * Index of the last page whose result was applied; load-more asks for page+1.
     */
    private int page=0;
    /**
     * Rows per request and the page stride. For example, page 2 starts at offset 2*20 = 40.
     */
    private int size =20;
    private TCPDataService mDataService = TCPDataService.getInstance();

    /**
     * The bundle is read back by initArgument in onCreateView, so creating the fragment any other
     * way leaves the group as a zero char and the position as 0.
     */
    public static StockRankFragment newInstance(char group, int position) {
        JYBLog.i(TAG, "newInstance");
        StockRankFragment fragment = new StockRankFragment();
        Bundle args = new Bundle();
        args.putChar("group", group);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the hosting activity is not one of the tab shells (BaseMainTabActivity).
        mActivity = (BaseMainTabActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        JYBLog.i(TAG, "onDetach");
        // Drops the reference so the detached activity is not kept alive by this fragment.
        mActivity = null;
    }

    private BaseMainTabActivity mActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.market_fragment_stock_rank, container, false);
        // initArgument must run before initData, because initData's first request reads
        // mCurSecurity. setViews must run before it too, because initData uses the views it finds.
        initArgument();
        setViews(view);
        initData();
        return view;
    }

    @Override
    public void onPageSelected() {
        JYBLog.i(TAG, "onPageSelected");
        // Only requests while resumed; a page that is not yet resumed loads through onResume
        // instead.
        if(isResumed()) {
            page=0;


            execReqRankItem(page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        JYBLog.i(TAG, "onResume");
        // isSelected just returns isResumed, which is true once super.onResume has run, so every
        // resume reloads page 0.
        if(isSelected()) {
            page=0;


            execReqRankItem(page);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        JYBLog.i(TAG, "onHiddenChanged");

        // Showing again restarts from the first page. Hiding cancels pending requests, so a
        // cancelled task's onPostExecute never touches the adapters.
        if(!hidden) {
            page=0;


            execReqRankItem(page);


        }
        else {
            exitRankTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume: work started while visible is cancelled when the fragment leaves
        // the foreground.
        exitRankTask();
    }

    private void initArgument() {
        // getInt and getChar return 0 for missing keys; the arguments themselves come from
        // newInstance.
        mPosition = getArguments().getInt("position");
        mCurSecurity = getArguments().getChar("group");
    }

    private void setViews(View rootView) {
        mContentView = (LinearLayout) rootView.findViewById(R.id.rl_container);
        list=new ArrayList<>();

        mTitleHorScv=(SyncHorizontalScrollView) rootView.findViewById(R.id.title_horsv);
        mContentHorScv=(SyncHorizontalScrollView) rootView.findViewById(R.id.content_horsv);
        mLeftListView=(RecyclerView) rootView.findViewById(R.id.left_container_listview);
        mRightListView=(RecyclerView) rootView.findViewById(R.id.right_container_listview);
        tv_table_title_0 = (TextView) rootView.findViewById(R.id.tv_table_title_0);
        tv_table_title_1 = (TextView) rootView.findViewById(R.id.tv_table_title_1);
        tv_table_title_2 = (TextView) rootView.findViewById(R.id.tv_table_title_2);
        tv_table_title_3 = (TextView) rootView.findViewById(R.id.tv_table_title_3);
        tv_table_title_4 = (TextView) rootView.findViewById(R.id.tv_table_title_4);
        tv_table_title_5 = (TextView) rootView.findViewById(R.id.tv_table_title_5);
        tv_table_title_6 = (TextView) rootView.findViewById(R.id.tv_table_title_6);
        tv_table_title_7 = (TextView) rootView.findViewById(R.id.tv_table_title_7);
        tv_table_title_8 = (TextView) rootView.findViewById(R.id.tv_table_title_8);
        tv_table_title_9 = (TextView) rootView.findViewById(R.id.tv_table_title_9);
        tv_table_title_10 = (TextView) rootView.findViewById(R.id.tv_table_title_10);
        // Every header column routes to this fragment's onClick, which decides the sort from the
        // view id.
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
        final QRefreshLayout mRefreshLayout = (QRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page=0;
                execReqRankItem(page);
                // Called right after starting the request rather than when data arrives, so the
                // refresh indicator closes before the rows are replaced.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // page only advances when the result is applied, so further pulls wait until
                // then.
                if(!isLoadingMore) {
                    isLoadingMore = true;
                    execReqRankItem(page+1);
                }
                // Likewise closed immediately; the isLoadingMore flag, not the indicator, stops
                // repeat requests.
                mRefreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any sort change restarts paging, so the new order is loaded from offset 0 and replaces
        // the old rows.
        page=0;
        // Clicking the current sort column toggles the direction; another column starts descending
        switch (view.getId()){

            // The column codes do not follow header order. Header 0 sends 6, header 4 sends 4 and
            // header 5 sends 3. Trace: with sortingType 1 and bDesc "1", clicking header 2 flips
            // bDesc to "0". Clicking header 3 next sets sortingType 2 and bDesc back to "1".
            case  R.id.tv_table_title_1:
                if(sortingType!=0){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=0;
                break;
            case  R.id.tv_table_title_2:
                if(sortingType!=1){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=1;
                break;
            case  R.id.tv_table_title_3:
                if(sortingType!=2){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=2;
                break;
            case  R.id.tv_table_title_4:
                if(sortingType!=4){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=4;
                break;
            case  R.id.tv_table_title_5:
                if(sortingType!=3){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=3;
                break;
            case  R.id.tv_table_title_6:
                if(sortingType!=8){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=8;
                break;
            case  R.id.tv_table_title_7:
                if(sortingType!=9){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=9;
                break;
            case  R.id.tv_table_title_8:
                if(sortingType!=5){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=5;
                break;
            case  R.id.tv_table_title_9:
                if(sortingType!=10){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=10;
                break;
            case  R.id.tv_table_title_10:
                if(sortingType!=14){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=14;
                break;

            case  R.id.tv_table_title_0:
                if(sortingType!=6){
                    bDesc="1";
                }else {
                    changebDesc(bDesc);
                }
                sortingType=6;
                break;

        }
        // Clears the arrow and highlight from all eleven headers so only the clicked one ends up
        // marked.
        tv_table_title_0.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_1.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_2.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_3.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_4.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_5.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_6.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_7.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_8.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_9.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv_table_title_10.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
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

        // Only the eleven header TextViews are registered with this listener, so the cast holds
        // for every click that reaches here.
        TextView v = (TextView) view;
        v.setTextColor(getResources().getColor(R.color.comm_red));
        switch (bDesc) {
            case "0":
                v.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_sort_up,0);
                break;
            case "1":
                v.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_sort_down,0);
                break;
        }
        execReqRankItem(page);

    }


    /**
     * The page parameter shadows the field. The field changes only when the result is applied, so
     * a request that never completes leaves the current page unchanged.
     */
    public void execReqRankItem(final int page) {
        AsyncTask<Void, Void, ResRankItem> task = new AsyncTask<Void, Void, ResRankItem>() {

            @Override
            protected ResRankItem doInBackground(Void... params) {
                mRankTask = this;

                // sortingType and bDesc are read when the task runs, not when it is created. The
                // offset is page*size and the count is size.
                return mDataService.getResRankItem(255, mCurSecurity, "",sortingType,page*size,bDesc,size);
            }

            @Override
            protected void onPostExecute(ResRankItem result) {
                super.onPostExecute(result);
                mRankTasks.remove(this);
                // Only load-more requests clear the flag, so a page-0 result finishing during a
                // load-more leaves it set until that request ends.
                if(page>0) {
                    isLoadingMore = false;
                }

                // A page-0 result replaces the rows and any later page appends to them. Both
                // adapters get the same rows so the left and right columns stay aligned row for
                // row.
                if(page==0){
                    mTabAdapter.reset();
                    mTabContentAdapter.reset();
                }
                mTabAdapter.add(result.datas);
                mTabContentAdapter.add(result.datas);
                // Remember the last loaded page so "load more" requests the following one
                StockRankFragment.this.page = page;
                if(result.datas.size()>=size?true:false);
            }
        };
        // Registered before execute so exitRankTask can cancel the task even if doInBackground has
        // not started yet.
        mRankTasks.add(task);
        task.execute();
    }
    private void initData(){
        // Each scroll view is given the other, so the header and content are linked in both
        // directions.
        mTitleHorScv.setScrollView(mContentHorScv);
        mContentHorScv.setScrollView(mTitleHorScv);
        // Both adapters share the same class; the final argument 0 or 1 is what distinguishes the
        // left one from the right one.
        mTabAdapter=new TabAdapter(getContext(),list,0);
        mTabContentAdapter = new TabAdapter(getContext(),list2,1);
        mLeftListView.setAdapter(mTabAdapter);
        mRightListView.setAdapter(mTabContentAdapter);
        mLeftListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRightListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeftListView.setNestedScrollingEnabled(false);
        mRightListView.setNestedScrollingEnabled(false);
        // onResume also requests page 0 right after this. Each page-0 result resets the adapters
        // before adding rows, so whichever finishes last is shown rather than both being stacked.
        execReqRankItem(page);
    }
    public boolean isSelected() {
        return  isResumed();
    }

    /**
     * Cancelling with true interrupts the worker. A cancelled task never reaches onPostExecute, so
     * this method must clear isLoadingMore itself, or load-more would stay blocked. Exceptions
     * here are ignored so pausing or hiding always completes.
     */
    public void exitRankTask() {
        try {
            if(mRankTask != null)
                mRankTask.cancel(true);
            for (AsyncTask task : mRankTasks)
                task.cancel(true);
            mRankTasks.clear();
        }
        catch (Exception e) {
        }
        isLoadingMore = false;
    }
    /**
     * Flips "0" and "1". Any other value leaves bDesc unchanged.
     */
    private void changebDesc(String str){
        switch (str){
            case "0":
                bDesc ="1";
                break;
            case "1":
                bDesc="0";
                break;
        }

    }

    /**
     * 点击事件
     * @param view
     */
    public void doClick(View view) {
        view.getId();
    }
}
