/*
 * Changes the password in a single request. After local field checks, it builds a GET URL on the
 * main server's /User/ResetPassword with the stored username and the hashed new password, sends it
 * through the shared Volley queue and reads the reply with Gson. A result of "1" shows success,
 * opens WXEntryActivity and closes this screen; anything else, including an unparseable body or a
 * network error, shows a failure toast. The old password is checked only against local storage and
 * is not sent to the server.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MD5Util;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.ToastUtils;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.wxapi.WXEntryActivity;

/**
 * 修改密码
 */

public class ChangePwd_oldActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChangePwd_oldActivity.class.getCanonicalName();
    private ImageView tetle_back;
    private TextView tetle_text;
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;
    private Button mBtChange;
    private ProgressBar mPbLoading;

    /**
     * 服务
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private RequestQueue mRequestQueue;
    private String authorization = "";

    /**
     * Holds the locally stored password that checkPsw compares the old-password field against.
     */
    private SharedPreferencesTool sharedPreferencesTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_change_pwd);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        setViews();
        setListeners();
        initData();
    }


    private void setViews() {

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("修改密码");

        mEtOld = (EditText) findViewById(R.id.et_old_pwd);
        mEtNew = (EditText) findViewById(R.id.et_new_pwd);
        mEtConfirm = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtChange = (Button) findViewById(R.id.bt_change);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);
    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mBtChange.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;

            case R.id.bt_change:
                execChangePwd();
                break;
            default:
                break;
        }
    }

    //=============================修改密码===========================
    private void execChangePwd() {
        // Checks stop at the first failure: empty old password, old password rejected by checkPsw,
        // empty new password, mismatch with the confirmation, length outside 6 to 8. Nothing here
        // rejects a new password equal to the old one.
        String oldPwd = mEtOld.getText().toString();
        String newPwd = mEtNew.getText().toString();
        String confirmPwd = mEtConfirm.getText().toString();

        if ("".equals(oldPwd.trim())) {
            MToast.toast(this, "旧密码不能为空");
            return;
        }
        else if (!sharedPreferencesTool.checkPsw(oldPwd)) {
            MToast.toast(this, "旧密码不正确");
            return;
        }
        else if ("".equals(newPwd.trim())) {
            MToast.toast(this, "新密码不能为空");
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            MToast.toast(this, "密码不一致");
            return;
        } else if (newPwd.length()> 8 ||newPwd.length()< 6) {
            MToast.toast(this, getString(R.string.pwd_length_toast));
            return;
        }else{
            //修改密码的接口

            String confirmPwdMd5 = MD5Util.parseStrToMd5L32(confirmPwd);

            // confirmPwd is hashed rather than newPwd; the mismatch check above makes them equal
            // here. The username falls back to the empty string when none is stored.
            UrlBuilder builder = new UrlBuilder();
            String url = builder.setHost(ServerManager.getInstance().getMainServer())
                    .setPath("/User/ResetPassword")
                    .append("username", mPreferences.getString("prefer_username", ""))
                    .append("password", confirmPwdMd5)
                    .build();




            Log.e("TAG", "username   ==================:+" + mPreferences.getString("prefer_username", ""));

            changePwds(url);
        }
    }


    private void changePwds(String url) {

        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        // Uses GET, so the username and hashed password travel in the URL query rather than in a
        // body.
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d(TAG, response);
                Log.e("TAG", "response   ==================:+" + response);

                ChangePwdsItem mChangePwdsItemData;
                // Malformed JSON becomes null instead of throwing, so it ends in the failure toast
                // below.
                try {
                    mChangePwdsItemData = new Gson().fromJson(response, ChangePwdsItem.class);
                } catch (JsonSyntaxException e) {
                    mChangePwdsItemData = null;
                }

                String statusCode = mChangePwdsItemData == null ? null : mChangePwdsItemData.getResult();

                // Only the exact string "1" is success; with the constant first, a null statusCode
                // simply falls to the failure branch.
                if ("1".equals(statusCode)) {
                    ToastUtils.showShort(ChangePwd_oldActivity.this, "密码修改成功");
                    // On success the user is sent to WXEntryActivity and this screen is finished,
                    // so going back does not return here.
                    Intent intent = new Intent(ChangePwd_oldActivity.this, WXEntryActivity.class);
                    startActivity(intent);
                    ChangePwd_oldActivity.this.finish();
                } else {
                    ToastUtils.showShort(ChangePwd_oldActivity.this, "密码修改失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d(TAG, error.getMessage());
                Log.e("TAG", "error   ==================:+" + error);
                ToastUtils.showShort(ChangePwd_oldActivity.this, "密码修改失败");
            }
        });
        mRequestQueue.add(sr);

    }

    public void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);

    }

    public void dismissLoading() {
        mPbLoading.setVisibility(View.GONE);

    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePwd_oldActivity.class));
    }

}
