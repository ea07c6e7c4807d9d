/*
 * Lets the user choose the rise/fall colour scheme of quote screens and keeps it in the
 * "setting_style" preference as the index into STYLES. The radio buttons are built from STYLES,
 * the stored index is checked, and each later change is saved at once.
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
 * Colour style of the quote screens: writes "setting_style" (0 = rises red, falls green; 1 = the
 * other way round), which MarketUtil and the market fragments read.
 */
public class SettingStyleActivity extends BaseActivity {
	private static final String[] STYLES = {"红涨绿跌", "绿涨红跌"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_setting_choice);
		((TextView) findViewById(R.id.tetle_text)).setText("涨跌颜色");
		((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_choice);
		int cur = mPreferences.getInt("setting_style", 0);
		for (int i = 0; i < STYLES.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Ids are index + 1, so stored style 0 checks id 1 ("红涨绿跌") and checking id 2 saves
			// style 1.
			rb.setId(i + 1);
			rb.setText(STYLES[i]);
			group.addView(rb);
		}
		group.check(cur + 1);
		// The listener is attached after the initial check, so opening the screen does not write
		// the preference.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mPreferences.setInt("setting_style", checkedId - 1);
			}
		});
	}

	public static void intentMe(Activity activity) {
		activity.startActivity(new Intent(activity, SettingStyleActivity.class));
	}
}
