/*
 * Shows a refund contract passed in as HTML, takes the customer's handwritten signature, and sends
 * an agree or refuse decision to the server. The page loads in a WebView with JavaScript off. At
 * start the activity fetches a client-credentials token and then the user's info, and the chain
 * stops there while no decision is set. Drawing a signature writes it to a cache file and sets the
 * static flag UrlTools.qm11. Agree or refuse then sets applyconfirmed and reruns token and user
 * info, after which the signature is uploaded for a photo id and the confirmation is posted.
 * OkHttp callbacks pass response bodies to mHandler by message code, and a confirmed request sets
 * a result and finishes the activity.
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.ToastUtils;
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
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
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
 * 退款详情
 */
public class TuiKuanHeTongActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the contract HTML; script is turned off in initWidget.
     */
    private WebView webView;
    /**
     * Contract HTML from the "hetong_str" extra; it becomes null if the extra is absent.
     */
    private String str;
    private WritePadDialog mWritePadDialog;
    /**
     * Last signature drawn in the write pad; it is also written to file_str.
     */
    private Bitmap mgcsBitmap;
    //客户签名
    private Bitmap kehuBitmap;
    /**
     * Cache file holding the signature PNG; uploadPhoto sends this file, so it must be written
     * before an upload.
     */
    private File file_str;
    private TextView Consent_tv;
    private TextView disagree_tv;
    private TextView tetle_text;
    private ImageView tetle_back;
    private ImageView jg_khqm_time_img2;
    private ShapeLoadingDialog shapeLoadingDialog;
    private CustomToast customToast;
    private Window window;
    private SharedPreferencesTool sharedPreferencesTool;
    private ShuJuUtil mshuJuUtil;
    /**
     * Token from the last successful getToken; it is empty until the first response arrives.
     */
    private String access_token = "";
    /**
     * Header value built from access_token, e.g. token "abc123" gives "bearer abc123".
     */
    private String authorization = "";
    private TextView qianming_tv;
    /**
     * Refund application id from the intent; requestPostContract sends it as the applyid form
     * field.
     */
    private String outTradeNo = "";
    private String username = "";
    private String age = "";
    /**
     * User id parsed from the info response; requestPostContract appends it to the confirm URL.
     */
    private String userId = "";
    private String frontphotoid = "";
    private String backphotoid = "";
    private String handheldphotoid = "";
    /**
     * Photo id returned for the uploaded signature, sent as signaturephotoid.
     */
    private String QianMingID = "";
    /**
     * These three preference values are read once, when the activity object is constructed, so
     * later changes to the stored values are not seen by this instance.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
    //1：同意退款   0：拒绝退款
    private String applyconfirmed = "";

    /**
     * The loading dialog is built before initWidget because the WebViewClient set there shows and
     * cancels it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_tuikuanhetong_web);
        customToast = new CustomToast(TuiKuanHeTongActivity.this);
        mshuJuUtil = new ShuJuUtil();
        sharedPreferencesTool = new SharedPreferencesTool(TuiKuanHeTongActivity.this);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        initWidget();
    }

    private void initWidget() {
        str = getIntent().getStringExtra("hetong_str");
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        Consent_tv = (TextView) findViewById(R.id.Consent_tv);
        disagree_tv = (TextView) findViewById(R.id.disagree_tv);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("退款合同明细");
        jg_khqm_time_img2 = (ImageView) findViewById(R.id.jg_khqm_time_img2);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(this);
        jg_khqm_time_img2.setOnClickListener(this);
        Consent_tv.setOnClickListener(this);
        disagree_tv.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        // Removes these named interfaces so no Java object is reachable under those names from the
        // page.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = webView.getSettings();
        //不使用javascript
        webSettings.setJavaScriptEnabled(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 禁止访问文件
        webSettings.setAllowFileAccess(false);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Lays the page out at its own viewport width and starts zoomed out so the whole width
        // fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        if (Build.VERSION.SDK_INT >= 19) {
            // TEXT_AUTOSIZING exists from API level 19; older devices fall back to SINGLE_COLUMN.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // The HTML is loaded from the string with a null base URL, so the page has no origin of
        // its own.
        webSettings.setDefaultTextEncodingName("utf-8");
        //加载合同的HTML内容
        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);

        // Shows the loading dialog while the contract page renders and hides it when rendering
        // ends.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                shapeLoadingDialog.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shapeLoadingDialog.show();
            }
        });
        // Starts the request chain: token, then user info (message 0); the signature upload
        // (message 202) and the refund confirmation (message 201) follow only after agree or refuse.
        getToken();
    }

    /**
     * Agree and refuse both need a signature first; each reruns the whole token, info, upload and
     * confirm chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Consent_tv:
                //点击同意。通过申请ID
                if (UrlTools.qm11 == true) {
                    // Set before getToken so that, when message 0 arrives, applyconfirmed is
                    // non-empty and the upload runs.
                    applyconfirmed = "1";
                    getToken();
                } else {
                    // No signature drawn yet, so no request is made.
                    ToastUtils.showShort(TuiKuanHeTongActivity.this, "请签名");
                }
                break;
            case R.id.disagree_tv:
                //点击拒绝。通过申请ID
                if (UrlTools.qm11 == true) {
                    // Same chain as agree, with the decision value "0".
                    applyconfirmed = "0";
                    getToken();
                } else {
                    ToastUtils.showShort(TuiKuanHeTongActivity.this, "请签名");
                }
                break;
            case R.id.tetle_back:
                finish();
                break;
            case R.id.jg_khqm_time_img2:
                // A new pad dialog is built on each tap; each finished drawing replaces the
                // previous bitmap and file.
                mWritePadDialog = new WritePadDialog(this, new WriteDialogListener() {
                    @Override
                    public void onPaintDone(Object object) {
                        mgcsBitmap = (Bitmap) object;
                        jg_khqm_time_img2.setImageBitmap(mgcsBitmap);
                        //得到Bitmap，保存为缓存文件
                        convertBitmapToFile(mgcsBitmap);//转化后的文件地址为file_str

                        // Static flag read by the agree and refuse branches; it is set after the
                        // file write is attempted.
                        UrlTools.qm11 = true;
                    }
                });
                mWritePadDialog.show();
                break;
        }
    }

    //刷新token
    private void getToken() {
        // Posts a client_credentials grant with the key and secret read at construction. Only
        // onSuccess is handled here; a JSON parse failure ends the chain.
        XVolley.getInstance().doPost().url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String responseJson) {
                Log.e("TAG", "获取验证码前，获取token  =============");
                try {
                    JSONObject jsonObject = new JSONObject(responseJson.toString());
                    Log.e("TAG", "获取验证码前，获取token responseJson  =============");
                    //获取新的token
                    access_token = jsonObject.optString("access_token");
                    Log.e("TAG", "获取token   =============");
                    // optString yields "" when access_token is missing, giving "bearer " (7
                    // chars), which uploadPhoto's length check treats as no token.
                    authorization = "bearer" + " " + access_token.toString().trim();
                    // Every token success goes on to fetch user info, so each click restarts the
                    // chain from the token.
                    requestUserID();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 用于上传文件的方法
     * authorization  请求头
     * api            请求地址
     */
    private void uploadPhoto() {
        // Sends the signature file as multipart form data and, on status 200, passes the body to
        // handler message 202.
        final String api = UrlTools.URL_v2 + UrlTools.Photorecognize;
        Log.e("TAG", "api====================================" + api);
        OkHttpClient client = new OkHttpClient();
        //参数file_str转化后的文件地址
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file_str);
        // The file part is named "file" with the fixed file name "filePath"; recognizetype tells
        // the server this image is a signature.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //添加上传的文件
        builder.addFormDataPart("file", "filePath", fileBody);
        //识别类型：签名
        builder.addFormDataPart("recognizetype", "signature");
        // FORM makes the body multipart/form-data.
        builder.setType(MultipartBody.FORM);
        RequestBody body = builder.build();
        Log.e("TAG", "fileBody====================================" + fileBody);
        Request request = new Request.Builder()
                .url(api)
                .addHeader("Authorization", authorization)
                .post(body)
                .build();
        // "bearer " takes 7 characters, so the request is sent only when the token has at least 4
        // characters; otherwise a new token is fetched, and that path calls this method again
        // through requestUserID and message 0.
        if (authorization.length() > 10) {
            if (request != null) {
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "response======================================上传签名失败" + e.getMessage());
                        // OkHttp calls this on a worker thread, so the toast is shown on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mshuJuUtil.showToast(TuiKuanHeTongActivity.this, "网络请求失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // sendSuccessMessage forwards only status 200 bodies; other statuses
                        // become message -1.
                        Log.e("TAG", "response======================================上传签名成功" + response);
                        sendSuccessMessage(202, response);
                    }
                });
            }
        } else {
            getToken();
        }
    }

    /**
     * Writes the bitmap as PNG to a fixed cache file and stores its path in file_str; exceptions
     * are swallowed.
     */
    private File convertBitmapToFile(Bitmap bitmap) {
        try {

            // The fixed name means each new signature overwrites the previous file.
            File bitmapFile = new File(getCacheDir(), "portrait");
            // Assigned before writing, so file_str names the path even if the write below fails.
            file_str = bitmapFile;
            // Returns false when the file already exists; the output stream below truncates it
            // anyway.
            bitmapFile.createNewFile();
            //将要保存图片的路径
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
        // The caller ignores this value and uses the file_str field instead.
        return file_str;
    }

    /**
     * 获取个人信息
     */
    private void requestUserID() {
        // GETs the user info at the Info path plus the phone from preferences passed through
        // ShuJuUtil.jiami, with the current bearer header.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.Info + ShuJuUtil.jiami(userPhone))
                //请求头，把刚刚获取到的token进行添加
                .addHeader("Authorization", authorization)
                .get()
                .build();
        if (request != null) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message 1 matches no branch in mHandler, so a failed info request ends the
                    // chain here.
                    mHandler.sendEmptyMessage(1);
                    Log.e("TAG", "Info 1===========================================" + e.getMessage());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A 200 body goes to message 0; any other status becomes message -1.
                    sendSuccessMessage(0, response);
                    Log.e("TAG", "Info 0===========================================" + response);
                }
            });
        }
    }

    /**
     * Built with no Looper, so it binds to the thread that constructs the activity, the main
     * thread; network callbacks funnel here, so parsing and UI updates run there. Codes 0, 202 and
     * 201 are handled, and 1 or -1 fall through with a null obj.
     */
    private Handler mHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            // Empty messages carry a null obj; the cast of null succeeds and isNull then stops the
            // branch.
            String result = (String) msg.obj;
            if (msg.what == 0) {
                //获取用户信息
                if (isNull(result)) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(result.toString());
                    // optString turns a numeric code into text, so both 200 and "200" in the JSON
                    // pass.
                    if (jObj.optString("code").equals("200")) {
                        // "result" is read as text and parsed again; if it is missing, "" fails to
                        // parse and the catch below ends the branch.
                        String data = jObj.optString("result");
                        JSONObject data_json = new JSONObject(data.toString());
                        Log.e("TAG", "退款合同获取用户信息data_json===========================================" + data_json);
                        // optString gives "" when userid is absent, and "" is then appended to the
                        // confirm URL.
                        userId = data_json.optString("userid");
                        Log.e("TAG", "userId===========================================" + userId);
                        // The upload step runs only when the info code is "200" and agree or refuse
                        // has been chosen.
                        if (!isNull(applyconfirmed)) {
                            uploadPhoto();
                        }
                    } else {
                        // Shows the server's errors text when the info code is not "200".
                        String errors = jObj.optString("errors");
                        MToast.toast(TuiKuanHeTongActivity.this, errors);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 202) {
                //获取签名ID
                if (isNull(result)) {
                    return;
                }
                try {
                    JSONObject object = null;
                    //数据解析
                    object = new JSONObject(result);
                    Log.e("TAG", "获取签名ID===========================================" + object.toString());
                    // getString throws when result or photoid is missing; the catch then skips the
                    // confirmation request.
                    String data = object.getString("result");
                    JSONObject data_json = new JSONObject(data.toString());
                    QianMingID = data_json.getString("photoid");

                    // The photo id is in place, so the decision can be posted.
                    requestPostContract();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 201) {
                //发起退款申请
                if (isNull(result)) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(result.toString());
                    // Only an in-body code of "200" counts as confirmed; any other code shows the
                    // errors text.
                    if (jObj.optString("code").equals("200")) {
                        customToast.showToast("已发起退款申请");
                        Log.e("TAG", " -403取消订单解析后的数据===========================================" + result);
                        //退款状态改变
                        Intent mIntent = new Intent();
                        //设置结果，并进行传送
                        setResult(UrlTools.OTHER_THREE, mIntent);
                        finish();
                    } else {
                        String errors = jObj.optString("errors");
                        MToast.toast(TuiKuanHeTongActivity.this, errors);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 退款申请。追随用户id参数
     */
    private void requestPostContract() {
        // userId is appended to the confirm path unchanged.
        String enUIDture = userId;
        final String api = UrlTools.URL_v2 + UrlTools.Agent_ConfirmRefundApply + enUIDture;
        OkHttpClient client = new OkHttpClient();
        //Form表单形式上传
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        //键值对。服务器接收的是applyid
        requestBody.addFormDataPart("applyid", outTradeNo);
        //键值对。服务器接收的是signaturephotoid
        requestBody.addFormDataPart("signaturephotoid", QianMingID);
        // "1" for agree or "0" for refuse, set by onClick.
        requestBody.addFormDataPart("applyconfirmed", applyconfirmed);
        // FORM sends the three fields as multipart/form-data.
        requestBody.setType(MultipartBody.FORM);
        Log.e("TAG", "api===========================================" + api);
        Log.e("TAG", "userid===========================================" + userId);
        Log.e("TAG", "退款申请ID===========================================" + outTradeNo);
        Log.e("TAG", "签名图片ID===========================================" + QianMingID);
        Log.e("TAG", "applyconfirmed===========================================" + applyconfirmed);

        Request request = new Request.Builder()
                .url(api)
                .addHeader("Authorization", authorization)
                .post(requestBody.build())
                .build();
        if (request != null) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed call is only logged; the screen stays open and another click
                    // retries the whole chain.
                    Log.e("TAG", "返回参数 eeeeeeeeeeeeee--------------------------------> " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("", "返回参数 eeeeeeeeeeeeee--------------------------------> " + response.toString());
                    Log.e("", "返回参数 eeeeeeeeeeeeee--------------------------------> " + response.code());
                    // The body is not read here; sendSuccessMessage reads it and posts message
                    // 201.
                    if (response.code() == 200) {
                        //网络加载数据
                        sendSuccessMessage(201, response);
                    } else if (response.code() == 403 || response.code() == 401) {
                        // For 401 and 403 the raw body text is shown as the toast.
                        ResponseBody body_E = response.body();
                        // requireNonNull throws a NullPointerException if the response has no
                        // body.
                        String data_json_E = Objects.requireNonNull(body_E).string();
                        mshuJuUtil.showToast(TuiKuanHeTongActivity.this, data_json_E.toString());
                    } else if (response.code() == 500) {
                        // The body is not needed for 500, so the response is closed to release the
                        // connection.
                        response.close();
                        mshuJuUtil.showToast(TuiKuanHeTongActivity.this, "订单失效");
                    } else {
                        // Other statuses log the body and show a generic failure toast.
                        ResponseBody body_E = response.body();
                        String data_json_E = Objects.requireNonNull(body_E).string();
                        Log.e("TAG", " -取消订单解析后的数据===========================================" + data_json_E);
                        mshuJuUtil.showToast(TuiKuanHeTongActivity.this, "网络请求失败");
                    }
                }
            });
        }
    }


    /**
     * 空判断
     *
     * @param str
     * @return 空 True 非空 False
     */
    public static boolean isNull(String str) {
        // Case-sensitive: null, "  " and "null" are empty, while "NULL" is not.
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /**
     * 请求成功时读取数据并发送Handler消息
     *
     * @param what
     * @param response 数据
     */
    private void sendSuccessMessage(int what, Response response) {
        // Reads the body on the OkHttp thread so the handler receives a plain String; string()
        // consumes the body, so it can be read only once.
        if (response.code() == 200) {
            try {
                String result = Objects.requireNonNull(response.body()).string();
                Message msg = new Message();
                msg.obj = result;
                msg.what = what;
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Non-200 responses are closed unread; message -1 matches no handler branch, so the
            // chain stops.
            response.close();
            mHandler.sendEmptyMessage(-1);
        }
    }


}
