/*
 * Lets a signed-in user change their login password in two network steps. While the views are set
 * up, Gettoken posts fixed client credentials and keeps the returned token as a Bearer value in
 * authorization. Pressing the change button validates the three fields, hashes the old and new
 * passwords and posts them with that header via ResetPassword. The reply code is stored in
 * statusCode_str and handed to the main-thread handler, which on "200" saves the new password
 * locally and closes the screen. The reset call carries a token only if the token reply has
 * already arrived; otherwise the header is the initial empty string.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MD5Util;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChangePwdActivity.class.getCanonicalName();
    private ImageView tetle_back;
    private TextView tetle_text;
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;
    private Button mBtChange;
    private ProgressBar mPbLoading;
    private Handler handler;
    /**
     * 服务
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private RequestQueue mRequestQueue;
    private ShuJuUtil mShuJuUtil;
    /**
     * Header value for the reset request; it stays empty until a token reply with code "200"
     * arrives, then holds "Bearer " plus the token.
     */
    private String authorization = "";
    /**
     * Code from the last reset reply, written in the Volley callback and read later by the handler
     * when message 1 is handled.
     */
    private String statusCode_str = "";

    /**
     * Local password store, used both to check the old password before sending and to save the new
     * one on success.
     */
    private SharedPreferencesTool sharedPreferencesTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_change_pwd);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        mShuJuUtil = new ShuJuUtil();
        setViews();
        setListeners();
        initData();

        // Created in onCreate without a Looper argument, so it is bound to the main thread and
        // handleMessage runs there even though message 1 is sent from the worker thread started in
        // ResetPassword.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {

                    // Only the exact string "200" counts as success; any other code, including the
                    // empty string optString returns when the reply has no code field, shows the
                    // failure toast.
                    if (statusCode_str.equals("200")) {
                        MToast.toast(ChangePwdActivity.this, "修改密码成功");
                        // The new password is read again from the field at this moment rather than
                        // taken from the request, and it is stored both through savePsw and under
                        // prefer_pwd before the screen finishes.
                        sharedPreferencesTool.savePsw(mEtNew.getText().toString());
                        mPreferences.setString("prefer_pwd", mEtNew.getText().toString());
                        finish();

                        return;
                    } else {
                        MToast.toast(ChangePwdActivity.this, "修改密码失败");
                        return;
                    }


                }
            }
        };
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
        // Starts the token request as soon as the views exist, so it is already in flight before
        // the change button can be pressed.
        Gettoken();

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
        // Checks run in a fixed order and the first failure shows a toast and stops: old password
        // empty, old password rejected by checkPsw, new password empty, new and confirmation
        // differ, length outside 6 to 8, new equal to old.
        String oldPwd = mEtOld.getText().toString();
        String newPwd = mEtNew.getText().toString();
        String confirmPwd = mEtConfirm.getText().toString();

        // Emptiness is tested on trimmed text, but the checked, stored and hashed values are
        // untrimmed, so "  ab  " counts as non-empty and keeps its spaces.
        if ("".equals(oldPwd.trim())) {
            MToast.toast(this, "旧密码不能为空");
            return;
        } else if (!sharedPreferencesTool.checkPsw(oldPwd)) {
            MToast.toast(this, "旧密码不正确");
            return;
        } else if ("".equals(newPwd.trim())) {
            MToast.toast(this, "新密码不能为空");
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            MToast.toast(this, "密码不一致");
            return;
        } else if (newPwd.length() > 8 || newPwd.length() < 6) {
            MToast.toast(this, getString(R.string.pwd_length_toast));
            return;
        } else {
            Log.e("TAG", "username   ==================:+" + mPreferences.getString("prefer_username", ""));
        }

        Log.e("TAG", "username   ==================:+" + mPreferences.getString("prefer_username", ""));

        // Runs after all field checks, so an identical old and new password is reported only once
        // the other rules pass.
        if (oldPwd.equals(newPwd)) {
            MToast.toast(this, "不能和旧密码一致");
            return;
        } else {
            //修改密码的接口
            String newPwdPwdMd5 = MD5Util.parseStrToMd5L32(newPwd);
            // Both passwords go through MD5Util.parseStrToMd5L32 and only the results are sent;
            // ResetPassword takes the new hash first, then the old one.
            String oldPwdMd5 = MD5Util.parseStrToMd5L32(oldPwd);
            ResetPassword(newPwdPwdMd5, oldPwdMd5);
        }
    }


    public void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);

    }

    public void dismissLoading() {
        mPbLoading.setVisibility(View.GONE);

    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePwdActivity.class));
    }


    /**
     * 获取token
     */
    private void Gettoken() {
        // Posts UrlTools.client_id and client_secret as userName and password to URL_v3 +
        // Cpapi_Token; the reply is read as an object with code and result, where result itself
        // holds token.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();

        try {
            params.put("userName",
                    UrlTools.client_id);
            params.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("TAG", "sendCommentMessage api ---------------------> " + UrlTools.URL_v3 + UrlTools.Cpapi_Token);
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "response ---------------------> " + response);

                        Log.e("TAG", "response ---------------------> " + response);

                        try {

                            JSONObject responseJson = new JSONObject(response.toString());
                            Log.e("TAG", "responseJson ---------------------> " + responseJson);

                            String statusCode = responseJson.optString("code");
                            Log.e("TAG", "statusCode ---------------------> " + statusCode);

                            // On any other code, authorization keeps its previous value, which is
                            // the empty string unless an earlier reply succeeded.
                            if (statusCode.equals("200")) {
                                String result = responseJson.optString("result");
                                // result is read as a string and parsed again, so it must hold a
                                // JSON object; anything else throws JSONException, which is caught
                                // below and leaves authorization unchanged.
                                JSONObject resultJson = new JSONObject(result.toString());

                                String acToken = resultJson.optString("token");

                                authorization = "Bearer " + acToken;

                            } else {

                                responseJson.optString("errors");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        Log.e("TAG", "二次封装 获取的 token2222222 =============" + response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A network or HTTP failure is only logged, leaving authorization empty, so a
                // later reset request goes out with an empty header.
                Log.e("TAG", "==========================是否走到这里开始适配数据333");


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token request sends only this content type and no authorization header.
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };
        mRequestQueue.add(loginRequest);
    }

    /**
     * 修改密码
     */
    private void ResetPassword(String newPwdPwdMd5, String oldPwdMd5) {

        // loginId is the stored prefer_username passed through ShuJuUtil.jiami; a missing username
        // becomes the empty string first.
        String loginId = ShuJuUtil.jiami(mPreferences.getString("prefer_username", ""));
        String password = oldPwdMd5;
        String newPassword = newPwdPwdMd5;

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();

        try {
            params.put("loginId",
                    loginId);
            params.put("password", password);
            params.put("newPassword", newPassword);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("TAG", "loginId ---------------------> " + loginId);

        String host = UrlTools.URL_v3 + UrlTools.SmsMessage_resetPassword;
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, host, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "修改密码 =====  response ---------------------> " + response.toString());


                        JSONObject responseJson = null;
                        try {

                            responseJson = new JSONObject(response.toString());
                            // The code goes into the shared field rather than into the message, so
                            // the handler reads whatever the latest reply wrote.
                            statusCode_str = responseJson.optString("code");

                            Log.e("TAG", "修改密码 statusCode --------------------->" + statusCode_str);

                            // Volley delivers this callback on the main thread; the extra thread
                            // only posts message 1 back to handler, so the result is handled as a
                            // separate main-thread message.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);

                                }
                            }).start();

                        } catch (JSONException e) {
                            // A body that cannot be parsed again skips the message, so no toast
                            // appears and the screen stays open.
                            e.printStackTrace();
                        }


                        Log.e("TAG", "sendCommentMessage 获取验证码前，获取response  =============" + response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                // Network and HTTP errors show the failure toast directly, without touching
                // statusCode_str.
                MToast.toast(ChangePwdActivity.this, "修改密码失败");


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the value captured by Gettoken; if no token has arrived yet, this is the
                // empty string.
                headers.put("authorization", authorization);

                return headers;
            }
        };
        mRequestQueue.add(loginRequest);
    }

}
