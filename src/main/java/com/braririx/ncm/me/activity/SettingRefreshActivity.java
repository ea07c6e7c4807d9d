/*
 * Lets the user pick how often quote screens refresh and stores the choice in the
 * "setting_refresh" preference as seconds. onCreate builds one radio button per entry of SECONDS
 * and checks the one matching the stored value. It then saves the new value whenever the checked
 * button changes.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * Refresh interval of the quote screens: writes "setting_refresh" in seconds (0 = no refresh,
 * default 5), which the market fragments and the chart screen read.
 */
public class SettingRefreshActivity extends BaseActivity {
	private static final int[] SECONDS = {0, 5, 10, 15, 30, 60};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_setting_choice);
		((TextView) findViewById(R.id.tetle_text)).setText("刷新频率");
		((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_choice);
		int cur = mPreferences.getInt("setting_refresh", 5);
		for (int i = 0; i < SECONDS.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Button ids are index + 1, so the first button does not get id 0, and the listener
			// undoes the offset. For example, the "15秒" button has id 4 and saves SECONDS[3] = 15.
			rb.setId(i + 1);
			rb.setText(SECONDS[i] == 0 ? "不刷新" : SECONDS[i] + "秒");
			group.addView(rb);
			// A stored value that is not in SECONDS leaves no button checked.
			if (SECONDS[i] == cur) {
				group.check(i + 1);
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mPreferences.setInt("setting_refresh", SECONDS[checkedId - 1]);
			}
		});
	}

	public static void intentMe(Activity activity) {
		activity.startActivity(new Intent(activity, SettingRefreshActivity.class));
	}
}
