/*
 * Shows the outcome of a payment whose status string arrives as the "resultStatus" intent extra,
 * which intentMe sets. onCreate reads the extra, builds the screen, and writes a failure message
 * unless the status is "9000". Both the back view and the back key leave by starting
 * MainTab_twoActivity with CLEAR_TOP and a "types" extra of "2".
 */
package com.braririx.ncm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;

public class AiPayEntryActivity extends BaseActivity {

    private static final String TAG = "AiPayEntryActivity";

    private TextView mTvMsg;
    private String resultStatus;
	private TextView mTvStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Reads the extra before any view is built; the status is used once, in the check at the
        // end of onCreate.
        initIntentData();
        setContentView(R.layout.discovery_activity_aientry_pay);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToHome();
			}
		});
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) { // 简单适配全透明状态栏
        	mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        // Any other status, null included, shows the cancel text; for "9000" the text view keeps
        // what the layout gives it.
        if (!TextUtils.equals(resultStatus, "9000"))
			mTvMsg.setText("支付失败：用户取消");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but resultStatus is read only in onCreate.
        setIntent(intent);
    }

    private void backToHome() {
        Intent intent = new Intent(AiPayEntryActivity.this, MainTab_twoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("types", "2");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the default finish does not run and the user goes to the main tab
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	private void initIntentData() {
		resultStatus = getIntent().getStringExtra("resultStatus");
	}

	public static void intentMe(Activity activity, String resultStatus) {
		Intent intent = new Intent(activity, AiPayEntryActivity.class);
		intent.putExtra("resultStatus", resultStatus);
		activity.startActivity(intent);
	}

	/**
	 * Maps codes 0, -1 and -2 to display text and any other code to an empty string.
	 */
	public String getMessage(int code) {
		String msg = "";
		switch (code) {
		case 0:
			msg = "支付成功，\n 请在我的列表中查看";
			break;
		case -1:
			msg = "支付失败：支付支付遇到异常";
			break;
		case -2:
			msg = "支付失败：用户取消";
			break;
		default:
			msg = "";
		}
		return msg;
	}

}
