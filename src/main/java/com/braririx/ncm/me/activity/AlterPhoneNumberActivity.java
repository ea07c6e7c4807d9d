/*
 * Replaces the stored phone number after SMS verification through MobSDK's SMSSDK. Tapping the
 * auth view checks the number and requests a code for country "86". It also starts a 60-second
 * countdown that locks that view. Confirm checks the number and a 4-character code, then submits
 * them. The EventHandler registered in onCreate receives the SDK results, and a successful
 * submission calls execAlterphone, which saves "tel", returns result code 600 and finishes.
 * onDestroy cancels the countdown and unregisters that same handler.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.BaseActivity;
import com.mob.MobSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机修改
 */
public class AlterPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AlterNickNameActivity";
    private MPreferences mMPreferences;
    private TextView mTvBack, mTvStatusBar;
    private TextView mTvAuth;
    /**
     * Countdown that keeps the auth view unclickable while a code request is fresh.
     */
    private TimeCount time;
    private EditText mEtCellNumber, mEtAuthCode, mEtNickname;
    private Button mBtnConfirm, mBtnCancle;
    /**
     * Kept as a field so onDestroy can unregister the exact instance that was registered.
     */
    private EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_phonenumber);
        mMPreferences = new MPreferences(this);
        setViews();
        setListeners();
        initData();
        // Registers the SMS event handler and asks for a code as soon as the screen opens, only
        // when the number field already holds a valid number at that moment.
        initSMXSDK();
    }


    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvAuth = (TextView) findViewById(R.id.tv_auth);
        mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mBtnConfirm = (Button) findViewById(R.id.tv_confirm);
        // 60000 ms in total with a tick every 1000 ms gives about 60 label updates before
        // onFinish.
        time = new TimeCount(60000, 1000);

    }


    private void initData() {

    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvAuth.setOnClickListener(this);
    }

    public static void intentMe(Activity activity){
        Intent intent = new Intent(activity,AlterPhoneNumberActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Checks run in order: non-empty, then phone format, then code length; the first
                // failure shows a toast and stops.
                String telNumber = mEtCellNumber.getText().toString().trim();
                if (telNumber.equals("")) {
                    MToast.toast(this,"手机号码不能为空");
                    return;
                } else if (!isMobileNo(telNumber)) {
                    MToast.toast(this,"您好！您输入的手机号位数不正确，请您重新输入11位手机号码。");
                    return;
                } else if (mEtAuthCode.getText().toString().trim().length() != 4) {
                    MToast.toast(this,"您好！验证码为4位数字，请确认。");
                    return;
                }else{
                    // The outcome does not come back here; it arrives in eventHandler as
                    // EVENT_SUBMIT_VERIFICATION_CODE.
                    SMSSDK.submitVerificationCode("86", telNumber, mEtAuthCode.getText().toString().trim());
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_auth:
                // Only the empty check trims; the format check gets the raw text, so leading or
                // trailing spaces make a valid number fail.
                String number = mEtCellNumber.getText().toString();
                if ("".equals(number.trim())) {
                    MToast.toast(this, "手机号码不能为空");
                    return;
                } else if (!isMobileNo(number)) {
                    MToast.toast(this,"您好！您输入的手机号位数不正确，请您重新输入。");
                    return;
                } else {
                    SMSSDK.getVerificationCode("86", number.trim());
                    // The countdown starts as soon as the request is sent, whatever the SDK later
                    // reports.
                    time.start();
                    JYBLog.d(TAG, "获取验证码");
                }
                break;
        }
    }

    /**
     * Matches exactly 11 digits, starting with 1 and then one of 3, 4, 5, 7, 8 or 9. For example,
     * "13912345678" passes, "12912345678" fails on its second digit, and "1391234567" fails
     * because it has only 10 digits.
     */
    private boolean isMobileNo(String mobiles) {
        Pattern p = Pattern.compile("^1[345789]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Inner class, so its callbacks update mTvAuth of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvAuth.setText("验证码");
            mTvAuth.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mTvAuth.setClickable(false);
            mTvAuth.setText(millisUntilFinished / 1000 + "s");
        }
    }

    //=======================================验证码 Start ========================================
    private void initSMXSDK() {
        // The SDK is initialised with the app key and secret from string resources before the
        // handler is registered and any request is made.
        MobSDK.init(this, getResources().getString(R.string.mob_appkey), getResources().getString(R.string.mob_appsecret));
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // On success the event type picks the branch; any other result treats data as a
                // Throwable.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        execAlterphone();

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.toast(AlterPhoneNumberActivity.this, "获取验证码");
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        //返回支持发送验证码的国家列表
                        JYBLog.e("####", data.toString());
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MToast.toast(AlterPhoneNumberActivity.this, "验证码错误或获取失败，请重试");
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        // Its reply arrives in the EVENT_GET_SUPPORTED_COUNTRIES branch and is only logged.
        SMSSDK.getSupportedCountries();
        if (isMobileNo(mEtCellNumber.getText().toString().trim())) {
            SMSSDK.getVerificationCode("86", mEtCellNumber.getText().toString().trim());
        }
    }

    /**
     * 修改手机号码
     */
    private void execAlterphone() {
        // The field is read again when the callback runs, so the text it holds at that moment is
        // what gets saved.
        String cellnumber = mEtCellNumber.getText().toString().trim();
        mPreferences.setString("tel", cellnumber);
        Intent intent = new Intent();
        intent.putExtra("cellnumber",cellnumber);
        // The caller gets result code 600 with the number in the "cellnumber" extra.
        setResult(600,intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views of the destroyed screen; unregistering
        // stops SDK events from reaching this activity.
        time.cancel();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    //=======================================验证码 End ==========================================

}
