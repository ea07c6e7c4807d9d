/*
 * Shows the stocks of one block, passed in as the "blockRankItem" extra, as a two-part table: a
 * left and a right RecyclerView, with header and body horizontal scroll views linked to each
 * other. Rows come in pages from TCPDataService on a background AsyncTask. The fields page,
 * sortingType and bDesc are shared request state. A header click or pull-to-refresh resets page to
 * 0, load-more reuses it, and the result callback either replaces the rows (page 0) or appends
 * them. onCreate's order matters: initIntent must run before initView reads blockName, and
 * initView must find the views before initData wires adapters and sends the first request.
 */
package com.braririx.ncm.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.socket.ResRankItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.datamanager.trade.RankItem;
import com.braririx.ncm.markets.adapter.TabAdapter;
import com.braririx.ncm.markets.fragment.StockListFragment;
import com.shanghai.flexiblelibrary.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class StockListOfBlockActivity extends BaseActivity implements View.OnClickListener{

    /** 板块包含股票 */
    RecyclerView mLeftListView;
    RecyclerView mRightListView;
    SyncHorizontalScrollView mTitleHorScv;
    SyncHorizontalScrollView mContentHorScv;
    /**
     * Rows for the left table; initView replaces this list before initData hands it to
     * mTabAdapter, so the adapter holds the new instance.
     */
    List<RankItem> list = new ArrayList<>();
    /**
     * Rows for the right table; onPostExecute feeds both adapters the same data.
     */
    List<RankItem> list2 = new ArrayList<>();
    TabAdapter mTabAdapter;
    TabAdapter mTabContentAdapter;
    private TextView tvTitle;
    private TextView tvBack;

    private BlockRankItem blockRankItem;
    private AsyncTask mRankTask;
    /**
     * Sort code sent to the server; the initial value 1 is the code that the tv_table_title_2
     * header selects in onClick.
     */
    private int sortingType = 1;
    /**
     * Sort direction as a string, only ever "1" or "0"; onClick draws "1" with the down arrow and
     * "0" with the up arrow.
     */
    private String bDesc = "1";
    /**
     * Index of the next page to request; the request offset is page * size, so page 2 with size 20
     * asks from row 40.
     */
    private int page = 0;
    private int size = 20;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private LinearLayout mContentView;
    private ImageView tetle_back;
    private TextView tetle_text;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_stock_of_block);
        initIntent();
        initView();
        initData();
        setListeners();
    }

    private void initIntent() {
        // The activity must be started with this extra, as intentMe does, because initView and
        // every request read blockName from it.
        blockRankItem = (BlockRankItem) getIntent().getExtras().getSerializable("blockRankItem");
        Log.e("xxxx", blockRankItem.blockName);

    }

    private void setListeners() {
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {


        // The link is set in both directions so that scrolling either the header or the body moves
        // the other.
        mTitleHorScv.setScrollView(mContentHorScv);
        mContentHorScv.setScrollView(mTitleHorScv);

        // Both tables use the same adapter class and differ only in the last argument; a row in
        // the left table lines up with the same row in the right table because both get identical
        // add and reset calls.
        mTabAdapter = new TabAdapter(StockListOfBlockActivity.this, list, 0);
        mTabContentAdapter = new TabAdapter(StockListOfBlockActivity.this, list2, 1);

        mLeftListView.setAdapter(mTabAdapter);
        mRightListView.setAdapter(mTabContentAdapter);

        mLeftListView.setLayoutManager(new LinearLayoutManager(this));
        mRightListView.setLayoutManager(new LinearLayoutManager(this));

        mLeftListView.setNestedScrollingEnabled(false);
        mRightListView.setNestedScrollingEnabled(false);

        // First load: page 0, sort code 1, direction "1".
        execReqRankItem(page);

    }

    /**
     * 初始化View
     */
    private void initView() {

        // The StockListFragment is added into rl_container, which the next line also looks up as a
        // LinearLayout.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_container, new StockListFragment()).commit();

        mContentView = (LinearLayout) findViewById(R.id.rl_container);
        tetle_back = ((ImageView) findViewById(R.id.tetle_back));
        tetle_text = ((TextView) findViewById(R.id.tetle_text));
        tetle_text.setText("" + blockRankItem.blockName);
        list = new ArrayList<>();
        mTitleHorScv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        mContentHorScv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        mLeftListView = (RecyclerView) findViewById(R.id.left_container_listview);
        mRightListView = (RecyclerView) findViewById(R.id.right_container_listview);
        tv_table_title_0 = ((TextView) findViewById(R.id.tv_table_title_0));
        tv_table_title_1 = ((TextView) findViewById(R.id.tv_table_title_1));
        tv_table_title_2 = ((TextView) findViewById(R.id.tv_table_title_2));
        tv_table_title_3 = ((TextView) findViewById(R.id.tv_table_title_3));
        tv_table_title_4 = ((TextView) findViewById(R.id.tv_table_title_4));
        tv_table_title_5 = ((TextView) findViewById(R.id.tv_table_title_5));
        tv_table_title_6 = ((TextView) findViewById(R.id.tv_table_title_6));
        tv_table_title_7 = ((TextView) findViewById(R.id.tv_table_title_7));
        tv_table_title_8 = ((TextView) findViewById(R.id.tv_table_title_8));
        tv_table_title_9 = ((TextView) findViewById(R.id.tv_table_title_9));
        tv_table_title_10 = ((TextView) findViewById(R.id.tv_table_title_10));


        // Only these eleven headers use the activity as their click listener, so onClick can treat
        // any view it receives as one of them.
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

        // Load-more is enabled here; the handler below decides which page each gesture requests.
        mRefreshLayout.setLoadMoreEnable(true);

        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Pull-to-refresh restarts from the first page so that onPostExecute clears both
                // adapters before adding rows.
                page = 0;
                execReqRankItem(page);
                // The spinner is stopped right after the request starts, not when the data
                // arrives.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Load-more asks for the page at the counter. The counter itself only moves
                // when rows come back.
                execReqRankItem(page);
                mRefreshLayout.loadMoreComplete();
            }
        });

    }


    /**
     * Starts a background fetch of size rows from offset page * size for this block, using the
     * current sortingType and bDesc. The parameter shadows the field, so the page being loaded
     * stays fixed even if the field changes before the result comes back.
     */
    public void execReqRankItem(final int page) {

        new AsyncTask<Void, Void, ResRankItem>() {
            @Override
            protected ResRankItem doInBackground(Void... params) {
                // The running task is stored from the background thread.
                mRankTask = this;
                ResRankItem mRank = mDataService.getResRankItem((short) 255, (char) 0, blockRankItem.blockName, sortingType, page * size, bDesc, size);
                return mRank;
            }

            @Override
            protected void onPostExecute(ResRankItem resRankItem) {
                super.onPostExecute(resRankItem);
                // Page 0 replaces what both tables show, and any later page is appended. Example:
                // after two non-empty loads the field is 2, so the next load-more asks from offset
                // 40 and adds rows to the end.
                if (page == 0) {
                    mTabAdapter.reset();
                    mTabContentAdapter.reset();
                }
                mTabAdapter.add(resRankItem.datas);
                mTabContentAdapter.add(resRankItem.datas);

                // The outer-class qualifier is needed because the parameter shadows the field. An
                // empty page, past the end of the list, leaves the counter unchanged.
                if (resRankItem.datas.size() > 0) StockListOfBlockActivity.this.page++;
            }

        }.execute();

    }

    /**
     * Starts this screen with the block stored under the same extra key that initIntent reads.
     */
    public static void intentMe(Context context, BlockRankItem blockRankItem) {
        Intent intent = new Intent(context, StockListOfBlockActivity.class);
        intent.putExtra("blockRankItem", blockRankItem);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Any sort change reloads from the first page.
        page = 0;
        switch (v.getId()) {
            // Each header follows the same rule: clicking a column that is not the current sort
            // starts descending ("1"), and clicking the current one flips the direction. The
            // header order does not follow the code order, for example header 4 selects code 4 and
            // header 5 selects code 3. Example: at start sortingType is 1, so tapping
            // tv_table_title_2 flips "1" to "0" and the list reloads ascending.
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
        // Every header is cleared of arrows and colour first, so only the clicked header is marked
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


        // Marks the active column red, with an arrow that matches the direction just chosen.
        TextView textView = (TextView) v;
        textView.setTextColor(getResources().getColor(R.color.comm_red));
        switch (bDesc) {
            case "1":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_down, 0);
                break;
            case "0":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_up, 0);
                break;
        }


        // Here page is always 0, so the adapters are reset when the new rows arrive.
        execReqRankItem(page);

    }

    /**
     * The parameter shadows the field: it reads the passed value and writes this.bDesc. Any value
     * other than "1" or "0" leaves the field as it is.
     */
    private void changebDesc(String bDesc) {
        switch (bDesc) {
            case "1":
                this.bDesc = "0";
                break;
            case "0":
                this.bDesc = "1";
                break;
        }
    }

}
