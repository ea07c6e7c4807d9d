/*
 * Lets the user write a personal signature. Confirming a non-blank entry saves it under
 * "signature" in preferences and starts a background upload. It then sets result code 500 with the
 * text in the "nickname" extra and finishes at once, without waiting for the upload. Cancel and
 * the header back view only close the screen. The field starts empty rather than showing the saved
 * signature.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改签名
 */
public class AlterSignatureActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AlterNickNameActivity";
    private MPreferences mMPreferences;
    private TextView mTvBack, mTvStatusBar;
    private EditText mEtNickname;
    private Button mBtnCancle;
    /**
     * Header back view and title text, found in setViews and used by setListeners and onClick.
     */
    private ImageView tetle_back;
    private TextView tetle_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_signature);
        mMPreferences = new MPreferences(this);
        setViews();
        setListeners();
    }

    private void setViews() {
        mEtNickname = (EditText) findViewById(R.id.et_nickname);

        mBtnCancle = (Button) findViewById(R.id.tv_cancle);

        tetle_back= findViewById(R.id.tetle_back);
        tetle_text=findViewById(R.id.tetle_text);
        // The header title is set in code, not taken from the layout.
        tetle_text.setText("个性签名");
    }


    /**
     * The header back view, the cancel button and the confirm button get this listener.
     */
    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public static void intentMe(Activity activity){
        Intent intent = new Intent(activity,AlterSignatureActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Whitespace-only input trims to empty, so confirm does nothing and the screen
                // stays open.
                String nickname = mEtNickname.getText().toString().trim();
                if (nickname.equals("")) {
                    return;
                }else{
                    mPreferences.setString("signature",nickname);
                    // The username is read from the key "uername" and falls back to an empty
                    // string when it is absent.
                    String username = mPreferences.getString("uername","");
                    JYBLog.d(TAG,"=修改个性签名===== "+ username + " ====");
                    // Arguments go in the order username, signature, matching the parameter order
                    // of uploadNickName.
                    uploadNickName(username,nickname);
                    Intent intent = new Intent();
                    // The signature is returned under the "nickname" extra with result code 500.
                    intent.putExtra("nickname",nickname);
                    setResult(500, intent);
                    finish();
                }
                break;
            // Cancel and back finish without setResult, so the default RESULT_CANCELED is
            // reported.
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tetle_back:
                finish();
                break;
        }
    }


    /**
     * Sends the signature of the user; the stored nickname and gender go along unchanged, the
     * other fields empty.
     */
    private void uploadNickName(final String username, final String signature) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Nickname and gender are read from preferences when the thread runs, not when
                // confirm is tapped; all values travel in the URL.
                String url = new UrlBuilder()
                        .setHost(ServerManager.getInstance().getMainServer())
                        .setPath("/User/UserInfo")
                        .append("username", username)
                        .append("nickname", mPreferences.getString("nick_name", ""))
                        .append("icon", "")
                        .append("gender", mPreferences.getString("user_gender", ""))
                        .append("signature", signature)
                        .append("tel", "")
                        .append("iconstr", "")
                        .append("iconext", "")
                        .build();

                JYBLog.d(TAG + "上传昵称 = ", url);
                // The request is queued after the screen may already have finished; success is
                // only logged, and failure shows a toast and a log line.
                JVolley.getVolley(AlterSignatureActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d(TAG + "上传昵称成功 = ", response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MToast.toast(AlterSignatureActivity.this, "上传昵称失败");
                        JYBLog.d(TAG + "上传昵称失败 = ", error + " ==");
                    }
                }) {

                    // With an empty map Volley sends no form fields in the POST body.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new HashMap<>();
                    }
                });
            }
        }).start();
    }
}
