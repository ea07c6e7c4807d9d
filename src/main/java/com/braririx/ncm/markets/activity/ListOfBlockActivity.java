/*
 * Shows a ranked list of blocks as two side-by-side RecyclerViews whose horizontal scrolling is
 * linked, and also adds a StockListFragment into rl_container. Rows come from
 * TCPDataService.getBlockRank on a background AsyncTask, one page of `size` rows at a time. Three
 * fields drive every request: `page` (next page to fetch), `size` and the sort flag `bDesc`.
 * Pull-to-refresh and the column-title clicks reset `page` to 0, which makes the reply replace the
 * rows. Load-more appends the next page instead.
 */
package com.braririx.ncm.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.socket.ResBlockRank;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.TabAdapterOfListBlock;
import com.braririx.ncm.markets.fragment.StockListFragment;
import com.shanghai.flexiblelibrary.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class ListOfBlockActivity extends BaseActivity implements View.OnClickListener {
	private TextView tetle_text;
	private ImageView tetle_back;

	RecyclerView mLeftListView;
	RecyclerView mRightListView;

	SyncHorizontalScrollView mTitleHorScv;
	SyncHorizontalScrollView mContentHorScv;

	TabAdapterOfListBlock mTabAdapter;
	TabAdapterOfListBlock mTabContentAdapter;

	/**
	 * Backing lists for the left (mode 0) and right (mode 1) adapters; each reply is added to both
	 * adapters, so the two panes receive the same rows.
	 */
	List<BlockRankItem> list = new ArrayList<>();
	List<BlockRankItem> list2 = new ArrayList<>();

	private TextView tv_table_title_0;
	private TextView tv_table_title_1;
	private TextView tv_table_title_2;
	/**
	 * Sort flag sent with every request, read on the background thread when the task runs;
	 * changebDesc flips it between "1" and "0".
	 */
	private String bDesc = "1";
	/**
	 * Index of the next page to fetch: set to 0 by refresh and title clicks, advanced by
	 * onPostExecute when a reply has rows.
	 */
	private int page = 0;
	private int size = 20;
	private LinearLayout mContentView;
	private TCPDataService mDataService = TCPDataService.getInstance();
	private AsyncTask mRankTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideActionBar();
		setContentView(R.layout.market_activity_stock_of_block_list_item);
		// initView must run before initData, because initData wires adapters and scroll links onto
		// the views that initView looks up.
		initIntent();
		initView();
		initData();
		setListeners();
	}

	private void setListeners() {
		tetle_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {

		// Each header/content scroll view is given the other, linking them in both directions.
		mTitleHorScv.setScrollView(mContentHorScv);
		mContentHorScv.setScrollView(mTitleHorScv);

		mTabAdapter = new TabAdapterOfListBlock(ListOfBlockActivity.this, list, 0);
		mTabContentAdapter = new TabAdapterOfListBlock(ListOfBlockActivity.this, list2, 1);

		mLeftListView.setAdapter(mTabAdapter);
		mRightListView.setAdapter(mTabContentAdapter);

		mLeftListView.setLayoutManager(new LinearLayoutManager(this));
		mRightListView.setLayoutManager(new LinearLayoutManager(this));

		mLeftListView.setNestedScrollingEnabled(false);
		mRightListView.setNestedScrollingEnabled(false);

		// First load: page 0, so onPostExecute resets both adapters before adding rows.
		execReqBlockRank(page, size);
	}

	private void initView() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.rl_container, new StockListFragment()).commit();
		mContentView = (LinearLayout) findViewById(R.id.rl_container);

		tetle_back = (ImageView) findViewById(R.id.tetle_back);
		tetle_text = (TextView) findViewById(R.id.tetle_text);
		tetle_text.setText("热门题材");

		mTitleHorScv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
		mContentHorScv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);

		mLeftListView = (RecyclerView) findViewById(R.id.left_container_listview);
		mRightListView = (RecyclerView) findViewById(R.id.right_container_listview);

		tv_table_title_0 = (TextView) findViewById(R.id.tv_table_title_0);
		tv_table_title_1 = (TextView) findViewById(R.id.tv_table_title_1);
		tv_table_title_2 = (TextView) findViewById(R.id.tv_table_title_2);

		tv_table_title_0.setOnClickListener(this);
		tv_table_title_1.setOnClickListener(this);
		tv_table_title_2.setOnClickListener(this);

		final QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
		mRefreshLayout.setLoadMoreEnable(true);
		mRefreshLayout.setRefreshHandler(new RefreshHandler() {
			@Override
			public void onRefresh(QRefreshLayout refresh) {
				page = 0;
				execReqBlockRank(page, size);
				// The indicator is dismissed as soon as the request is started, not when its reply
				// arrives.
				mRefreshLayout.refreshComplete();
			}

			@Override
			public void onLoadMore(QRefreshLayout refresh) {
				// Uses the current `page` field, which the previous non-empty reply already
				// advanced, so this fetches the following rows.
				execReqBlockRank(page, size);
				mRefreshLayout.loadMoreComplete();
			}
		});
	}


	/**
	 * Parameters shadow the fields: the task uses the values passed in, while the page advance
	 * writes the field through ListOfBlockActivity.this. Two overlapping calls each run their own
	 * task, and their replies are applied in whatever order they finish.
	 */
	public void execReqBlockRank(final int page, final int size) {
		new AsyncTask<Void, Void, ResBlockRank>() {
			@Override
			protected ResBlockRank doInBackground(Void... voids) {
				mRankTask = this;
				// The page number becomes a row offset: page 2 with size 20 asks for 20 rows
				// starting at row 40.
				return mDataService.getBlockRank(page * size, size, bDesc);
			}

			@Override
			protected void onPostExecute(ResBlockRank resStockRank) {
				super.onPostExecute(resStockRank);
				// Tests the requested page, not the field, so only a page-0 request clears the
				// existing rows.
				if (page == 0) {
					mTabAdapter.reset();
					mTabContentAdapter.reset();
				}
				mTabAdapter.add(resStockRank.datas);
				mTabContentAdapter.add(resStockRank.datas);
				// Any reply with rows advances the page counter by one, so load-more asks for the
				// rows after them. Past the end the reply is empty and the counter stays put.
				if (resStockRank.datas.size() > 0) {
					ListOfBlockActivity.this.page += 1;
				}
			}
		}.execute();
	}

	private void initIntent() {
	}


	public static void intentMe(Context context) {
		Intent intent = new Intent(context, ListOfBlockActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Any title click restarts from the first page so the new sort order replaces the rows
		// instead of appending to them.
		page = 0;
		switch (view.getId()) {
			case R.id.tv_table_title_0:
				// All three titles toggle the same shared flag, so clicking a different column
				// also reverses the direction.
				changebDesc(bDesc);
				break;
			case R.id.tv_table_title_1:
				changebDesc(bDesc);
				break;
			case R.id.tv_table_title_2:
				changebDesc(bDesc);
				break;
		}
		// Every title is cleared to no arrow and the normal color, then only the clicked one is
		// marked red with an arrow.
		tv_table_title_0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tv_table_title_1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tv_table_title_2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		tv_table_title_0.setTextColor(getResources().getColor(R.color.item_text_color));
		tv_table_title_1.setTextColor(getResources().getColor(R.color.item_text_color));
		tv_table_title_2.setTextColor(getResources().getColor(R.color.item_text_color));

		TextView tv_clickOne = (TextView) view;
		tv_clickOne.setTextColor(getResources().getColor(R.color.comm_red));

		switch (bDesc) {
			case "1":
				// bDesc == "1"  设置小箭头向上。
				tv_clickOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_up, 0);
				break;
			case "0":
				// bDesc == "0"  设置小箭头向下。
				tv_clickOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_down, 0);
				break;
		}
		execReqBlockRank(page, size);
	}

	/**
	 * Flips the passed value into the field: "1" becomes "0" and "0" becomes "1". Any other value
	 * leaves the field unchanged.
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
