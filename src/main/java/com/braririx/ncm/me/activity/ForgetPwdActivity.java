/*
 * Lets a user set a new password for a phone number. resetpwd checks the number and both password
 * fields on the UI thread, then sends the request on a new thread through TCPDataService and
 * reports the result back on the UI thread. onClick sends the back view to finish and the confirm
 * view to resetpwd. On success the saved password preference is blanked and the screen closes. On
 * failure the result code is turned into a message by Error.getRegistError.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.socket.Error;
import com.braririx.ncm.datamanager.socket.ResRegist;
import com.braririx.ncm.datamanager.socket.TCPDataService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "ForgetPwdActivity";

    /** 返回 */
    private TextView mTvBack;
    /** 状态栏 */
    private TextView mTvStatusBar;
    /** 手机号码 */
    private EditText mEtCellNumber;
    /** 新密码 */
    private EditText mEtPwd;
    /** 再次输入密码 */
    private EditText mReEtPwd;
    /** 确定 */
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_forgetpwd);

        setViews();
        setListeners();
        initData();
    }

    private void setViews()
    {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // A translucent window gets a status-bar-high spacer so the content starts below it.
        // Otherwise the spacer is hidden.
        if (mTranslucent)
        {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }
        else
        {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mReEtPwd = (EditText) findViewById(R.id.re_et_pwd);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setListeners()
    {
        mTvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public static void intentMe(Activity context)
    {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    private void initData()
    {
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.tv_back == id)
        {
            finish();
        }
        else if (R.id.tv_confirm == id)
        {
            resetpwd();
        }
    }

    /** 重新设置密码 */
    private void resetpwd()
    {
        String cellNumber = mEtCellNumber.getText().toString();
        String pwd = mEtPwd.getText().toString();
        String rePwd = mReEtPwd.getText().toString();

        // The checks run in order and stop at the first failure: a blank number, then the number
        // pattern, then the passwords. A number of only spaces counts as blank.
        if("".equals(cellNumber.trim())){
            MToast.toast(this,"手机号码不能为空");
            return;
        }

        if(!isMobileNo(cellNumber)){
            MToast.toast(this,"您好！您输入的手机号位数不正确，请您重新输入。");
            return;
        }else if("".equals(pwd.trim())||"".equals(rePwd.trim())||!pwd.trim().equals(rePwd.trim())){
            MToast.toast(this,"密码不能为空且两次输入的密码必须一致");
            return ;
        }
        
        // The network call blocks, so it runs off the UI thread. The toast, the preference write
        // and finish are posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 15007 with option 1 (forgot password) sets the new password of this number
                final ResRegist res = TCPDataService.getInstance().regist(cellNumber, pwd, 0, 500, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (res.mResult == 0) {
                            MToast.toast(ForgetPwdActivity.this, "修改密码成功");
                            // Blanks the stored prefer_pwd value, since it no longer matches the
                            // new password.
                            mPreferences.setString("prefer_pwd", "");
                            finish();
                        } else {
                            MToast.toast(ForgetPwdActivity.this, Error.getRegistError(res.mResult));
                        }
                    }
                });
            }
        }).start();
        
    }

    /**
     * Whole-string match of 11 digits starting 13 to 19, as registration accepts. For example
     * "13812345678" and "17812345678" match and "1381234567" does not.
     */
    private boolean isMobileNo(String mobiles) { 
    	// The anchors and matches() both require the whole input to fit, so surrounding spaces or
    	// a country prefix make the check fail.
    	Pattern p = Pattern.compile("^1[3-9]\\d{9}$"); 
    	Matcher m = p.matcher(mobiles); 
    	return m.matches(); 
    } 
    

}
