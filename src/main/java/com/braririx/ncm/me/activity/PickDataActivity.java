/*
 * Shows a date-range layout with two time fields, a query button and a cancel control, all wired
 * to one click handler.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * 选择时间界面
 *
 */
public class PickDataActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "PickDataActivity";

	private Button mQuery;
	private TextView mCancel;
	private TextView mInput;
	private TextView mInput02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.longhbd_dialog_rili);
		setViews();
		setListeners();
		initData();
	}

	private void setViews() {
		mQuery = (Button) findViewById(R.id.longhbd_btn_query);
		mCancel = (TextView) findViewById(R.id.longhbd_tv_cancle);
		mInput = (TextView) findViewById(R.id.longhbd_tv_rili_time01);
		mInput02 = (TextView) findViewById(R.id.longhbd_tv_rili_time02);
	}

	private void setListeners() {
		mQuery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mInput.setOnClickListener(this);
		mInput02.setOnClickListener(this);
	}

	private void initData() {
		
	}

	/**
	 * Accepts a BaseActivity rather than a plain Activity as the launching context.
	 */
	public static void intentMe(BaseActivity context) {
		Intent intent = new Intent(context, PickDataActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the cancel control acts, by finishing the activity; clicks on the query button and
		// time fields pass through without effect.
		if (viewId == R.id.longhbd_tv_cancle) {
			finish();
		}
	}
}
