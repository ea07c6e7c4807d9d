/*
 * Shows the personal list style screen with a back arrow and a fixed title, and reads the saved
 * style choice from preferences.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

public class QingDanStyleActivity extends BaseActivity implements
View.OnClickListener{
	private ImageView tetle_back;
	private TextView tetle_text;
	/**
	 * Loaded from "setting_style" in initData, with 0 when nothing has been saved.
	 */
	private int mCurSetting = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_qingdan_style);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (R.id.tetle_back == v.getId()) {
			finish();
		}
	}

	private void setViews() {
		tetle_back = (ImageView) findViewById(R.id.tetle_back);
		tetle_text = (TextView) findViewById(R.id.tetle_text);
		// The title text is set in code rather than taken from the layout.
		tetle_text.setText("个人清单");
	}

	private void setListeners() {
		tetle_back.setOnClickListener(this);
	}

	private void initData() {
		mCurSetting = mPreferences.getInt("setting_style", 0);
	}

	public static void intentMe(Activity activity) {
		Intent intent = new Intent(activity, QingDanStyleActivity.class);
		activity.startActivity(intent);
	}
}
