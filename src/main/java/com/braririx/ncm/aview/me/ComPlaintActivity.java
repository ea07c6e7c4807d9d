/*
 * Shows the complaint and customer-service phone numbers fetched from the server, and lets the
 * user pick one to open in the dialer. initWidget starts a two-step request chain. First getToken
 * posts client credentials read from preferences, and on success requestUserInfo sends a GET with
 * the resulting bearer header. The OkHttp callback runs off the main thread, so sendSuccessMessage
 * hands the response body to mHandler, which parses the numbers into the TS_tel1, TS_tel2 and
 * KF_tel2 fields and the text views. Tapping an icon builds a bottom sheet from those fields and
 * stores the chosen number in tel; getPermission then calls call either at once or after the
 * permission result.
 */
package com.braririx.ncm.aview.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;
import com.seldelor.open.sdk.ApiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//投诉意见
public class ComPlaintActivity extends BaseActivity implements View.OnClickListener {

    public static ApiManager api;

    private ShuJuUtil mShuJuUtil;
    private ImageView tetle_back, tel_ima, tel_ima2;
    private Window window;

    private TextView tetle_text;
    private TextView tousu_tv;
    private TextView kefu_tv;

    /**
     * Set by getToken to "bearer " plus the trimmed token and empty until then, which is why
     * requestUserInfo is only called from inside the token callback.
     */
    private String authorization = "";
    private String access_token = "";
    private String tel = "";
    /**
     * Filled by mHandler from the server reply; until then they are empty strings, so a tap on an
     * icon before the reply builds sheet items with empty text.
     */
    private String TS_tel1 = "";
    private String TS_tel2 = "";
    private String KF_tel2 = "";
    /**
     * Read from the app-wide preferences when the activity object is constructed, and sent as
     * client_id and client_secret in getToken.
     */
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");

    private SharedPreferencesTool sharedPreferencesTool;
    //弹窗
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_me_complaint);

        // Both libraries are initialised here because getToken (reached through initWidget) and
        // onClick rely on them.
        XVolley.create(this);
        DialogUIUtils.init(this);
        sharedPreferencesTool = new SharedPreferencesTool(this);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        mShuJuUtil = new ShuJuUtil();
        initWidget();
    }

    private void initWidget() {
        kefu_tv = findViewById(R.id.kefu_tv);
        tousu_tv = findViewById(R.id.tousu_tv);

        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("投诉与建议");

        tel_ima = findViewById(R.id.tel_ima);
        tel_ima2 = findViewById(R.id.tel_ima2);
        tetle_back = findViewById(R.id.tetle_back);
        tel_ima.setOnClickListener(this);
        tel_ima2.setOnClickListener(this);
        tetle_back.setOnClickListener(this);

        // The request chain starts only after the views are found, because mHandler later writes
        // into tousu_tv and kefu_tv.
        getToken();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tetle_back:
                this.finish();
                break;
            case R.id.tel_ima:
                List<TieBean> list = new ArrayList<>();
                // Dashes and semicolons are stripped so only the digits are shown and dialed; for
                // example "0551-1234567;" becomes "05511234567".
                list.add(new TieBean(TS_tel1.replace("-", "").replace(";", "")));
                list.add(new TieBean(TS_tel2.replace("-", "").replace(";", "")));
                // Each sheet entry goes to the same listener, and the tapped text itself, not the
                // position, becomes the number to dial.
                DialogUIUtils.showSheet(this, list, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tel = text.toString();
                        getPermission();
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();

                break;
            case R.id.tel_ima2:
                List<TieBean> list2 = new ArrayList<>();
                // Only dashes are removed here, since KF_tel2 already holds just the last 11
                // characters of servicenum.
                list2.add(new TieBean(KF_tel2.replace("-", "")));
                DialogUIUtils.showSheet(this, list2, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tel = text.toString();
                        getPermission();
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
                break;
        }
    }


    /**
     * Request code 1 links this request to the check in onRequestPermissionsResult; when the
     * permission is already granted the dialer opens at once.
     */
    public void getPermission() {
        int selfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, as with an interrupted request, is handled the same way
            // as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                Toast.makeText(this, "您拒绝了权限的申请,无法使用！", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Uses the DIAL action with a tel: URI, so the dialer opens with the number filled in; tel is
     * whatever the last sheet tap stored.
     */
    public void call() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.cancel();
        }
    }

    /**
     * Posts the client_credentials grant with the stored key pair and turns the reply's
     * access_token into the Authorization value. A JSON parse error is only printed, and
     * requestUserInfo is then never reached.
     */
    private void getToken() {

        XVolley.getInstance().doPost()
                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build()
                .execute(this, new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String result) {
                        try {
                            JSONObject responseJson = new JSONObject(result.toString());
                            access_token = responseJson.optString("access_token");
                            authorization = "bearer " + access_token.toString().trim();
                            requestUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The callback runs on an OkHttp background thread. A network failure is logged and toasted,
     * and any response, whatever its status, goes to sendSuccessMessage with what = 4.
     */
    private void requestUserInfo() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.AgentExtend)
                .addHeader("Authorization", authorization)
                .get()
                .build();
        if (request != null) {

            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "IOException ---------------------> " + e.toString());
                    MToast.toast(ComPlaintActivity.this, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    sendSuccessMessage(4, response);
                }
            });
        }

    }

    /**
     * Created on the thread that builds the activity, so its messages run where views may be
     * touched. Only what == 4 is handled, so the empty -1 message sent for a non-200 response does
     * nothing here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            String responseJson = (String) msg.obj;
            if (msg.what == 4) {
                if (!isNull(responseJson)) {
                    // Any exception in this block, from JSON parsing or otherwise, is caught below
                    // and only printed, leaving the phone fields as they were.
                    try {
                        JSONObject object = new JSONObject(responseJson.toString());
                        Log.e("TAG", "responseJson ---------------------> " + object.toString());
                        Log.e("TAG", "responseJson ---------------------> " + object.toString());
                        String code = object.optString("code");
                        // code is compared as text; optString turns a numeric 200 in the JSON into
                        // "200" as well, so both forms match.
                        if (code.equals("200")) {
                            String result = object.optString("result");
                            JSONObject ob = new JSONObject(result.toString());
                            String servicenum = ob.optString("servicenum");
                            String complaintsnum = ob.optString("complaintsnum");
                            // Keeps the last 11 characters. For example, a 15-character servicenum
                            // gives substring(4, 15). Values shorter than 11 leave KF_tel2
                            // unchanged.
                            if (servicenum.length() >= 11) {
                                int length = servicenum.length();
                                KF_tel2 = servicenum.substring(length - 11, length);
                            }
                            // Only values longer than 11 characters are split on ';' into the two
                            // complaint numbers; for example "111;222" (7 characters) is skipped
                            // and both fields keep their previous text.
                            if (complaintsnum.length() > 11) {
                                String[] split = complaintsnum.split(";");
                                TS_tel1 = split[0];
                                TS_tel2 = split[1];
                            }

                            tousu_tv.setText(TS_tel1);
                            kefu_tv.setText(TS_tel2);

                            Log.e("TAG", "KF_tel2 ---------------------> :" + KF_tel2);
                            Log.e("TAG", "TS_tel1 ---------------------> :" + TS_tel1);
                            Log.e("TAG", "TS_tel2 ---------------------> :" + TS_tel2);

                        } else {
                            // For any other code, the server's errors text is toasted as it is.
                            String errors = object.optString("errors");
                            MToast.toast(ComPlaintActivity.this, errors);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * The body is read into a string here, off the main thread, because it can be consumed only
     * once. A non-200 response has its body closed and only sends an empty message with what = -1.
     */
    private void sendSuccessMessage(int i, Response response) {
        if (response.code() == 200) {
            try {
                String json = response.body().string();
                Message message = new Message();
                message.obj = json;
                message.what = i;
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            response.body().close();
            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Treats null, blank text and the literal text "null" as empty; for example "  " and "null"
     * return true, while "0" returns false.
     */
    public static boolean isNull(String str) {
        if (str == null || str.trim().length() == 0 || str.equals("null")) {
            return true;
        }
        return false;
    }
}
