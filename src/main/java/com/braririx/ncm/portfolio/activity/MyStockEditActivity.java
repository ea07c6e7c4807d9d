/*
 * Shows the user's saved stocks in a drag-sortable list, lets the user reorder or remove them, and
 * writes the list back when the back button is pressed. onCreate wires the views and adapter
 * first, then loads the stocks for getUID() on a background task and passes the result to the
 * adapter. Drops and the adapter's own row buttons edit the adapter's list. The back button saves
 * that list under both getUID() and getHistoryUID() off the main thread, and only then closes the
 * screen.
 */
package com.braririx.ncm.portfolio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.openSource.dslv.DragSortListView;
import com.braririx.ncm.portfolio.adapter.MyStockEditAdapter;

import java.util.ArrayList;

/**
 * 自选股-编辑
 */
public class MyStockEditActivity extends BaseActivity implements View.OnClickListener {
	// service
	private TbMyStockHelper mMyStockService = new TbMyStockHelper(this);

	// ui
	private ImageView tetle_back;
	private TextView tetle_text;
	private DragSortListView mCvDSLV;

	// data
	private MyStockEditAdapter mAdapter;
	/**
	 * Starts empty so the adapter built in setViews has a list before the background load
	 * finishes; it is later replaced by the loaded list and, on save, by the adapter's list.
	 */
	private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<BaseStockInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.mystock_activity_edit);

		// Order matters: setViews creates mCvDSLV and mAdapter, which setListeners and initData
		// both use.
		initIntent();
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tetle_back:
			// Back does not finish directly; the screen closes only after the save task completes,
			// in its onPostExecute.
			execSaveMyStock();
			break;
		}
	}

	private void initIntent() {

	}

	/**
	 * 初始化控件
	 */
	private void setViews() {
		tetle_back = (ImageView) findViewById(R.id.tetle_back);
		tetle_text = (TextView) findViewById(R.id.tetle_text);
		tetle_text.setText("编辑");
		
		mCvDSLV = (DragSortListView) findViewById(R.id.cv_dslv);
		mCvDSLV.setDragEnabled(true);

		mAdapter = new MyStockEditAdapter(this, mMyStocks);
		mCvDSLV.setAdapter(mAdapter);
	}

	/**
	 * 初始化控件事件
	 */
	private void setListeners() {
		tetle_back.setOnClickListener(this);

		mCvDSLV.setDragListener(new DragSortListView.DragListener() {
			@Override
			public void drag(int from, int to) {

			}
		});

		mCvDSLV.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// The adapter moves the item in its list first, then moveCheckState is called with
				// the same from and to indices.
				mAdapter.changePosition(from, to);
				mCvDSLV.moveCheckState(from, to);
			}
		});

	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		execGetMyStock();
	}

	/**
	 * 获取本地自选股票
	 */
	public void execGetMyStock() {
		// The UID is read on the main thread before the task starts.
		final String uid = getUID();
		new AsyncTask<Void, Void, ArrayList<BaseStockInfo>>() {

			@Override
			protected ArrayList<BaseStockInfo> doInBackground(Void... params) {
				return mMyStockService.getMyStock(uid);
			}

			@Override
			protected void onPostExecute(ArrayList<BaseStockInfo> datas) {
				super.onPostExecute(datas);
				// The field gets the new list reference rather than being filled in place, so the
				// adapter has to be handed the same reference through updateData.
				mMyStocks = datas;
				mAdapter.updateData(mMyStocks);
			}

		}.execute();
	}

	/**
	 * 保存自选股票
	 */
	public void execSaveMyStock() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The adapter's list holds any reordering and deletions made on screen, so that
				// list is the one persisted.
				mMyStocks = mAdapter.getDatas();
				mMyStockService.saveMyStock(getUID(), mMyStocks);
				mMyStockService.saveMyStock(getHistoryUID(), mMyStocks);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				finish();
			}
		}.execute();
	}

	public static void intentMe(Context context) {
		context.startActivity(new Intent(context, MyStockEditActivity.class));
		// overridePendingTransition is an Activity method, so the fade-in is applied only when the
		// caller is an Activity.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.alpha_0_1, R.anim.noanim);
		}
	}
}
