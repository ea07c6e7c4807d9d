/*
 * Displays contract HTML received in the launching intent and, once the user draws a signature,
 * submits the contract through a chain of steps. A click on qianming_tv opens a WritePadDialog;
 * its bitmap is previewed, written to a cache PNG, and getToken fetches a client-credentials token
 * to build the authorization field. uploadPhoto then posts that PNG, and its reply travels through
 * sendSuccessMessage to mHandler as what 200, where the returned photoid is kept in QianMingID
 * before requestPostContract posts the form. The contract reply comes back as what 201, and a code
 * of "200" sets result OTHER_THREE and finishes. OkHttp callbacks run off the main thread, so
 * their results reach the UI through mHandler.
 */
package com.braririx.ncm.aview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.view.WriteDialogListener;
import com.braririx.ncm.aview.view.WritePadDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同签署页面
 */
public class ContractActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private Window window;

    /**
     * Filled from the token reply by getToken; an absent token leaves it empty.
     */
    private String access_token = "";
    /**
     * Sent as the Authorization header of both the signature upload and the contract post, so
     * getToken must succeed before either.
     */
    private String authorization = "";
    /**
     * Always the same cache file written by convertBitmapToFile; uploadPhoto sends it as the
     * request body.
     */
    private File file_str;
    private Bitmap mgcsBitmap;

    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView qianming_tv;
    private ImageView jg_khqm_time_img2;

    private WritePadDialog mWritePadDialog;

    /**
     * Contract HTML from the "hetong_str" extra, rendered as-is by the WebView.
     */
    private String str;
    private SharedPreferencesTool mSharedPreferencesTool;
    private CustomToast customToast;
    private ShuJuUtil mshuJuUtil;
    /**
     * Appended directly to the contract URL in requestPostContract, with no separator added here.
     */
    private String outTradeNo = "";

    /**
     * The seven fields from username to handheldphotoid are filled from intent extras in
     * initWidget and sent in the contract form.
     */
    private String username = "";
    private String userPhone = "";
    private String age = "";
    private String idnum = "";
    private String frontphotoid = "";
    private String backphotoid = "";
    private String handheldphotoid = "";
    /**
     * Set only by mHandler from a successful upload reply, so it keeps the last value across
     * repeated signatures on this screen.
     */
    private String QianMingID = "";
    /**
     * Read from preferences once, when the activity object is constructed, with "" as the default;
     * later preference changes are not seen by this instance.
     */
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");

    private Bitmap kehuBitmap;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Shown only by requestPostContract and cancelled in both of its callbacks.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        setContentView(R.layout.activity_hetong_web);
        mSharedPreferencesTool = new SharedPreferencesTool(this);
        customToast = new CustomToast(ContractActivity.this);
        mshuJuUtil = new ShuJuUtil();

        initWidget();
    }

    private void initWidget() {
        str = getIntent().getStringExtra("hetong_str");
        outTradeNo = getIntent().getStringExtra("outTradeNo");

        username = getIntent().getStringExtra("username");
        userPhone = getIntent().getStringExtra("userPhone");
        age = getIntent().getStringExtra("age");
        idnum = getIntent().getStringExtra("idnum");
        frontphotoid = getIntent().getStringExtra("frontphotoid");
        backphotoid = getIntent().getStringExtra("backphotoid");
        handheldphotoid = getIntent().getStringExtra("handheldphotoid");


        qianming_tv = (TextView) findViewById(R.id.qianming_tv);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("合同明细");
        jg_khqm_time_img2 = (ImageView) findViewById(R.id.jg_khqm_time_img2);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);

        tetle_back.setOnClickListener(this);
        qianming_tv.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //禁用JavaScript
        webView.getSettings().setJavaScriptEnabled(false);

        //不支持缩放
        webView.getSettings().setSupportZoom(false);
        //设置密码无法储存
        webView.getSettings().setSavePassword(false);
        //禁止访问文件
        webView.getSettings().setAllowFileAccess(false);
        //显示内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // TEXT_AUTOSIZING exists from API 19 (KITKAT) onward; older devices fall back to
        // SINGLE_COLUMN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        //设置默认编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // With a null base URL the page gets the default about:blank base, so relative links in
        // the HTML cannot resolve; the string is taken as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tetle_back:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.qianming_tv:

                // A new dialog is built on every click; the listener expects the Object it
                // receives to be a Bitmap and would throw ClassCastException otherwise.
                mWritePadDialog = new WritePadDialog(this, new WriteDialogListener() {
                    @Override
                    public void onPaintDone(Object object) {
                        mgcsBitmap = (Bitmap) object;
                        jg_khqm_time_img2.setImageBitmap(mgcsBitmap);
                        // Each signature overwrites the same cache file, so only the latest
                        // drawing is uploaded.
                        file_str = convertBitmapToFile(mgcsBitmap);

                        UrlTools.qm11 = true;

                        // Starts the token, upload and contract chain; each later step is
                        // triggered from the previous step's callback.
                        getToken();

                    }
                });
                mWritePadDialog.show();
                break;
        }
    }

    /**
     * Posts the client id and secret stored in preferences with grant_type client_credentials;
     * only the success callback is handled, and it calls uploadPhoto when a usable bearer header
     * was built.
     */
    private void getToken() {
        Log.e("TAG", "获取合同获取验证码前，token_key  =============" + token_key);
        XVolley.getInstance().doPost()
                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build()
                .execute(this, new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String response) {
                        try {
                            JSONObject responseJson = new JSONObject(response.toString());
                            access_token = responseJson.optString("access_token");
                            // The header is "bearer <token>". A missing access_token gives "bearer
                            // " (7 chars), which fails the length check below and stops the chain.
                            // A JSONException also stops the chain here.
                            authorization = "bearer" + " " + access_token.toString().trim();

                            if (authorization.length() > 10) {
                                uploadPhoto();
                            } else {
                                mshuJuUtil.showToast(ContractActivity.this, "网络请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the signature PNG as multipart part "file" with filename "filePath" plus recognizetype
     * "signature", carrying the bearer header from getToken.
     */
    private void uploadPhoto() {
        String api = UrlTools.URL_v2 + UrlTools.Photorecognize;
        Log.e("TAG", "api====================================" + api);
        OkHttpClient httpClient = new OkHttpClient();
        //构建文件参数
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file_str);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", "filePath", fileBody);
        builder.addFormDataPart("recognizetype", "signature");
        builder.setType(MultipartBody.FORM); //设置类型为表单
        Log.e("TAG", "fileBody====================================" + fileBody);
        Request request = new Request.Builder().url(api).addHeader("Authorization", authorization).post(builder.build()).build();
        // 尚无有效授权时先重新获取token
        if (authorization.length() > 10) {
            if (request != null) {
                // enqueue runs the call on OkHttp worker threads and invokes these callbacks
                // there, not on the main thread.
                httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "response======================================上传签名失败" + e.getMessage());
                        // A transport failure with no HTTP response; mHandler turns -1 into a
                        // failure toast.
                        mHandler.sendEmptyMessage(-1);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.e("TAG", "response======================================上传签名成功" + response);

                        // 200 is the what value mHandler uses for an upload reply; a non-200 HTTP
                        // status becomes -1 inside sendSuccessMessage instead.
                        sendSuccessMessage(200, response);
                    }
                });
            }
        } else {
            getToken();
        }
    }

    /**
     * Writes the bitmap as PNG to "portrait" in the app cache directory and returns that File; any
     * exception is swallowed, so the File is returned whether or not the write finished.
     */
    private File convertBitmapToFile(Bitmap bitmap) {
        String filepath = getCacheDir().toString();
        File file = new File(filepath, "portrait");//每次替换

        try {
            // createNewFile just returns false when the file already exists; the FileOutputStream
            // below truncates it either way.
            file.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);//PNG为无损格式，忽略质量参数
            byte[] bitmapdata = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);

            fos.flush();
            fos.close();
        } catch (Exception e) {


        }
        return file;
    }

    /**
     * Posts the customer's details, the confirmation flags and the uploaded signature id to the
     * contract endpoint for outTradeNo, keeping the loading dialog up until a reply or failure
     * arrives.
     */
    private void requestPostContract() {

        shapeLoadingDialog.show();

        String api = UrlTools.URL_v2 + UrlTools.Cust_Contract + outTradeNo;

        Log.e("TAG", "api====================================" + api);
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The "username" part carries the phone number, while "name" carries the person's name.
        builder.addFormDataPart("username", userPhone);
        builder.addFormDataPart("name", username);
        builder.addFormDataPart("age", age);
        // Phone number and ID number pass through ShuJuUtil.jiami; the other parts are sent as
        // given.
        builder.addFormDataPart("phonenumber", ShuJuUtil.jiami(userPhone));
        builder.addFormDataPart("idnum", ShuJuUtil.jiami(idnum));
        builder.addFormDataPart("paymenttype", "微信");
        builder.addFormDataPart("frontphotoid", frontphotoid);
        builder.addFormDataPart("backphotoid", backphotoid);
        builder.addFormDataPart("handheldphotoid", handheldphotoid);

        // All five confirmation flags are sent as the constant "1".
        builder.addFormDataPart("warningconfirmed", "1");
        builder.addFormDataPart("agreementconfirmed", "1");
        builder.addFormDataPart("riskconfirmed", "1");
        builder.addFormDataPart("ageconfirmed", "1");
        builder.addFormDataPart("appropriateconfirmed", "1");
        // QianMingID is the photoid of the upload reply ("" when the reply has none).
        builder.addFormDataPart("signaturephotoid", QianMingID);

        builder.setType(MultipartBody.FORM); //设置类型为表单
        Log.e("TAG", "username===========================================" + username);
        Log.e("TAG", "name===========================================" + username);
        Log.e("TAG", "age===========================================" + age);
        Log.e("TAG", "phonenumber===========================================" + userPhone);
        Log.e("TAG", "idnum===========================================" + idnum);
        Log.e("TAG", "frontphotoid===========================================" + frontphotoid);
        Log.e("TAG", "backphotoid===========================================" + backphotoid);
        Log.e("TAG", "handheldphotoid===========================================" + handheldphotoid);
        Log.e("TAG", "QianMingID===========================================" + QianMingID);
        Request request = new Request.Builder().url(api).addHeader("Authorization", authorization).post(builder.build()).build();
        if (request != null) {
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "返回参数 eeeeeeeeeeeeee--------------------------------> " + e.getMessage());

                    shapeLoadingDialog.cancel();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("", "返回参数 eeeeeeeeeeeeee--------------------------------> " + response.toString());

                    // Cancelled before the status check, so every reply, whatever its code, closes
                    // the dialog.
                    shapeLoadingDialog.cancel();
                    // Worked cases: 200 passes the body to mHandler as what 201; 401 or 403 shows
                    // the body text; 500 closes the body and shows a fixed message; 515 shows the
                    // body text; any other code reads the body and shows a generic failure toast.
                    if (response.code() == 200) {
                        // sendSuccessMessage re-checks for 200, which holds here, so this posts
                        // what 201 unless reading the body fails.
                        sendSuccessMessage(201, response);
                    } else if (response.code() == 403 || response.code() == 401) {
                        ResponseBody responseBody = response.body();
                        String data = responseBody.string();
                        mshuJuUtil.showToast(ContractActivity.this, data.toString());
                    } else if (response.code() == 500) {
                        response.body().close();
                        mshuJuUtil.showToast(ContractActivity.this, "订单失效");
                    } else if (response.code() == 515) {
                        String errorCodeString = response.body().string();
                        mshuJuUtil.showToast(ContractActivity.this, errorCodeString.toString());
                    } else {
                        // string() drains and closes the body, releasing the connection even
                        // though the text is unused.
                        response.body().string();
                        mshuJuUtil.showToast(ContractActivity.this, "网络请求失败");
                    }
                }
            });
        }
    }

    /**
     * Examples: null gives true, "   " gives true after trimming to length 0, "null" gives true,
     * "NULL" gives false because equals is case-sensitive, and "0" gives false.
     */
    public static boolean isNull(String str) {
        return str == null
                || str.trim().length() == 0
                || str.equals("null");
    }

    /**
     * Created during activity construction on the main thread, so messages are handled there. what
     * 200 carries the signature upload result, 201 the contract result and -1 a failed upload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is null for what -1, which is posted with sendEmptyMessage, so this cast
            // yields null there.
            String responseString = (String) msg.obj;
            if (msg.what == 200) {
                // An empty, blank or literal "null" upload reply is ignored without any toast.
                if (!isNull(responseString)) {
                    try {
                        Log.e("TAG", " -QianMingID222222===========================================" + responseString);
                        JSONObject responseJson = new JSONObject(responseString.toString());
                        String statusCodeID = responseJson.optString("code");
                        Log.e("TAG", " -statusCodeID222222===========================================" + statusCodeID);
                        // optString gives "" when "code" is missing, so such replies take the
                        // error branch.
                        if (statusCodeID.equals("200")) {
                            // getString throws JSONException when "result" is absent; the catch
                            // below swallows it and the contract is not submitted.
                            String result = responseJson.getString("result");
                            JSONObject object = new JSONObject(result);
                            QianMingID = object.optString("photoid");
                            Log.e("TAG", "-QianMingID333333333333===========================================" + QianMingID);
                            Log.e("TAG", "-QianMingID333333333333===========================================" + QianMingID);
                        } else {
                            // The error text is shown and the contract is not submitted.
                            MToast.toast(ContractActivity.this, responseJson.optString("errors"));
                            return;
                        }
                        // Reached only after a "200" code, so the contract is posted with the
                        // photoid just parsed.
                        requestPostContract();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 201) {
                try {
                    // For what 201 the text is non-null because sendSuccessMessage posts only
                    // after reading the body.
                    JSONObject responseJson = new JSONObject(responseString.toString());
                    Log.e("TAG", " -responseJson===========================================" + responseJson);
                    String statusCodeID = responseJson.optString("code");
                    if (statusCodeID.equals("200")) {
                        customToast.showToast("订单已生成，正在审核中，您可在订单列表中查询");

                        Intent intent = new Intent();
                        // The result code is set before finish so the launching screen receives
                        // OTHER_THREE in onActivityResult.
                        setResult(UrlTools.OTHER_THREE, intent);
                        finish();
                    } else {
                        String errors = responseJson.optString("errors");
                        MToast.toast(ContractActivity.this, errors);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -1) {
                mshuJuUtil.showToast(ContractActivity.this, "网络请求失败");
            }
        }
    };

    /**
     * A response body can be read only once, so it is read here as a string before being passed to
     * the handler. A non-200 code posts what = -1, which handleMessage shows as a failure toast.
     */
    private void sendSuccessMessage(int code, Response response) {
        // The code argument becomes msg.what: 200 for the upload reply, 201 for the contract
        // reply.
        if (response.code() == 200) {
            String responseString = null;
            try {
                responseString = response.body().string();
                Message msg = new Message();
                msg.obj = responseString;
                msg.what = code;
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Closing releases the unread body before the failure is reported.
            response.body().close();
            mHandler.sendEmptyMessage(-1);
        }
    }
}
