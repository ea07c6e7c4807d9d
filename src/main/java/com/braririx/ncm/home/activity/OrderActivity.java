/*
 * Lists the signed-in customer's orders page by page, and lets each row open its contract, request
 * a refund or cancel the order. Loading is a chain started from onResume: getToken fetches a
 * client-credentials token and builds the Bearer header, requestUserID resolves userId, agentid
 * and name, requestUserInfo fills age, ID number and photo ids, and only then does
 * requestAgreementInfo load page 1. Each OkHttp reply that reaches sendSuccessMessage is posted to
 * mHandler under a numeric what code, so parsing and view updates happen on the main thread. The
 * authorization header, page, orderArr and preview are state that the callbacks and click handlers
 * share and change.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIListener;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.tankuang.showBottomDialog;
import com.braririx.ncm.aview.ContractActivity;
import com.braririx.ncm.aview.New_ServicePayActivity;
import com.braririx.ncm.aview.TuiKuanHeTongActivity;
import com.braririx.ncm.aview.ZiXun_Consult.HeGuiActivity;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.AppOrderAdapter;
import com.braririx.ncm.home.been.OrderElementThree;
import com.braririx.ncm.home.been.ProductElement;
import com.braririx.ncm.home.been.UserElement;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * @describe 我的订单
 */

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These agreement texts are static, so every instance shares them and they outlive the
     * activity. In the shown code only serviceagreement, agewarningagreement, riskwarningagreement
     * and riskdisclosureagreement are written, and only by a what 11 reply.
     */
    private static String agewarningagreement = "";
    private static String evaluateconfirmationagreement = "";
    private static String evaluatenoticeagreement = "";
    private static String riskdisclosureagreement = "";
    private static String riskwarningagreement = "";
    private static String serviceagreement = "";
    private static final String AGREEMENT_HTML_02 = UrlTools.URL_vhtml + "Agreement/Service/";
    private static String content_evalnoticetemplate = "";
    private static String content_evalconfirmationtemplate = "";
    private static String content_riskwarningtemplate = "";
    private static String content_riskdisclosuretemplate = "";
    private static String content_serviceagreementtemplate = "";
    private static String content_serviceterminationtemplate = "";
    private RequestQueue mRequestQueue;
    private RelativeLayout error_kong;
    private TextView jiage_tv;
    private ListView orderList;
    private AppOrderAdapter mAppOrderAdapter;
    private ArrayList<ProductElement> productArr = new ArrayList();
    /**
     * Rows shown in the list, in server order. A page-1 reply replaces the list and later pages
     * append to it, and every row index taken from a click or passed to a refund or cancel call
     * points into it.
     */
    private ArrayList<OrderElementThree> orderArr = new ArrayList();
    private ImageView tetle_back;
    private TextView tetle_text;
    private IPQCLTBAlertDialog ltbAlertDialog;
    /**
     * Read from the "tel" preference key. requestUserID passes it through ShuJuUtil.jiami and uses
     * the result as the lookup path segment.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    /**
     * Starts as the same "tel" preference value. A what 1001 reply replaces it with the server's
     * userid before requestUserInfo and the order list request use it.
     */
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    /**
     * Read once at construction from the "Level_Version" preference and passed on as the "banben"
     * extra when a new order is started.
     */
    String prd = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String username = "";
    private TextView save_tv;
    private showBottomDialog show;
    private String recid = "";
    private String telephone = "";
    private String orderno = "";
    private String age = "";
    private String idnum = "";
    private String frontphotoid = "";
    private String backphotoid = "";
    private String handheldphotoid = "";
    private String lastevalscore = "";
    private UserElement mUser = new UserElement();
    /**
     * Checked and cleared in a what 6 reply just before requestPostContract runs, so one true
     * value leads to one contract submission.
     */
    private boolean isNeedPost = false;
    private boolean isNeedToHtml = false;
    private Intent preview; // a row's contract preview, opened once its own contract is fetched (what 11)
    /**
     * numbers holds the row index parsed from the tag of the last clicked list view. getTuiKuan
     * and alertToRegist receive that index directly.
     */
    private int position = 0, numbers = 0;
    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * access_token is the raw token from getToken, and authorization is "Bearer " plus that token.
     * Each request builder reads authorization when the request is made, so it is empty until the
     * first token reply.
     */
    private String access_token = "";
    private String authorization = "";
    String appId = "", partnerId = "", prepayId = "", packageValue = "Sign=WXPay";
    String nonceStr = "", timeStamp = "", sign = "";
    private String orderInfo_Str = "";
    private String price_str = "";
    private ShapeLoadingDialog shapeLoadingDialog;
    private String agentid = "";
    /**
     * One-based page of the order list. A value of 1 makes the next what 6 reply replace orderArr,
     * and any higher value makes it append.
     */
    private int page = 1;
    private ShuJuUtil mShuJuUtil;

    /**
     * Refund state taken from the first entry of a what 12 reply. These fields are cleared before
     * each parse.
     */
    private String serviceterminationagreement = "";
    private String aplid = "";
    private String auditstatus = "";
    private String refundrequested = "";
    /**
     * Raw JSON text of the refund entry's order object, parsed again only to read refundrequested.
     */
    private String order = "";

    /**
     * XVolley.create and DialogUIUtils.init run here, before onResume, because getToken goes
     * through XVolley.getInstance and the refund alert uses DialogUIUtils.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_order);
        XVolley.create(this);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        DialogUIUtils.init(this);
        //实例化
        sharedPreferencesTool = new SharedPreferencesTool(this);
        // requestUserID, requestUserInfo, getTuiKuan and getQuxiao show this shared loading dialog
        // and cancel it in both their failure and reply callbacks.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();


        mShuJuUtil = new ShuJuUtil();


        // Pull-to-refresh reloads page 1. Load-more asks for the next page only when some orders
        // are already listed.
        QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // page is reset first because the what 6 handler checks page == 1 to decide
                // between replacing and appending.
                page = 1;

                requestAgreementInfo(page);
                Log.e("TAG", "page============== : " + page);
                // The request is only queued at this point, so the refresh indicator closes before
                // the reply arrives.
                mRefreshLayout.refreshComplete();

            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {

                // With an empty list the page number stays where it is and a toast says there is
                // no data. For example, after an empty page 1, a pull-up still leaves page at 1.
                if (orderArr.size() > 0) {
                    // page advances before the request, for example from 1 to 2. The reply for
                    // page 2 is then appended, because page is no longer 1.
                    page++;
                    requestAgreementInfo(page);
                } else {
                    MToast.toast(OrderActivity.this, "服务器暂未此数据");
                }

                mRefreshLayout.loadMoreComplete();
            }
        });
        initWidget();
    }

    /**
     * 控件初始化
     */
    private void initWidget() {
        error_kong = (RelativeLayout) findViewById(R.id.error_kong);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        save_tv = (TextView) findViewById(R.id.save_tv);
        // save_tv is made visible and relabelled as a start-order button, and its clicks go to
        // onClick below.
        save_tv.setVisibility(View.VISIBLE);
        save_tv.setText("开始下单");
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("我的订单");
        orderList = (ListView) findViewById(R.id.order_list);
        tetle_back.setOnClickListener(this);
        save_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back button and the start-order button are routed here. List-row
        // clicks go to itemsOnClick_four.
        switch (v.getId()) {

            case R.id.save_tv:
                //新增产品按钮

                Intent intentBuy = new Intent(OrderActivity.this, New_ServicePayActivity.class);
                intentBuy.putExtra("banben", "" + prd);
                startActivity(intentBuy);
                break;
            case R.id.tetle_back:
                //返回按钮
                this.finish();
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts the whole chain with a fresh token, so the list is
        // reloaded from page 1.
        getToken();
    }

    /**
     * 提交合同-微信
     */
    private void requestPostContract() {
        // The contract is posted against the first order in orderArr, which after a page-1 reply
        // is the first record of that page. Name, phone and ID photo fields come from mUser, and
        // age comes from the what 4 reply.
        String url = UrlTools.URL_v2 + UrlTools.Cust_Contract + orderArr.get(0).getmOrderId();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("username", mUser.mUserPhone);
        builder.addFormDataPart("name", mUser.mUserName);
        builder.addFormDataPart("age", age);
        // Phone number and ID number pass through ShuJuUtil.jiami before sending; the other fields
        // are sent as they are.
        builder.addFormDataPart("phonenumber", ShuJuUtil.jiami(mUser.mUserPhone));//传入用户当前登陆手机号码
        builder.addFormDataPart("idnum", ShuJuUtil.jiami(mUser.mUserIDNumber));//证件号码必填
        builder.addFormDataPart("paymenttype", "微信");
        builder.addFormDataPart("frontphotoid", mUser.mUserIDFrontUrl);//证件正面必填
        builder.addFormDataPart("backphotoid", mUser.mUserIDBackUrl);//证件反面必填
        builder.addFormDataPart("handheldphotoid", mUser.mUserIDHandUrl);//手持正面
        builder.addFormDataPart("signaturephotoid", mUser.mUserIDHandUrl);//签字照片
        //证券投资风险提示书-notice Of Investment Risks
        builder.addFormDataPart("warningconfirmed", "1");
        //服务协议-serviceAgreement
        builder.addFormDataPart("agreementconfirmed", "1");
        //风险揭示书-riskDisclosure
        builder.addFormDataPart("riskconfirmed", "1");
        //法律声明及风险提示-agewarningAgreement
        builder.addFormDataPart("ageconfirmed", "1");
        //投资者评估告知书-evaluateNoticeAgreement        //客户风险评估确认书-rieskwarningAgreement
        builder.addFormDataPart("appropriateconfirmed", "1");
        // FORM makes the body multipart/form-data, so each addFormDataPart arrives as a named
        // field.
        builder.setType(MultipartBody.FORM);
        Request request = new Request.Builder().url(url).addHeader("Authorization", authorization).post(builder.build()).build();
        if (request != null) {
            // The reply goes through sendSuccessMessage under what 9. A transport failure posts
            // -1, which shows the generic network-failure toast.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    sendSuccessMessage(9, response);
                }
            });
        }
    }

    /**
     * 获取订单列表
     */
    private void requestAgreementInfo(int pageNo) {

        // Ten orders per page. pageNo is one-based, matching the page field.
        String url = UrlTools.URL_v2 + UrlTools.Cust_orderlist + userId + "?pageNo=" + pageNo + "&pageSize=10";

        new MultipartBody.Builder();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Authorization", authorization).get().build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure posts what 7 with no body.
                    mHandler.sendEmptyMessage(7);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Only HTTP 200 reaches the handler as what 6. A 401, a 403 and every other
                    // status show the raw response body as a toast, and the list stays as it was.
                    if (response.code() == 200) {
                        sendSuccessMessage(6, response);
                    } else if ((response.code() == 403) || (response.code() == 401)) {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        String responseString = body.string();
                        showToast(responseString.toString());

                    } else {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        String responseString = body.string();
                        showToast(responseString.toString());

                    }

                }
            });
        }
    }

    /**
     * 获取用户ID
     */
    private void requestUserID() {
        // The loading dialog opened here is closed on both failure and reply, before
        // requestUserInfo opens it again.
        shapeLoadingDialog.show();
        // The phone number is passed through ShuJuUtil.jiami and appended to the Info path, so the
        // user is looked up by it.
        String url = UrlTools.URL_v2 + UrlTools.Info + ShuJuUtil.jiami(userPhone);
        Log.e("TAG", "API:" + url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Authorization", authorization).get().build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    shapeLoadingDialog.cancel();
                    if (response.code() == 200) {
                        // A 200 reply continues the chain through what 1001. Other statuses end
                        // the chain here with a toast of the body.
                        sendSuccessMessage(1001, response);
                    } else if ((response.code() == 403) || (response.code() == 401)) {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        String responseString = body.string();
                        showToast(responseString.toString());

                    } else {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        String responseString = body.string();
                        showToast(responseString.toString());

                    }
                }
            });
        }
    }

    /**
     * 获取账户信息
     */
    private void requestUserInfo() {
        // Reads the userId set by the what 1001 reply, which is why it is started from that reply
        // and not from getToken.
        shapeLoadingDialog.show();
        OkHttpClient client = new OkHttpClient();
        Log.e("TAG", "URL===========================================" + UrlTools.URL_v2 + UrlTools.Profile + userId);
        Request request = new Request.Builder().url(UrlTools.URL_v2 + UrlTools.Profile + userId).addHeader("Authorization", authorization).get().build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure posts what 5, and no order-list request follows from
                    // this path.
                    mHandler.sendEmptyMessage(5);
                    shapeLoadingDialog.cancel();
                    Log.e("TAG", "Profile55===========================================" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    shapeLoadingDialog.cancel();
                    // Every status is passed on: sendSuccessMessage forwards a 200 body as what 4
                    // and turns any other status into -1.
                    sendSuccessMessage(4, response);
                    Log.e("TAG", "Profile44===========================================" + response);

                }
            });
        }
    }

    /***
     * 申请退款
     *
     * @param applyconfirmed 申请退款时提交申请确认函
     */
    private void getTuiKuan(int nums, String applyconfirmed) {
        // nums is a row index into orderArr as it stands now, and the refund lookup is keyed by
        // that row's order id in the URL.
        String url = UrlTools.URL_v2 + UrlTools.Agent_RefundApply + orderArr.get(nums).mOrderId;

        shapeLoadingDialog.show();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("orderid", orderArr.get(nums).mOrderId);
        builder.addFormDataPart("applyconfirmed", applyconfirmed);
        builder.setType(MultipartBody.FORM);
        // A GET request. HTTP header names are case-insensitive, so the lowercase name carries the
        // same token.
        Request request = new Request.Builder().url(url).addHeader("authorization", authorization).get().build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    shapeLoadingDialog.cancel();
                    if (response.code() == 200) {
                        // A 200 body goes to what 12, which chooses between the refund contract
                        // page, a signature prompt and an under-review alert.
                        sendSuccessMessage(12, response);
                    } else if ((response.code() == 403) || (response.code() == 401)) {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        // The body is read and dropped, so the response is consumed and only a
                        // fixed message is shown.
                        body.string();
                        showToast("手机号日频率限制");
                    } else {


                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        body.string();
                        showToast("网络请求失败");
                    }
                }
            });
        }
    }

    /**
     * 异步网络请求返回
     *
     * @param message 请求标示
     * @param response 返回数据
     */
    private void sendSuccessMessage(int message, Response response) {
        // Only a 200 status has its body read. The whole body text becomes msg.obj and the
        // caller's code becomes msg.what; for example, sendSuccessMessage(6, r) posts the page
        // JSON as what 6. Any other status posts an empty -1 message.
        if (response.code() == 200) {
            try {
                ResponseBody body = response.body();
                Objects.requireNonNull(body);
                // An OkHttp body can be read only once, so the callbacks that route through here
                // leave it unread.
                String responseString = body.string();
                Message message1 = new Message();
                message1.obj = responseString;
                message1.what = message;
                mHandler.sendMessage(message1);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * The positive button cancels the order at row nums through getQuxiao; the negative button
     * only closes the dialog.
     */
    private void alertToRegist(String mas, int nums, String mas_str) {
        new AlertDialog.Builder(OrderActivity.this).setTitle("提示")
                .setMessage(mas_str)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getQuxiao(nums);
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).create().show();
    }

    /**
     * Toast弹窗
     *
     * @param msg
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from OkHttp callback threads, which have no looper, so the toast is
                // shown on the main thread.
                Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 处理网络请求结果
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor runs while the activity is constructed on the main
        // thread, so handleMessage runs there and may touch views. msg.what selects the step: 1001
        // is the user id, 4 the profile, 6 an order page, 12 the refund state, 11 the contract
        // text and -1 a network failure. Other codes match no branch and do nothing.
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is null for empty messages such as -1. Branches 1001, 4, 12 and 11 check it
            // with isNull before parsing.
            String json = (String) msg.obj;
            if (msg.what == 1001) {
                if (isNull(json)) {
                } else {
                    try {
                        String decodeJSON = json.toString();
                        JSONObject responseJson = new JSONObject(decodeJSON);

                        String code = responseJson.optString("code"); //返回的错误码
                        // This code is the code field inside the JSON body, separate from the HTTP
                        // status already checked.
                        if (code.equals("200")) {
                            String resultJSON = responseJson.optString("result"); //返回的JSON数据
                            JSONObject data_json = new JSONObject(resultJSON);
                            Log.e("TAG", "获取用户信息data_json===========================================" + data_json);
                            userId = data_json.optString("userid");
                            agentid = data_json.optString("agentid");
                            username = data_json.optString("name");

                            mShuJuUtil.getStr_ID(agentid);

                        } else {
                            String msgs = responseJson.optString("errors");

                            MToast.toast(OrderActivity.this, msgs);
                        }
                        // requestUserInfo runs whether or not the body code was "200". A failed
                        // lookup therefore continues with the userId it already had, which starts
                        // as the "tel" value.
                        requestUserInfo();
                        // userId is stored under the "upload_user_id" preference key after every
                        // reply that parses.
                        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == -1) {
                showToast("网络请求失败");
            } else if (msg.what == 4) {
                if (isNull(json)) {
                } else {
                    try {
                        String decodeJSON = json.toString();
                        JSONObject responseJson = new JSONObject(decodeJSON);
                        String code = responseJson.optString("code"); //返回的错误码
                        if (code.equals("200")) {
                            String resultJSON = responseJson.optString("result"); //返回的JSON数据
                            JSONObject data_json = new JSONObject(resultJSON);
                            // These profile fields feed the contract preview extras and the
                            // contract post.
                            lastevalscore = data_json.optString("lastevalscore");
                            telephone = data_json.optString("telephone");
                            age = data_json.optString("age");
                            idnum = data_json.optString("idnum");
                            frontphotoid = data_json.optString("frontphotoid");
                            backphotoid = data_json.optString("backphotoid");
                            handheldphotoid = data_json.optString("handheldphotoid");
                        } else {
                            responseJson.optString("errors");
                        }
                        // The assignment resets page to 1 before loading, so whatever the body
                        // code, this reply always triggers a first-page load that replaces the
                        // list.
                        requestAgreementInfo(page = 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == 6) {

                try {
                    // A page-1 response replaces the list; a later page is appended to it. The
                    // adapter is rebuilt over the whole list either way.
                    if (page == 1) {
                        orderArr = new ArrayList<>();
                    }
                    String responseJson = msg.obj.toString();
                    JSONObject responseJSON = new JSONObject(responseJson);
                    if (responseJSON.optString("code").equals("200")) {
                        String result = responseJSON.optString("result");
                        JSONObject jsonObject = new JSONObject(result);
                        // records is read as text and parsed again as an array. A missing field
                        // gives an empty string, whose parse throws JSONException and ends the
                        // branch in the catch.
                        String records = jsonObject.optString("records");
                        Log.e("TAG", "records6666666==========================是否走到这里开始适配数据" + records);
                        JSONArray jsonArray = new JSONArray(records);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsobject = (JSONObject) jsonArray.get(i);
                            OrderElementThree product_colum = new OrderElementThree();
                            String id_str = jsobject.optString("id");
                            String saleprice_str = jsobject.optString("saleprice");
                            String createon_str = jsobject.optString("createon");
                            String status_str = jsobject.optString("status");
                            String prdName_str = jsobject.optString("prdName");
                            String usemonths_str = jsobject.optString("usemonths");
                            String usedays_str = jsobject.optString("usedays");
                            String period_str = jsobject.optString("period");
                            product_colum.setmOrderId(id_str);
                            product_colum.setMsaleprice(saleprice_str);
                            product_colum.setMcreateon(createon_str);
                            product_colum.setMstatus(status_str);
                            product_colum.setMprd_name(prdName_str);
                            product_colum.setMusemonths(usemonths_str);
                            product_colum.setMusedays(usedays_str);
                            product_colum.setMperiod(period_str);
                            // The contract field is read through ShuJuUtil.getStr. Text longer
                            // than 10 characters is treated as an object and its rejectstatus is
                            // kept; otherwise the row gets "1000". The item_type click reacts only
                            // to "1".
                            String contract_str = mShuJuUtil.getStr(jsobject.optString("contract"));
                            if (contract_str.length() > 10) {
                                JSONObject appObj = jsobject.optJSONObject("contract");
                                String rejectstatus_str = appObj.optString("rejectstatus");
                                product_colum.setRejectstatus(rejectstatus_str);
                            } else {
                                product_colum.setRejectstatus("1000");
                            }

                            orderArr.add(product_colum);
                        }
                        Log.e("TAG", "orderArr.size()777777777==========================是否走到这里开始适配数据" + orderArr.size());
                        if (orderArr.size() > 0) {
                            // A new adapter is built over the whole list for each page, so
                            // appended rows appear together with the earlier ones.
                            mAppOrderAdapter = new AppOrderAdapter(OrderActivity.this, itemsOnClick_four, orderArr);
                            orderList.setAdapter(mAppOrderAdapter);
                            // isNeedPost is cleared before the post, so a later page reply does
                            // not submit the contract again.
                            if (isNeedPost) {
                                isNeedPost = false;
                                //合同信息提交
                                requestPostContract();

                            }


                            error_kong.setVisibility(View.GONE);
                            orderList.setVisibility(View.VISIBLE);

                        } else {

                            // An empty list after parsing, such as page 1 with no records, shows
                            // the empty-state layout instead of the list. A later empty page
                            // leaves earlier rows visible, because orderArr is not empty.
                            error_kong.setVisibility(View.VISIBLE);
                            orderList.setVisibility(View.GONE);
                        }

                    } else {
                        responseJSON.optString("errors");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  else if (msg.what == 12) {
                if (isNull(json)) {
                } else {
                    try {
                        String decodeJSON = json.toString();
                        JSONObject responseJson = new JSONObject(decodeJSON);
                        Log.e("TAG", "msg.what == 12==========================responseJson" + responseJson);
                        String code = responseJson.optString("code");
                        if (code.equals("200")) {
                            String datas = responseJson.optString("result");
                            Log.e("TAG", "datas==========================" + datas);
                            Log.e("TAG", "datas==========================" + datas);
                            JSONArray jsonArray = new JSONArray(datas);
                            // An empty result clears what an earlier refund reply set, so it falls
                            // through to the under-review alert.
                            serviceterminationagreement = aplid = auditstatus = refundrequested = "";
                            // Only the first entry is used. With no entries, auditstatus and
                            // refundrequested stay empty.
                            if (jsonArray.length() != 0) {

                                JSONObject jsobject = (JSONObject) jsonArray.get(0);
                                serviceterminationagreement = jsobject.optString("serviceterminationagreement");
                                aplid = jsobject.optString("aplid");
                                auditstatus = jsobject.optString("auditstatus");
                                order = jsobject.optString("order");

                                // order holds nested JSON text, so it is parsed here only to read
                                // refundrequested.
                                JSONObject jo = new JSONObject(order);
                                refundrequested = jo.optString("refundrequested");
                            }
                            //审核状态为0或-3时进入退款合同页，否则按签名状态提示
                            if (auditstatus.equals("0") || auditstatus.equals("-3")) {
                                Intent intent = new Intent(OrderActivity.this, TuiKuanHeTongActivity.class);
                                intent.putExtra("hetong_str", serviceterminationagreement);
                                intent.putExtra("outTradeNo", aplid);
                                startActivity(intent);
                            }else if (refundrequested.equals("1")) {
                                mShuJuUtil.getQM(OrderActivity.this,"签名不通过，请重新提交签名",serviceterminationagreement,aplid,"1");
                            } else if (refundrequested.equals("2")) {
                                mShuJuUtil.getQM(OrderActivity.this,"未签名，请签名",serviceterminationagreement,aplid,"2");
                            } else {
                                // Both alert buttons do nothing; the alert only informs.
                                DialogUIUtils.showAlert(OrderActivity.this, "温馨提示", "退款正在审核中", "", "", "确定", "", true, true, true, new DialogUIListener() {
                                    @Override public void onPositive() {

                                    }

                                    @Override public void onNegative() {

                                    }
                                }).show();
                            }

                        } else {
                            String msgs = responseJson.optString("errors"); //提示信息
                            MToast.toast(OrderActivity.this, msgs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 11) {
                if (isNull(json)) {


                } else {
                    try {

                        String responseJson = msg.obj.toString();
                        JSONObject responseJSON = new JSONObject(responseJson);
                        if (responseJSON.optString("code").equals("200")) {
                            String result = responseJSON.optString("result");
                            JSONObject jsonObject = new JSONObject(result);

                            Log.e("TAG", "data_json==========================responseJson合同明细" + jsonObject);
                            Log.e("TAG", "data_json==========================responseJson合同明细" + jsonObject);

                            // These fields are static, so they outlive this activity instance. The
                            // contract preview of a row fetches its own before it opens.
                            serviceagreement = jsonObject.optString("serviceagreement");
                            agewarningagreement = jsonObject.optString("agewarningagreement");
                            riskwarningagreement = jsonObject.optString("riskwarningagreement");
                            riskdisclosureagreement = jsonObject.optString("riskdisclosureagreement");

                            serviceagreement = jsonObject.optString("serviceagreement");

                            Log.e("TAG", "获取合同serviceagreement222222222===========================================" + serviceagreement);
                            MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);
                            // A non-null preview means the click came from the contract-preview
                            // item. Its intent receives this order's service agreement and opens
                            // for a result with request code UrlTools.other_three. preview is then
                            // cleared, so the next plain contract reply opens HeGuiActivity
                            // instead.
                            if (preview != null) {
                                preview.putExtra("hetong_str", serviceagreement);
                                startActivityForResult(preview, UrlTools.other_three);
                                preview = null;
                                return;
                            }
                            // With no pending preview, the service agreement is shown in
                            // HeGuiActivity under a fixed title.
                            Intent intent = new Intent(OrderActivity.this, HeGuiActivity.class);
                            intent.putExtra("glxw_url", serviceagreement);
                            intent.putExtra("title_name", "证券投资顾问业务服务协议");
                            startActivity(intent);
                        } else {
                            String msgs = responseJSON.optString("errors");
                            MToast.toast(OrderActivity.this, msgs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        }
    };

    /**
     * 订单列表条目点击
     */


    private View.OnClickListener itemsOnClick_four = new View.OnClickListener() {
        StringBuffer strr;

        @Override
        public void onClick(View v) {
            // Each row view carries its row index as a text tag. Integer.parseInt turns it into
            // numbers, which indexes orderArr.
            switch (v.getId()) {

                case R.id.item_type://审核信息

                    numbers = Integer.parseInt(v.getTag().toString());
                    String rejectstatus_str = orderArr.get(numbers).getRejectstatus();
                    // Only a rejectstatus of "1" shows a toast. "1000", set for rows without a
                    // contract object, and every other value do nothing.
                    if(rejectstatus_str.equals("1")){
                        MToast.toast(OrderActivity.this, "请联系业务员处理");
                    }

                    break;
                case R.id.item_hetong://合同预览

                    Log.e("TAG", "hetong_str====================:" + serviceagreement);
                    Log.e("TAG", "hetong_str====================:" + serviceagreement);
                    numbers = Integer.parseInt(v.getTag().toString());
                    MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);

                    // The intent is stored in preview rather than started, because it must carry
                    // this row's agreement text, which gethetong fetches first.
                    Intent intent1 = new Intent(OrderActivity.this, ContractActivity.class);
                    // serviceagreement is filled only by a what 11 reply, which puts this row's in
                    // before the page opens.
                    intent1.putExtra("hetong_str", serviceagreement);
                    intent1.putExtra("outTradeNo", orderArr.get(numbers).getmOrderId());
                    intent1.putExtra("username", username);
                    intent1.putExtra("userPhone", sharedPreferencesTool.readName());
                    intent1.putExtra("age", age);
                    intent1.putExtra("userPhone", sharedPreferencesTool.readName());
                    intent1.putExtra("idnum", idnum);
                    intent1.putExtra("frontphotoid", frontphotoid);
                    intent1.putExtra("backphotoid", backphotoid);
                    intent1.putExtra("handheldphotoid", handheldphotoid);
                    preview = intent1;
                    gethetong(orderArr.get(numbers).getmOrderId());
                    break;
                case R.id.hetong_tv://合同
                    // preview is cleared first, so the contract reply for this row opens
                    // HeGuiActivity rather than a preview left from an earlier click.
                    preview = null;
                    numbers = Integer.parseInt(v.getTag().toString());
                    String outTradeNo = orderArr.get(numbers).getmOrderId();
                    gethetong(outTradeNo);
                    break;
                case R.id.item_tuikuan:
                    numbers = Integer.parseInt(v.getTag().toString());
                    // An empty applyconfirmed is passed, and the reply decides whether the refund
                    // page or a prompt follows.
                    getTuiKuan(numbers, "");
                    break;
                case R.id.item_quxiao_dd:

                    numbers = Integer.parseInt(v.getTag().toString());
                    // Cancelling needs confirmation, so getQuxiao is reached only from the
                    // dialog's positive button.
                    alertToRegist("取消", numbers, "您确定要取消订单吗？");

                    break;

                case R.id.all_ll:

                    numbers = Integer.parseInt(v.getTag().toString());
                    // The row's sale price is kept in price_str. For status "3" a toast asks the
                    // user to contact their account manager; other statuses do nothing further
                    // here.
                    price_str = orderArr.get(numbers).getMsaleprice() + "";
                    final ArrayList<TieBean> arrMovie = new ArrayList<>();
                    TieBean bean = new TieBean("微信支付");
                    arrMovie.add(bean);
                    String status_str = orderArr.get(numbers).getMstatus();
                    if (status_str.equals("3")) {

                        MToast.toast(OrderActivity.this, "请联系您的专属客服经理，购买相关版本！");
                    }
                    break;

                default:
                    break;
            }

        }

    };


    /***
     * 取消订单
     */
    private void getQuxiao(int nums) {
        // The order id is sent both in the URL path and as the orderid form field.
        String url = UrlTools.URL_v2 + UrlTools.Cust_CancelOrder + orderArr.get(nums).getmOrderId();
        shapeLoadingDialog.show();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("orderid", orderArr.get(nums).getmOrderId());
        builder.setType(MultipartBody.FORM);
        Request request = new Request.Builder().url(url).addHeader("authorization", authorization).post(builder.build()).build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    shapeLoadingDialog.cancel();
                    if (response.code() == 200) {
                        try {
                            ResponseBody body = response.body();
                            Objects.requireNonNull(body);
                            body.string();
                            showToast("订单取消成功");
                            // After a successful cancel, getToken restarts the whole load chain,
                            // so the list is rebuilt from page 1 and shows the new status.
                            getToken();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ((response.code() == 403) || (response.code() == 401)) {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        body.string();
                        showToast("手机号日频率限制");
                    } else {

                        ResponseBody body = response.body();
                        Objects.requireNonNull(body);
                        String responseString = body.string();
                        showToast(responseString.toString());

                    }
                }
            });
        }
    }

    private void getToken() {
        // The client id and secret come from the "token_key" and "token_psw" preferences and are
        // sent as a client_credentials grant.
        String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
        String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
        XVolley.getInstance().doPost().url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    access_token = jsonObject.optString("access_token");
                    // Every later request copies this string into its Authorization header, which
                    // is why requestUserID starts only after it is set.
                    authorization = "Bearer " + access_token;
                    requestUserID();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 获取合同
     */
    private void gethetong(String outTradeNo) {
        // The order id is appended to the Contract path, and the reply carries the agreement texts
        // read by what 11.
        String url = UrlTools.URL_v2 + UrlTools.Contract + outTradeNo;

        OkHttpClient client = new OkHttpClient();
        // No method is set, so OkHttp sends a GET. The addHeader that follows removeHeader leaves
        // exactly one Authorization header.
        Request request = new Request.Builder().url(url).removeHeader("Authorization").addHeader("Authorization", authorization).build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    // A transport failure posts what 10 with no body.
                    mHandler.sendEmptyMessage(10);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Any status goes through sendSuccessMessage: 200 becomes what 11 and other
                    // statuses become -1.
                    sendSuccessMessage(11, response);
                }
            });
        }

    }


    /**
     * Starts this screen from another activity, with no extras.
     */
    public static void newInstance(
            Activity context) {

        Intent bundle = new Intent(context, OrderActivity.class);
        context.startActivity(bundle);
    }


    //屏蔽ID中间10位
    public static String hideId(String id) {
        // Masks characters 4 to 13 with ten asterisks, keeping the first four and anything after
        // the fourteenth; for example, "ABCD0123456789WXYZ" becomes "ABCD**********WXYZ". A
        // shorter string has everything from index 4 on replaced, so "ABCDEFG" becomes
        // "ABCD**********". Fewer than four characters throws StringIndexOutOfBoundsException, and
        // a null id throws NullPointerException.
        StringBuilder builder = new StringBuilder(id);
        builder.replace(4, 14, "**********");
        return builder.toString();

    }


    //屏蔽手机号中间4位
    public static String hidePhoneNum(String tel) {
        // Each run of eleven digits has its middle four replaced with asterisks, so "12345678901"
        // becomes "123****8901". Text with no eleven-digit run is returned unchanged.
        return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static boolean isNull(String str) {
        // Treats null, blank text and the literal word "null" as empty. For example, "  " and
        // "null" both return true, while "0" returns false.
        if (str == null || str.trim().length() == 0 || str.equals("null")) {
            return true;
        }
        return false;
    }

}
