/*
 * Runs an account-cancellation screen where the user proves ownership of a phone number with a
 * verification code before the cancellation request is sent. Tapping the code button validates the
 * number, fetches a client-credentials token, stores it as a Bearer header in authorization and
 * asks the server to send a code, while TimeCount locks the button for 60 seconds. Tapping the
 * confirm button checks that the code has six characters and posts the number and code for
 * verification with that same header. Only on HTTP 200 does it run registerTask, which calls
 * TCPDataService.cancel on a background thread. The code request must therefore come first,
 * because the verification call relies on the authorization field it fills.
 */
package com.braririx.ncm.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.RegexUtil;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.CustomPopWindow;
import com.braririx.ncm.datamanager.socket.Cencel;
import com.braririx.ncm.datamanager.socket.Error;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Cancel_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView mTvAuth;
    private TextView mTvRegist;
    private EditText mEtCellNumber;
    private EditText mEtAuthCode;
    private MPreferences mPreferences;
    private LinearLayout user_protocol_ll;
    private static final String TAG = Cancel_Activity.class.getSimpleName();
    /**
     * Shared singleton connection; in this screen it is used only by registerTask's background
     * step.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private int type = 0;
    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * Countdown that locks the code button; created in setViews, started after each code request,
     * and stopped in onDestroy and on a token parse failure.
     */
    private TimeCount time;
    private String zhuangtai = "";

    public static final String OPTION_TYPE = "option_type";
    public static final String COMPANY_CHOOSE = "company_choose";
    private int optionType;

    private CustomPopWindow mCustomPopWindow;
    public static final String TYPE = "type";

    private ShapeLoadingDialog shapeLoadingDialog;
    private AlertDialog dialog;

    //获取验证码用这个
    private String authorization = "";
    //获取验证码用这个
    private String access_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_cancel);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // XVolley is set up here, before any click can reach the XVolley.getInstance() call in
        // getToken.
        XVolley.create(this);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        // setViews must run before setListeners, because the listeners are attached to the views
        // it looks up, and it also creates the timer that onClick starts.
        setViews();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onTick and onFinish no longer update mTvAuth after the
        // screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;

            case R.id.tv_regist:
                // Only the trimmed length is checked here, not whether the characters are digits;
                // "12345" is rejected with a toast and "123456" proceeds to execRegist.
                if (mEtAuthCode.getText().toString().trim().length() != 6) {
                    MToast.toast(this, "您好！验证码为6位数字，请确认。");
                } else {
                    execRegist();
                }
                break;
            case R.id.tv_auth:
                // The emptiness test trims the number, but isMobileNo and getYZM receive the
                // untrimmed text.
                String number = mEtCellNumber.getText().toString();
                if ("".equals(number.trim())) {
                    MToast.toast(this, "手机号码不能为空");
                } else {
                    if (!isMobileNo(number)) {
                        MToast.toast(this, "您好！您输入的手机号不是正确的格式，请您重新输入。");
                    } else {
                        // The timer starts right away and does not wait for getToken's
                        // asynchronous result; if the token response cannot be parsed, the
                        // callback cancels the timer and restores the button.
                        getToken();
                        time.start();
                    }
                }
                break;
        }
    }

    /**
     * Delegates the phone-number format check to RegexUtil.isMobileExact.
     */
    private boolean isMobileNo(String number) {
        return RegexUtil.isMobileExact(number);
    }

    /**
     * Gives all five popup menu items one shared listener; each tap dismisses the popup if one
     * exists, menu1 stores COMPANY_CHOOSE as 0, menu2 stores it as 1, and the other items only
     * dismiss.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.menu1:
                        getString(R.string.ah_company_name);
                        mPreferences.setInt(COMPANY_CHOOSE, 0);
                        break;
                    case R.id.menu2:
                        getString(R.string.cs_company_name);
                        mPreferences.setInt(COMPANY_CHOOSE, 1);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.menu1).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu2).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu3).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu4).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu5).setOnClickListener(menuClickListener);
    }

    private void setViews() {
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mTvAuth = (TextView) findViewById(R.id.tv_auth);
        mTvRegist = (TextView) findViewById(R.id.tv_regist);
        mPreferences = MPreferences.getInstance(this);
        user_protocol_ll = (LinearLayout) findViewById(R.id.user_protocol_ll);
        // 60000 ms total with a 1000 ms tick, so the button counts down about sixty times before
        // it is re-enabled.
        time = new TimeCount(60000, 1000);  // 构造CountDownTimer对象

    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mTvAuth.setOnClickListener(this);
        mTvRegist.setOnClickListener(this);

    }


    /**
     * Runs on the UI thread from onClick, so runOnUiThread executes the toast immediately; a
     * non-empty number leads to server-side code verification, not straight to cancellation.
     */
    private void execRegist() {

        final String cellNumber = mEtCellNumber.getText().toString();
        mEtAuthCode.getText().toString();

        if ("".equals(cellNumber.trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.toast(Cancel_Activity.this, "手机号码不能为空");
                }
            });
        } else {
            requestPostContract();
        }
    }


    /**
     * 注销账号
     *
     * @param cellNumber 手机号
     */
    private void registerTask(final String cellNumber) {
        // Executed on the thread pool so the blocking cancel call stays off the main thread, while
        // onPreExecute and onPostExecute run on the main thread to show and hide the loading
        // dialog.
        AsyncTask<Void, Void, Cencel> task = new AsyncTask<Void, Void, Cencel>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                shapeLoadingDialog.show();
            }

            @Override
            protected Cencel doInBackground(Void... params) {
                Log.e(TAG, "cellNumber ==============================" + cellNumber);
                return mDataService.cancel(cellNumber);
            }

            @Override
            protected void onPostExecute(Cencel res) {
                super.onPostExecute(res);
                // The dialog is hidden before the result is read, so it closes whether
                // cancellation succeeded or failed.
                shapeLoadingDialog.cancel();
                Log.e(TAG, res.responseState + "注销结果==============================" + res.responseState);
                Log.e(TAG, res.mResult + "注销结果==============================" + res.mResult);
                // A result code of 0 is treated as success and produces no message; any other code
                // is logged and shown as the message from Error.getRegistError for that code.
                if (res.mResult != 0) {
                    JYBLog.d(TAG, Error.getRegistError(res.mResult));
                    Log.e(TAG, "注销结果Error.getRegistError(res.mResult)=============================" + Error.getRegistError(res.mResult));
                    Log.e(TAG, "注销结果Error.getRegistError(res.mMsg)=============================" + res.mMsg.toString());

                    MToast.toast(Cancel_Activity.this, Error.getRegistError(res.mResult));

                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                shapeLoadingDialog.cancel();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //请求token
    private void getToken() {
        // Client-credentials token request; its result is a prerequisite for both getYZM and
        // requestPostContract, which send it in the authorization header.
        XVolley.getInstance()
                .doPost()
                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", UrlTools.client_id)//账号
                .addParam("client_secret", UrlTools.client_secret)//应用密码
                .build()
                .execute(this, new CallBack<String>() {

                    @Override
                    public void onSuccess(Context context, String response) {
                        try {
                            JSONObject responseJson = new JSONObject(response.toString());
                            access_token = responseJson.optString("access_token");
                            // The token is kept in a field so the later verification call in
                            // requestPostContract can reuse it without asking for a new one.
                            authorization = "Bearer " + access_token;
                            getYZM("Bearer " + access_token);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Cancelling the timer does not call onFinish, so onFinish is invoked
                            // directly to restore the button text and make it clickable again.
                            time.cancel();
                            time.onFinish();
                            showToast("网络请求失败");
                        }

                    }
                });
    }


    private void getYZM(String access_token) {
        // The phone number is appended straight onto the endpoint path; the request header comes
        // from the authorization field set just before this call.
        String api = UrlTools.URL_v2 + UrlTools.Cust_Verify + mEtCellNumber.getText().toString();
        Log.e("TAG", "api===========================================" + api);
        OkHttpClient client = new OkHttpClient();
        Request request = null;
        request = new Request.Builder().url(api).addHeader("authorization", authorization)
                .get()
                .build();
        if (request != null) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "验证码获取失败===========================================" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("TAG", "验证码获取成功===========================================" + response);
                    // On 200 the body is only read for logging; nothing is parsed or shown to the
                    // user.
                    if (response.code() == 200) {
                        try {
                            Log.e("TAG", " -验证码解析后的数据===========================================" + response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ((response.code() == 403) || (response.code() == 401)) {
                        Log.e("TAG", " -403验证码解析后的数据===========================================" + response.body().string());
                        showToast("手机号日频率限制");
                    } else {
                        response.close();
                        showToast("网络请求失败");
                    }

                }
            });
        }
    }

    private void showToast(final String msg) {
        // called from OkHttp's thread: show on the main thread instead of looping that one forever
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());

    }


    /**
     * Sends the number both in the URL path and as the tel form field, together with the trimmed
     * code, and needs authorization to already hold the Bearer token from getToken.
     */
    private void requestPostContract() {
        String api = UrlTools.URL_v2 + UrlTools.Cust_Verification
                + mEtCellNumber.getText().toString();

        final OkHttpClient client = new OkHttpClient();
        Request request = null;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("tel", mEtCellNumber.getText().toString().trim());
        builder.addFormDataPart("code", mEtAuthCode.getText().toString().trim());
        builder.setType(MultipartBody.FORM);


        // If no code was requested in this session, authorization is still the empty string it
        // started with.
        request = new Request.Builder().url(api)
                .addHeader("authorization", authorization)
                .post(builder.build())
                .build();
        if (request != null) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    Log.e("TAG", "注册前验证码是否有效获取结果失败===========================================" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.e("TAG", "注册前验证码是否有效获取结果成功===========================================" + response);
                    // Cancellation is reached only through this branch; reading the body also
                    // closes the response.
                    if (response.code() == 200) {
                        try {
                            response.body().string();
                            // the task's dialog must be shown from the main thread, not OkHttp's
                            runOnUiThread(() -> registerTask(mEtCellNumber.getText().toString().trim()));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ((response.code() == 403) || (response.code() == 401)) {
                        response.close();
                        showToast("验证码输入错误或已失效");
                    } else {
                        response.close();
                        showToast("注册前验证码是否有效获取结果网络请求失败");
                    }
                }
            });
        }
    }


    /**
     * Inner class, so it can reach mTvAuth directly; its callbacks run on the thread that started
     * the timer, which here is the main thread via onClick.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label and lets the user ask for a new code.
            mTvAuth.setText("验证码");
            mTvAuth.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mTvAuth.setClickable(false);
            // Integer division rounds down to whole seconds; for example 42500 ms remaining gives
            // 42500 / 1000 = 42, shown as "42s".
            mTvAuth.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
