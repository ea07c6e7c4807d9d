/*
 * Shows a screen with its own title bar, whose back image finishes the activity, and one view that
 * opens an alert dialog with a single confirm button when tapped.
 */
package com.braririx.ncm.Util.tankuang;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * Test entry of the Me tab (→ceshi2): a tap shows the app's prompt dialog.
 */
public class CeskTwoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.tankuang_activity_cesk_two);
		((TextView) findViewById(R.id.tetle_text)).setText("测试");
		((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_cesk_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The positive button has a null listener, so tapping it only dismisses the dialog
				// and runs nothing else.
				new AlertDialog.Builder(CeskTwoActivity.this)
						.setTitle("提示")
						.setMessage("弹框测试")
						.setPositiveButton("确定", null)
						.create().show();
			}
		});
	}
}
