/*
 * Lets the user edit a nickname: the field opens filled with the stored "nick_name" value, and
 * confirming a non-blank entry saves it back to preferences, sets result code 400 with the new
 * name in the "nickname" extra, and closes the screen. Cancel and back close the screen without
 * setting a result. uploadNickName can post the nickname to the main server's /User/UserInfo path
 * on a background thread through the shared Volley queue, but onClick saves locally only.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称修改
 */
public class AlterNickNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AlterNickNameActivity";
    private MPreferences mMPreferences;
    private TextView mTvBack, mTvStatusBar;
    private EditText mEtNickname;
    private Button mBtnConfirm, mBtnCancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_nickname);
        mMPreferences = new MPreferences(this);
        setViews();
        setListeners();
        initData();
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // In translucent mode the spacer view is sized to the status bar height so content starts
        // below it; otherwise the spacer is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        // The stored name, or an empty string if none is saved, becomes the initial text.
        String nikeName = mPreferences.getString("nick_name","");
        mEtNickname.setText(nikeName);
        // Placing the selection at the text length puts the cursor after the last character, e.g.
        // after index 3 for "Tom".
        mEtNickname.setSelection(nikeName.length());

        mBtnConfirm = (Button) findViewById(R.id.tv_confirm);
        mBtnCancle = (Button) findViewById(R.id.tv_cancle);
    }


    private void initData() {

    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
    }

    /**
     * Starts the screen with startActivity.
     */
    public static void intentMe(Activity activity){
        Intent intent = new Intent(activity,AlterNickNameActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Trimming means a whitespace-only entry counts as empty, so the click does
                // nothing and the screen stays open.
                String nickname = mEtNickname.getText().toString().trim();
                if (nickname.equals("")) {
                    return;
                }else{
                    // The name is written to preferences under "nick_name" before finishing, so
                    // the next open of this screen prefills it.
                    mPreferences.setString("nick_name",nickname);
                    JYBLog.d(TAG,"=修改昵称===== "+ mPreferences.getString("prefer_username","") + " ====");
                    Intent intent = new Intent();
                    intent.putExtra("nickname",nickname);
                    // The caller gets result code 400 with the trimmed name in the "nickname"
                    // extra.
                    setResult(400, intent);
                    finish();
                }
                break;
            // Cancel and back finish without setResult, so Android reports the default
            // RESULT_CANCELED.
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * Runs on a new thread; the request is only queued there, and Volley delivers the listener
     * callbacks afterwards.
     */
    private void uploadNickName(final String nickname, final String username) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // All fields travel in the URL; everything except username and nickname is sent as
                // an empty string.
                String url = new UrlBuilder()
                        .setHost(ServerManager.getInstance().getMainServer())
                        .setPath("/User/UserInfo")
                        .append("username", username)
                        .append("nickname", nickname)
                        .append("icon", "")
                        .append("gender", "")
                        .append("signature", "")
                        .append("tel", "")
                        .append("iconstr", "")
                        .append("iconext", "")
                        .build();

                JYBLog.d(TAG + "上传昵称 = ", url);
                // The success listener only logs the reply, while the error listener shows a toast
                // and logs the error.
                JVolley.getVolley(AlterNickNameActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d(TAG + "上传昵称成功 = ", response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MToast.toast(AlterNickNameActivity.this, "上传昵称失败");
                        JYBLog.d(TAG + "上传昵称失败 = ", error + " ==");
                    }
                }) {

                    // An empty map means Volley adds no form fields to the POST body.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new HashMap<>();
                    }
                });
            }
        }).start();
    }
}
