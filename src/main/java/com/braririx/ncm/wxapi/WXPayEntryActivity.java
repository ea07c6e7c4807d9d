/*
 * Receives the WeChat SDK's payment result and shows it as text. onCreate and onNewIntent hand the
 * launching intent to IWXAPI.handleIntent, which calls onResp on this activity. onResp keeps only
 * pay-type responses, maps errCode through getMessage and logs the transaction on success. Both
 * the back view and the back key just finish the activity.
 */
package com.braririx.ncm.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private ImageView tetle_back;
	private TextView tetle_text;

    private IWXAPI api;

	private TextView mTvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.discovery_activity_wxentry_pay);

		// The API object is bound to the app id from resources; it must exist before handleIntent
		// below.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid));

		tetle_back = (ImageView) findViewById(R.id.tetle_back);
		tetle_text = (TextView) findViewById(R.id.tetle_text);
		tetle_text.setText("支付结果");
		tetle_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToHome();
			}
		});

		mTvMsg = (TextView) findViewById(R.id.tv_msg);

		// Runs last so that mTvMsg is assigned before onResp writes to it.
		api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A fresh intent to the running activity is dispatched too, so a second result replaces
		// the text.
		api.handleIntent(intent, this);
	}
	private void backToHome() {
		finish();
	}

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

		JYBLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Other response types are ignored and leave the text unchanged.
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
			mTvMsg.setText(getMessage(resp.errCode));
			if (resp.errCode==0){
				// 支付成功
				String orderNo = resp.transaction;
				JYBLog.d(TAG+"  === ",orderNo);
			}
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * errCode 0 is success, -1 an error and -2 a user cancel; any other code yields an empty
	 * message, so the view shows blank text.
	 */
	public String getMessage(int code) {
		String msg = "";
		switch (code) {
		case 0:
			msg = "支付成功，\n 请在我的列表中查看";
			break;
		case -1:
			msg = "支付失败：支付遇到异常";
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
