/*
 * Shows a fixed title, a back button that finishes the screen, the installed version and an
 * optional service-number line. intentMe opens the screen with an intent that carries no extras.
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
import com.braririx.ncm.comm.MyApplication;

/**
 * About: the app's name, its version and the customer-service number from the app setting.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_about);
		((TextView) findViewById(R.id.tetle_text)).setText("关于我们");
		((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView version = (TextView) findViewById(R.id.tv_about_version);
		// getPackageInfo can throw when the package is not found, and the version is then left
		// blank. Otherwise the label is "V" joined to versionName.
		try {
			version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			version.setText("");
		}
		// A null or empty number also drops the prefix, leaving the line blank.
		String service = MyApplication.getInstance().cservice_no;
		((TextView) findViewById(R.id.tv_about_service)).setText(service == null || "".equals(service) ? "" : "客服电话：" + service);
	}

	public static void intentMe(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
