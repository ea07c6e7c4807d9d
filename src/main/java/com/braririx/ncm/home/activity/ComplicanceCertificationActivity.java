/*
 * Shows a user's compliance status and runs the product purchase flow. Each resume fetches an
 * access token, then resolves the user id, which in turn loads the profile and the order list; the
 * profile response then requests the contract and evaluation documents whose links feed the
 * agreement rows. Tapping a product checks identity, questionnaire and score before enabling
 * submit; confirmation screens return through onActivityResult, which creates an order, reloads
 * the orders and posts a contract for the first one. The OkHttp callbacks hand raw bodies to
 * mHandler under a message code, and its handleMessage parses the JSON, fills mUser, orderArr and
 * the static document links, and updates the views.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.ZiXun_Consult.HeGuiActivity;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.AppProductAdapter;
import com.braririx.ncm.home.been.OrderElement;
import com.braririx.ncm.home.been.ProductElement;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.discern.MessageDiffActivity;
import com.braririx.ncm.home.discern.MessageTipActivity;
import com.braririx.ncm.home.view.UnScrollListView;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.sina.weibo.sdk.utils.MD5;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的合规
 */
public class ComplicanceCertificationActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView tetle_back; // 左箭头返回
    private TextView tetle_text; // 中间内容
    /**
     * Labels of the agreement rows: handlers 11 and 13 set each one to 查阅 when its document link
     * is non-empty and to 无 otherwise, and onClick opens a document only while its label reads 查阅.
     */
    private TextView shifo_tv,touzizhe_tv,shidangxing_tv,agewarningshowed_tv,cp_fxjss,cp_fxs;

    private TextView nameTxt; // 用户名字
    private TextView sexTxt; // 用户性别
    private TextView phoneTxt; // 用户手机号
    private TextView numberTxt; // 用户身份证号
    private TextView status1; // 身份证件状态
    private TextView status2; // 风险测评状态
    private TextView status3; // 档案状态
    private LinearLayout agreement_layout_01,agreement_layout_02,agewarningshowed_ll,agreement_layout_03,agreement_layout_04,
            agreement_layout_05;
    private Button submitButton; // 提交审核

    /**
     * Products that pass the name-prefix filter in handler 2; requestProductList runs once per
     * instance from onCreate, so this list is filled from a single response.
     */
    private ArrayList<ProductElement> productArr = new ArrayList<>();
    /**
     * Orders of the current user, cleared and rebuilt by each order-list response in handler 6;
     * requestPostContract reads its first entry.
     */
    private ArrayList<OrderElement> orderArr = new ArrayList<>();

    private SharedPreferencesTool sharedPreferencesTool;
    private  AppProductAdapter productAdapter;

    /**
     * These preference reads happen once, when the instance is built, so later writes are not seen
     * until the next instance, except userId, which handler 0 overwrites directly.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("upload_user_id", "");
    /**
     * Profile filled field by field by handler 4; the purchase checks, the status labels and
     * several request URLs all read it, so until that response arrives it is just a freshly built
     * instance.
     */
    UserElement_Two mUser = new UserElement_Two();
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    /**
     * Client id and client secret sent by getToken in the client-credentials grant.
     */
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
    /**
     * Set when a confirmation screen returns success, so the next order-list response that holds
     * an order triggers requestPostContract; handler 6 clears it just before that post.
     */
    private boolean isNeedPost = false;
    private boolean isNeedToHtml = false;

    /**
     * Index of the last product row tapped, used again when the 0x103 result arrives.
     */
    private int position = 0;
    /**
     * access_token is taken from the getToken response; authorization is that token prefixed with
     * "bearer " and goes on every OkHttp request here except the product list, which signs itself.
     */
    private String access_token = "",authorization="";
    private String age = ""; // the user's age as the profile gives it
    public String mUserId = "";
    public String mUserName = "";
    public String mRecid = "";


    /**
     * @Description: 入口方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // XVolley and the ShuJuUtil helper are created before setViews and the first request,
        // because the click listeners and getToken rely on them; the product list is fetched once
        // here, while the token chain starts in onResume.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_certification_commit);
        XVolley.create(this);
        mShuJuUtil = new ShuJuUtil();
        sharedPreferencesTool = new SharedPreferencesTool(this);
        setViews();
        requestProductList(); // 获取产品列表 (handler 2)

    }

    /**
     * @Description: 设置视图
     */
    public void setViews()
    {

        // Views are looked up once and kept in fields, since handleMessage and onClick read and
        // update them long after this method returns.
        tetle_back = findViewById(R.id.tetle_back);
        shifo_tv = findViewById(R.id.shifo_tv);
        touzizhe_tv = findViewById(R.id.touzizhe_tv);
        shidangxing_tv = findViewById(R.id.shidangxing_tv);
        agewarningshowed_tv = findViewById(R.id.agewarningshowed_tv);
        cp_fxjss = findViewById(R.id.cp_fxjss);
        cp_fxs = findViewById(R.id.cp_fxs);


        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("我的合规");

        RelativeLayout sfrz_rl = findViewById(R.id.sfrz_rl); // 身份认证布局
        RelativeLayout sdxgl_rl = findViewById(R.id.sdxgl_rl); // 上传身份信息布局
        RelativeLayout fxcsnl_rl = findViewById(R.id.fxcsnl_rl); // 风险测试能力布局
        RelativeLayout fxwj_rl = findViewById(R.id.fxwj_rl); // 用户信息布局

        nameTxt = findViewById(R.id.tv_user_name);
        sexTxt = findViewById(R.id.tv_user_sex);
        phoneTxt = findViewById(R.id.tv_user_phone);
        numberTxt = findViewById(R.id.tv_user_id_number);
        submitButton = findViewById(R.id.submit);
        status1 = findViewById(R.id.sfrz_status_tv);
        status2 = findViewById(R.id.pgwj_status_tv);
        status3 = findViewById(R.id.lzsp_rl_tv);

        // Product list; its adapter receives the filtered products from handler 2 and later
        // supplies the chosen product to the submit button and to requestCreateOrder.
        UnScrollListView mListView = findViewById(R.id.cplb_list);
        productAdapter = new AppProductAdapter(this);
        mListView.setAdapter(productAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
            {
                // Checks run in order: identity number first, then a questionnaire answer, then
                // the score, so a tap that fails an earlier check never reaches the later ones.
                if (isNull(mUser.getmUserIDNumber()))
                {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this, "产品购买前，需先完成身份认证");
                } else if (isNull(mUser.getmAnswerId()))
                {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this, "产品购买前，需先完成风险评估问卷");
                } else
                {
                    // scoreJudge is the product's threshold that the user's score is compared
                    // against below.
                    ProductElement element = (ProductElement) productAdapter.getItem(index);
                    // Score from the latest evaluation, parsed as a float; for example a score of
                    // 65 against a threshold of 60 enables submit, while against 70 it opens the
                    // mismatch screen instead.
                    float judge = Float.valueOf(mUser.getmAnswerScore());
                    productAdapter.refreshProduct(index);
                    position = index;
                    if (judge >= element.scoreJudge)
                    {
                        // 判断数据是否完整
                        if (!submitButton.isEnabled() && !isNull(mUser.getmUserId()))
                        {
                            // This branch is the only place in the class that enables submit, and
                            // it needs a profile user id as well as a passing score.
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setEnabled(true);
                        }
                    } else {
                        Intent intent = new Intent(ComplicanceCertificationActivity.this, MessageDiffActivity.class);
                        // Request 0x101 marks the mismatch path; when it returns 0x200,
                        // onActivityResult opens the tip screen under 0x103 before creating the
                        // order.
                        startActivityForResult(intent, 0x101);
                    }
                }
            }
        });

        agreement_layout_01 = findViewById(R.id.agreement_layout_01);
        agreement_layout_02 = findViewById(R.id.agreement_layout_02);
        agreement_layout_03 = findViewById(R.id.agreement_layout_03);
        agreement_layout_04 = findViewById(R.id.agreement_layout_04);
        agreement_layout_05 = findViewById(R.id.agreement_layout_05);
        agewarningshowed_ll = findViewById(R.id.agewarningshowed_ll);
        // Every row and button here shares the activity's onClick, which dispatches on the view
        // id.
        sfrz_rl.setOnClickListener(this);
        sdxgl_rl.setOnClickListener(this);
        fxcsnl_rl.setOnClickListener(this);
        fxwj_rl.setOnClickListener(this);
        tetle_back.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        agreement_layout_01.setOnClickListener(this);
        agreement_layout_02.setOnClickListener(this);
        agewarningshowed_ll.setOnClickListener(this);
        agreement_layout_03.setOnClickListener(this); // 适当性匹配意见及投资者确认书
        agreement_layout_04.setOnClickListener(this); // 服务协议
        agreement_layout_05.setOnClickListener(this); // 产品或服务风险警示及投资者确认书

    }

    /**
     * Back finishes; submit opens the tip screen under 0x102; the four status rows open their own
     * screens; each agreement row opens its stored link in HeGuiActivity with a title when its
     * label reads 查阅, and otherwise shows a toast.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {

            case R.id.tetle_back: //返回
                finish();
                break;
            case R.id.submit: //提交审核
                intent = new Intent(this, MessageTipActivity.class);
                // Passes on the chosen product's URL; submit only becomes enabled from a product
                // tap that passed the identity, questionnaire and score checks.
                intent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
                startActivityForResult(intent, 0x102);
                break;
            case R.id.sfrz_rl: // 身份认证布局
                IdentityAuthenticationActivity.newIntent(this);
                break;
            case R.id.sdxgl_rl: // 上传身份信息布局
                // Opens the photo screen only when all three ID photo links from the profile are
                // present, the same rule that sets status1 to 已提交.
                if (!isNull(mUser.getmUserIDFrontUrl()) && !isNull(mUser.getmUserIDBackUrl()) && !isNull(mUser.getmUserIDHandUrl())){
                    intent = new Intent(this, IdcardPhotoTwoActivity.class);

                    startActivity(intent);
                }else {

                    MToast.toast(ComplicanceCertificationActivity.this, "暂未上传身份信息");
                }
                break;
            case R.id.fxcsnl_rl: // 风险测试能力布局
                intent = new Intent(this, RiskQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.fxwj_rl: // 用户信息布局
                UserInfoActivity.newIntent(this);
                break;
            case R.id.agreement_layout_01: //投资者风险承受能力评估结果告知函
                // The label text doubles as the availability flag: handler 13 writes 查阅 here only
                // when evaluatenoticeagreement is non-empty.
                if (touzizhe_tv.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", evaluatenoticeagreement);
                    intent_.putExtra("title_name", "投资者风险承受能力评估结果告知函");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"请先完成风险承诺能力评估问卷");
                }
                break;
            case R.id.agreement_layout_02: //证券投资顾问业务风险揭示书
                // Gated by the label handler 11 sets from riskdisclosureagreement.
                if (cp_fxs.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", riskdisclosureagreement);
                    intent_.putExtra("title_name", "证券投资顾问业务风险揭示书");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"暂无证券投资顾问业务风险揭示书");
                }
                break;
            case R.id.agreement_layout_03: //适当性匹配意见及投资者确认书
                if (shidangxing_tv.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", evaluateconfirmationagreement);
                    intent_.putExtra("title_name", "适当性匹配意见及投资者确认书");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"请先完成风险承诺能力评估问卷");
                }
                break;
            case R.id.agreement_layout_04: //证券投资顾问业务服务协议
                // Gated by the label handler 11 sets from serviceagreement.
                if (shifo_tv.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", serviceagreement);
                    intent_.putExtra("title_name", "证券投资顾问业务服务协议");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"您还未购买服务产品");
                }
                break;
            case R.id.agreement_layout_05: //产品或服务风险警示及投资者确认书
                if (cp_fxjss.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", riskwarningagreement);
                    intent_.putExtra("title_name", "产品或服务风险警示及投资者确认书");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"暂无产品或服务风险警示及投资者确认书");
                }
                break;
            case R.id.agewarningshowed_ll: //超龄风险警示及投资者确认书
                // Gated by the label handler 11 sets from agewarningagreement.
                if (agewarningshowed_tv.getText().toString().equals("查阅")){
                    Intent intent_ = new Intent(this, HeGuiActivity.class);
                    intent_.putExtra("glxw_url", agewarningagreement);
                    intent_.putExtra("title_name", "超龄风险警示及投资者确认书");
                    startActivity(intent_);
                }else {
                    mShuJuUtil.showToast(ComplicanceCertificationActivity.this,"超龄风险警示及投资者确认书");
                }
                break;
        }
    }

    @Override
    public void onResume()
    {
        // Restarts the whole token chain on every resume, so coming back from the identity, photo,
        // questionnaire or profile screens reloads profile, orders and documents.
        super.onResume();
        getToken();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent;
        // Only result code 0x200 from one of the three request codes moves the flow on; any other
        // result leaves it where it stopped.
        if (requestCode == 0x101 && resultCode == 0x200)
        {
            // After the user accepts the mismatch screen, the tip screen is still shown, this time
            // under 0x103, before any order is created.
            intent = new Intent(this, MessageTipActivity.class);
            intent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
            startActivityForResult(intent, 0x103);
        } else if (requestCode == 0x102 && resultCode == 0x200)
        {
            // Direct submit path: flag the pending contract post and create the order; handler 8
            // then reloads the orders and handler 6 sends the post.
            isNeedPost = true;
            requestCreateOrder();
        } else if (requestCode == 0x103 && resultCode == 0x200)
        {
            // position holds the row last tapped in the list, so this refreshes that row.
            productAdapter.refreshProduct(position);
            // Same continuation as the 0x102 path once the tip screen has been confirmed.
            isNeedPost = true;
            requestCreateOrder();
        }



    }

    /**
     * @Description: 网络请求 token
     */
    private void getToken() {
        Log.e("TAG", "获取合规=token_key==========================================" + token_key);
        // Client-credentials grant over XVolley; only after the token has been turned into the
        // bearer header is requestUserID called, so every later request in the chain carries that
        // header.
        XVolley.getInstance().doPost()
                .url(UrlTools.URL_v2 + UrlTools.AccessToken) // 路径
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build()
                .execute(this, new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String response) {
                        try {
                            JSONObject data_json = new JSONObject(response.toString());
                            access_token = data_json.optString("access_token");
                            // The bearer header is stored in a field and reused by every later
                            // request until the next resume fetches a new token.
                            authorization = "bearer " + access_token.toString().trim();
                           requestUserID();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * @Description: 提交购买
     */
    private void requestPostContract()
    {
        // Uses the first order in orderArr; handler 6 calls it only once that list holds an order.
        String api = UrlTools.URL_v2 + UrlTools.Cust_Contract + orderArr.get(0).mOrderId;
        // Builds a multipart form from the profile: name, age, the phone and ID number passed
        // through ShuJuUtil.jiami, the photo ids and confirmation flags fixed to 1; a 200 body
        // goes to handler 9, a failure sends -1.
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("username", mUser.getmUserPhone());
        builder.addFormDataPart("name", mUser.getmUserName());
        // age is the value handler 4 read from the last profile response.
        builder.addFormDataPart("age", age);
        builder.addFormDataPart("phonenumber", ShuJuUtil.jiami(mUser.getmUserPhone()));
        builder.addFormDataPart("idnum", ShuJuUtil.jiami(mUser.getmUserIDNumber()));
        builder.addFormDataPart("paymenttype", "微信");
        builder.addFormDataPart("frontphotoid", mUser.getmUserIDFrontUrl());
        builder.addFormDataPart("backphotoid", mUser.getmUserIDBackUrl());
        builder.addFormDataPart("handheldphotoid", mUser.getmUserIDHandUrl());
        builder.addFormDataPart("signaturephotoid", mUser.getmUserIDHandUrl());
        builder.addFormDataPart("warningconfirmed", "1"); //传1
        builder.addFormDataPart("agreementconfirmed", "1");
        builder.addFormDataPart("riskconfirmed", "1");
        builder.addFormDataPart("ageconfirmed", "1");
        builder.addFormDataPart("appropriateconfirmed", "1");
        builder.setType(MultipartBody.FORM);

        // Sent with the bearer header that getToken built.
        Request request = new Request
                .Builder().url(api).addHeader("Authorization", authorization)
                .post(builder.build())
                .build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    System.out.println(e.getMessage());
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    sendSuccessMessage(9, response);
                }
            });
        }
    }

    /**
     * @Description: 生成订单
     */
    private void requestCreateOrder()
    {
        // Posts an order for the chosen product to a path keyed by the profile user id, with fixed
        // term fields (usemonths 12, usedays 1) and flags; a 200 body goes to handler 8, which
        // reloads the order list.
        String api = UrlTools.URL_v2 + UrlTools.Cust_Order + mUser.getmUserId();
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("username", mUser.getmUserName());
        // Product id and price come from the adapter's chosen product, so a product must have been
        // chosen before either confirmation path reaches here.
        builder.addFormDataPart("prd_id", "" + productAdapter.getChooseProduct().mProductId);
        builder.addFormDataPart("price", "" + productAdapter.getChooseProduct().mProductPrice);
        builder.addFormDataPart("usemonths", "12");
        builder.addFormDataPart("usedays", "1");
        builder.addFormDataPart("keepold", "1");
        builder.addFormDataPart("ispresent", "1");
        builder.addFormDataPart("remark", "Android客户端提交");
        builder.setType(MultipartBody.FORM);

        Request request = new Request
                .Builder().url(api).addHeader("Authorization", authorization)
                .post(builder.build())
                .build();
        System.out.println();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    sendSuccessMessage(8, response);
                }
            });
        }
    }

    /**
     * @Description: 获取订单列表
     */
    private void requestAgreementInfo()
    {
        // Fetches the user's orders by the userId field, which holds either the stored preference
        // or the value handler 0 extracted; a 200 body is parsed by handler 6.
        String api = UrlTools.URL_v2 + UrlTools.Cust_Orders + userId;
        Log.e("TAG","api================================================"+api);
        Log.e("TAG","api================================================"+api);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder().url(api)
                .addHeader("Authorization", authorization)
                .get().build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    mHandler.sendEmptyMessage(7);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    sendSuccessMessage(6, response);
                }
            });
        }
    }




    /**
     * 获取返回参数
     * */
    private static String riskwarningagreement ="";  //产品或服务风险警示及投资者确认书
    /**
     * Document links are static, so every instance shares them and they keep their values while
     * the process lives; handler 11 overwrites these four and onClick reads them.
     */
    private static String riskdisclosureagreement ="";
    private static String serviceagreement ="";
    private static String agewarningagreement ="";

    /**
     * These two come from the evaluation response in handler 13.
     */
    private static String evaluatenoticeagreement ="";
    private static String evaluateconfirmationagreement ="";
    /**
     * @Description 获取协议
     */
    private void AgreementTemplates()
    {
        // URL keyed by the last contract's order id, which handler 4 stores just before calling
        // this; a 200 body goes to handler 11, which sets four document links and their labels.
        String api = UrlTools.URL_v2 + UrlTools.Contract + mUser.getmUserOrderId();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder().url(api)
                .removeHeader("Authorization")
                .addHeader("Authorization", authorization)
                .build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {

                    System.out.println(e.getMessage());
                    mHandler.sendEmptyMessage(10);
                    Log.e("TAG", "返回参数 10101010101010--------------------------------> " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    Log.e("TAG", "返回参数 11 11 11 11 11--------------------------------> " + response.toString());
                    sendSuccessMessage(11, response);
                }
            });
        }
    }

    /**
     * @Description 获取评估协议
     */
    private void QuestionnaireTemplates()
    {
        Log.e("TAG", "mUser.getmAnswerId()----------------------------> " + mUser.getmAnswerId());
        // URL keyed by the recid of the latest evaluation, read by handler 4; a 200 body goes to
        // handler 13. On network failure nothing is sent to the handler, so the two evaluation
        // labels keep their previous text.
        String api = UrlTools.URL_v2 + UrlTools.Evaluation + mUser.getmAnswerId();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder().url(api)
                .removeHeader("Authorization")
                .addHeader("Authorization", authorization)
                .build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {

                    System.out.println(e.getMessage());

                    Log.e("TAG", "返回参数onFailure QuestionnaireTemplates--------------------------------> " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    Log.e("TAG", "返回参数onResponse13 QuestionnaireTemplates-------------------------------> " + response.toString());
                    sendSuccessMessage(13, response);
                }
            });
        }
    }



    /**
     * @Description: 获取产品列表, on the Discern server with its Basic signature
     */
    private void requestProductList()
    {
        // Signs the request without the bearer token: the path, method, millisecond timestamp and
        // key string are sorted, joined and MD5-hashed, and the header carries the timestamp and
        // the hex digest.
        String path = "/i/Products";
        String timeStr = System.currentTimeMillis() + "";
        String[] arr = new String[]{path, "GET", timeStr, "Call.Key"}; // 字典序排列
        // Natural String order compares character codes: "/" sorts before digits, digits before
        // "C", and "C" before "G", so the joined text is /i/Products, then the timestamp, then
        // Call.Key, then GET.
        Arrays.sort(arr);
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + path)
                .addHeader("Authorization", "Basic " + timeStr + ":" + MD5.hexdigest(arr[0] + arr[1] + arr[2] + arr[3]))
                .get().build();
        // A 200 body goes to handler 2; a failure sends 3.
        new OkHttpClient().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                sendSuccessMessage(2, response);
            }
        });
    }

    /**
     * @Description: 获取用户基本信息
     */
    private void requestUserID() {
        // Looks up the account by the name held in SharedPreferencesTool, passed through
        // ShuJuUtil.jiami into the path; the body goes to handler 0, which extracts userid.
        OkHttpClient client = new OkHttpClient();
        Log.e("TAG","================================11111111111"+sharedPreferencesTool.readName());
        Log.e("TAG","================================22222222222"+ ShuJuUtil.jiami(sharedPreferencesTool.readName()));
        Request request = new Request
                .Builder()
                .url(UrlTools.URL_v2 + UrlTools.Info + ShuJuUtil.jiami(sharedPreferencesTool.readName()))
                .addHeader("Authorization", authorization)
                .get().build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {

                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {

                    sendSuccessMessage(0, response);
                }
            });
        }
    }


    /**
     * @Description: 获取档案
     */
    private void requestUserInfo()
    {


        // Loads the profile by userId; handler 4 parses it into mUser, refreshes the labels and
        // only then requests the two document sets, so those requests always follow a fresh
        // profile.
        OkHttpClient client = new OkHttpClient();
        Request request = null;
        Log.e("TAG", "获取档案 userId=============================：" + userId);
        request = new Request
                .Builder().url(UrlTools.URL_v2 + UrlTools.Profile + userId)
                .addHeader("Authorization", authorization)
                .get().build();
        if (request != null)
        {
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    mHandler.sendEmptyMessage(5);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    sendSuccessMessage(4, response);
                }
            });
        }
    }


    /**
     * @Description: 处理用户基本信息
     */
    private void initUserInfo()
    {
        // The labels are filled only once the profile carries a user id; until then they keep
        // their previous text.
        if (!isNull(mUser.getmUserId()))
        {
            nameTxt.setText(isNull(mUser.getmUserName()) ? "未录入" : mUser.getmUserName());

            if (isNull(mUser.getmUserSex()))
            {
                sexTxt.setText("未录入"); // 性别描述
            } else
            {
                // Gender code "1" shows 男; any other non-empty value shows 女.
                sexTxt.setText(mUser.getmUserSex().equals("1") ? "男" : "女"); // 性别描述
            }

            // The phone shown is the login number stored in preferences, masked by
            // ShuJuUtil.phoneHide, not the telephone field of the profile.
            phoneTxt.setText(ShuJuUtil.phoneHide(userPhone)); // 用户手机号
            // hideId masks the middle of the number; for example the 18 characters
            // 123456789012345678 show as 1234**********5678.
            numberTxt.setText(isNull(mUser.getmUserIDNumber()) ? "未录入" : hideId(mUser.getmUserIDNumber())); // 用户身份证号

            // 是否上传身份证件
            if (!isNull(mUser.getmUserIDFrontUrl()) && !isNull(mUser.getmUserIDBackUrl()) && !isNull(mUser.getmUserIDHandUrl()))
            {
                // 已提交 only when all three photo links (front, back, handheld) are present.
                status1.setText("已提交");
            } else
            {
                status1.setText("待提交");
            }

            // 是否风险测试问卷
            if (!isNull(mUser.getmAnswerId()))
            {
                status2.setText("已提交");
            } else
            {
                status2.setText("待提交");
            }

            // 是否档案认证
            if (!isNull(mUser.getmUserNational()) && !isNull(mUser.getmUserCareer()) && !isNull(mUser.getmUserCareer()))
            {
                status3.setText("已提交");
            } else
            {
                status3.setText("待提交");
            }
        }
    }

    /**
     * Created in onCreate; the click listeners and the message handler use it for toasts and
     * string helpers.
     */
    public ShuJuUtil mShuJuUtil;
    /**
     * @Description: 处理网络消息返回
     */
    private Handler mHandler = new Handler()
    {
        // The Handler binds to the looper of the thread that constructs the activity, the main
        // thread, so these view updates run on the UI thread while the OkHttp callbacks do not.
        // Branches match the codes from sendSuccessMessage: 0 user id, 2 products, 4 profile, 6
        // orders, 8 order created, 9 contract posted, 11 contract documents, 13 evaluation
        // documents.
        @Override
        public void handleMessage(Message msg)
        {
            // Codes sent with sendEmptyMessage carry no obj, so result is null for them.
            String result = (String) msg.obj;

            // 获取用户ID
            if (msg.what == 0)
            {
                if (!isNull(result))
                {
                    try
                    {
                        // These responses wrap a code string and a result field that itself holds
                        // JSON text, which is why result is parsed a second time below.
                        JSONObject responseJson = new JSONObject(result.toString());
                        if (responseJson.optString("code").equals("200"))
                        {
                            String datas = responseJson.optString("result");
                            JSONObject data_json= new JSONObject(datas.toString());
                            Log.e("TAG", "获取用户信息data_json===========================================" + data_json);

                            userId = data_json.optString("userid");
                            Log.e("TAG", "userId===========================================" + userId);
                            // Saved so that the userId field initializer picks it up in the next
                            // instance.
                            MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);

                            requestUserInfo(); // 获取档案

                        } else
                        {
                            String errors = responseJson.optString("errors");
                            MToast.toast(ComplicanceCertificationActivity.this,errors);
                        }

                        // These run after either branch, so on a non-200 code the profile and
                        // orders still load, using the userId already read from preferences.
                        requestUserInfo(); // 获取档案
                        requestAgreementInfo(); // 订单消息
                        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId); // 保存UserId
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // 获取产品列表
            } else if (msg.what == 2)
            {
                try
                {
                    // The product endpoint returns a bare JSON array, not the code/result wrapper
                    // of the other endpoints.
                    JSONArray dataArr = new JSONArray(result);
                    if (dataArr.length() != 0)
                    {
                        for (int i = 0; i < dataArr.length(); i++)
                        {
                            JSONObject jsonObject = (JSONObject) dataArr.get(i);
                            ProductElement element = new ProductElement();
                            element.parseJson(jsonObject);
                            // Only products whose names start with this prefix are listed; all
                            // others are dropped.
                            if (element.mProductName.startsWith("股参谋"))
                            {
                                productArr.add(element);
                            }
                        }
                        productAdapter.addItems(productArr);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }else if (msg.what == 13)
            {
                // 获取Result
                if (!isNull(result))
                {
                    try
                    {
                        JSONObject responseJson = new JSONObject(result.toString());
                        Log.e("TAG", "获取合同信息的接口==========================================" + result.toString());
                        if (responseJson.optString("code").equals("200"))
                        {
                            String datas = responseJson.optString("result");
                            JSONObject data_json= new JSONObject(datas.toString());

                            evaluatenoticeagreement = data_json.optString("evaluatenoticeagreement");   // 投资者风险承受能力评估结果告知函
                            evaluateconfirmationagreement = data_json.optString("evaluateconfirmationagreement");  // 适当性匹配意见及投资者确认书


                            Log.e("TAG", " -投资者风险承受能力评估结果告知函=========" + evaluatenoticeagreement);
                            Log.e("TAG", " -适当性匹配意见及投资者确认书=========" + evaluateconfirmationagreement);


                            // The getStr_null result compared with the empty string picks 无 or 查阅,
                            // the text onClick checks before opening the document.
                            if (mShuJuUtil.getStr_null(evaluatenoticeagreement).equals("")){
                                touzizhe_tv.setText("无");  // 投资者风险承受能力评估结果告知函
                            }else {
                                touzizhe_tv.setText("查阅");
                            }

                            if (mShuJuUtil.getStr_null(evaluateconfirmationagreement).equals("")){
                                shidangxing_tv.setText("无");  // 适当性匹配意见及投资者确认书
                            }else {
                                shidangxing_tv.setText("查阅");
                            }


                            Log.e("TAG", " -投资者风险承受能力评估结果告知函=========" + evaluatenoticeagreement);
                            Log.e("TAG", " -适当性匹配意见及投资者确认书=========" + evaluateconfirmationagreement);


                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == 11)
            {
                // 获取Result
                if (!isNull(result))
                {
                    try
                    {
                        JSONObject responseJson = new JSONObject(result.toString());
                        if (responseJson.optString("code").equals("200"))
                        {
                            String datas = responseJson.optString("result");
                            JSONObject data_json= new JSONObject(datas.toString());
                            Log.e("TAG", "返回参数11 responseJson --------------------------------> " + responseJson);
                            Log.e("TAG", "返回参数11 responseJson --------------------------------> " + responseJson);

                            riskwarningagreement = data_json.optString("riskwarningagreement");   // 产品或服务风险警示及投资者确认书
                            riskdisclosureagreement = data_json.optString("riskdisclosureagreement");  // 证券投资顾问业务风险揭示书
                            serviceagreement = data_json.optString("serviceagreement");    // 证券投资顾问业务服务协议
                            agewarningagreement = data_json.optString("agewarningagreement");    // 超龄风险警示及投资者确认书


                            // Same rule for each of the four contract documents: an empty link
                            // shows 无, any other value shows 查阅.
                            if (mShuJuUtil.getStr_null(riskwarningagreement).equals("")){
                                cp_fxjss.setText("无");  // 暂无产品或服务风险警示及投资者确认书
                            }else {
                                cp_fxjss.setText("查阅");
                            }

                            if (mShuJuUtil.getStr_null(riskdisclosureagreement).equals("")){
                                cp_fxs.setText("无");  // 证券投资顾问业务风险揭示书
                            }else {
                                cp_fxs.setText("查阅");
                            }

                            if (mShuJuUtil.getStr_null(serviceagreement).equals("")){
                                shifo_tv.setText("无");  // 证券投资顾问业务服务协议
                            }else {
                                shifo_tv.setText("查阅");
                            }
                            if (mShuJuUtil.getStr_null(agewarningagreement).equals("")){
                                agewarningshowed_tv.setText("无");  // 超龄风险警示及投资者确认书
                            }else {
                                agewarningshowed_tv.setText("查阅");
                            }



                            Log.e("TAG", " -产品或服务不适当警示及投资者确认书=========" + riskwarningagreement);
                            Log.e("TAG", " -证券投资顾问业务风险揭示书=========" + riskdisclosureagreement);
                            Log.e("TAG", " -证券投资顾问业务服务协议=========" + serviceagreement);
                            Log.e("TAG", " -超龄风险警示及投资者确认书=========" + agewarningagreement);


                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // 获取档案信息
            } else if (msg.what == 4)
            {
                // 获取Result
                if (!isNull(result))
                {
                    try
                    {
                        JSONObject responseJson = new JSONObject(result.toString());
                        Log.e("TAG", "档案 responseJson===========================================" + responseJson);
                        Log.e("TAG", "档案 responseJson===========================================" + responseJson);
                        if (responseJson.optString("code").equals("200"))
                        {
                            // 获取Result
                            String datas = responseJson.optString("result");
                            Log.e("TAG", "档案 datas===========================================" + datas);
                            JSONObject jsonObj = new JSONObject(datas);
                            Log.e("TAG", "jsonObj 档案信息---------------------> " + jsonObj);

                            // These setters overwrite the profile fields on each response, so
                            // mUser reflects the latest fetch for all of them.
                            mUser.setmUserId(jsonObj.optString("userid"));   // 用户id
                            mUser.setmUserName(jsonObj.optString("name"));
                            mUser.setmUserSex(jsonObj.optString("gender"));
                            mUser.setmUserNational(jsonObj.optString("nationality"));
                            mUser.setmUserCareer(jsonObj.optString("career"));
                            mUser.setmUserController(jsonObj.optString("controller"));
                            mUser.setmUserBeneficiary(jsonObj.optString("beneficiary"));
                            mUser.setmUserCompany(jsonObj.optString("workunit"));
                            mUser.setmUserPost(jsonObj.optString("workpost"));
                            mUser.setmUserEducation(jsonObj.optString("education"));

                            mUser.setmUserAddress(jsonObj.optString("address"));
                            mUser.setmUserEmail(jsonObj.optString("email"));
                            mUser.setmUserPhone(jsonObj.optString("telephone"));
                            mUser.setContracts(jsonObj.optString("contracts"));
                            mUser.setmUserIDNumber(jsonObj.optString("idnum"));
                            mUser.setmUserIDDate(jsonObj.optString("idexpires"));
                            mUser.setmUserIDFrontUrl(jsonObj.optString("frontphotoid"));
                            mUser.setmUserIDBackUrl(jsonObj.optString("backphotoid"));
                            mUser.setmUserIDHandUrl(jsonObj.optString("handheldphotoid"));
                            // Kept for the age field of the contract form in requestPostContract.
                            age = jsonObj.optString("age");

                            // 最近答题问卷信息
                            if ( mShuJuUtil.getStr(jsonObj.optString("lastevaluationresult")).length()>1){
                                JSONObject answerObj = jsonObj.optJSONObject("lastevaluationresult");

                                mUser.setmAnswerId(answerObj.optString("recid"));
                                mUser.setmAnswerScore(answerObj.optString("score"));
                                mUser.setmAnswerType(answerObj.optString("evaluate"));
                                mUser.setmAnswerInfo(answerObj.optString("comments"));
                                mUser.setmAnswerDate(answerObj.optString("questionnaredate"));
                            }

                           // Same rule for the last contract; its order id is what
                           // AgreementTemplates puts in its URL.
                           if ( mShuJuUtil.getStr(jsonObj.optString("lastcontract").toString()).length()>1){
                               JSONObject orderObj = jsonObj.optJSONObject("lastcontract");
                               // 最近订单信息
                               mUser.setmUserOrderId(orderObj.optString("orderid"));
                           }

                            // 存储本地档案信息
                            MyApplication.getInstance().setmUser(mUser);
                            // 初始化用户信息
                            initUserInfo();

                            // Both document requests are sent only from here, after mUser holds
                            // the order id and answer id their URLs need.
                            AgreementTemplates(); // 获取协议
                            QuestionnaireTemplates(); // 获取问卷信息

                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // 获取订单列表
            } else if (msg.what == 6)
            {

                try
                {
                    Log.e("TAG", "6666666==========================是否走到这里开始适配数据" + result);

                    JSONObject responseJson = new JSONObject(result.toString());
                    if (responseJson.optString("code").equals("200"))
                    {
                        // 获取Result
                        String datas = responseJson.optString("result");
                        JSONArray dataObj = new JSONArray(datas);
                        // 获取订单
                        if (!orderArr.isEmpty())
                        {
                            // Cleared so that repeated order responses, one on every resume and
                            // one after each new order, do not duplicate entries.
                            orderArr.clear();
                        }

                        for (int i = 0; i < dataObj.length(); i++)
                        {
                            JSONObject orderJson = (JSONObject) dataObj.get(i);
                            OrderElement element = new OrderElement();
                            element.parseJson(orderJson);
                            orderArr.add(element);
                        }
                        // 提交订单消息（开始时请求的列表可能晚于新订单才到，那时还没有订单）
                        if (isNeedPost && !orderArr.isEmpty())
                        {
                            // Cleared before posting so that a later order-list response does not
                            // post a second contract.
                            isNeedPost = false;
                            requestPostContract();
                        }
                    } else
                    {
                        String errors = responseJson.optString("errors");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // 生成订单
            } else if (msg.what == 8)
            {
                try
                {
                    Log.e("TAG", "8888===========================================" + result);

                    JSONObject responseJson = new JSONObject(result.toString());
                    if (responseJson.optString("code").equals("200"))
                    {
                        showToast("产品购买：生成订单成功");
                        // Reloading the order list is what leads to the contract post, through
                        // handler 6 and isNeedPost.
                        requestAgreementInfo();

                    } else
                    {
                        String errors = responseJson.optString("errors");
                        MToast.toast(ComplicanceCertificationActivity.this,errors);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // 生成网签合同
            }  else if (msg.what == 9)
            {
                try
                {
                    Log.e("TAG", "8888===========================================" + result);

                    // Parses the contract response under the same code/result wrapper as the order
                    // response.
                    JSONObject responseJson = new JSONObject(result.toString());
                    if (responseJson.optString("code").equals("200"))
                    {
                        showToast("产品购买：生成合同成功");
                        isNeedToHtml = true;
                    } else
                    {
                        String errors = responseJson.optString("errors");
                        MToast.toast(ComplicanceCertificationActivity.this,errors);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs whatever the outcome of the contract response, so profile, labels and
                // documents refresh after each attempt.
                requestUserInfo();

            }
        }
    };

    /**
     * Called on OkHttp's callback thread: it reads the whole body there and passes the text under
     * the given code to mHandler, whose handleMessage runs on the main thread. Non-200 responses
     * are closed unread and reported as -1; an IOException while reading is printed and nothing is
     * sent.
     */
    private void sendSuccessMessage(int what, Response response)
    {
        if (response.code() == 200)
        {
            try
            {
                // string() reads the body to the end and closes it, so it can be read only once.
                String result = Objects.requireNonNull(response.body()).string();
                Message msg = new Message();
                msg.obj = result;
                msg.what = what;
                mHandler.sendMessage(msg);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Closed here because this path never reads the body.
            response.close();
            mHandler.sendEmptyMessage(-1);
        }
    }

    private void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param str 待检测字符串
     * @return 检测结果
     * @Description: 字符串是否为空
     */
    public static boolean isNull(String str)
    {
        // Treats null, blank text and the literal text null as empty, the last covering JSON null
        // values read back as strings.
        return (str == null || str.trim().length() == 0 || str.equals("null"));
    }


    /**
     * @Description: 身份证号脱敏
     */
    public static String hideId(String name)
    {
        // Replaces indexes 4 to 13 with ten asterisks; StringBuilder.replace throws when the text
        // is shorter than four characters and clamps the end when it is shorter than fourteen, so
        // 123456 becomes 1234**********.
        StringBuilder sb = new StringBuilder(name);
        // 如果要替换成其它字符,则下方*换成其它字符,或者拿过来直接用
        sb.replace(4, 14, "**********");

        return sb.toString();

    }



    /**
     * @Description: 手机号脱敏
     */
    public static String hidePhoneNum(String phoneNum)
    {
        // Masks the middle four digits of each 3-4-4 digit run, so 12345678901 becomes
        // 123****8901; text without such a run is returned unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Starts this screen from the given activity.
     */
    public static void newInstance(Activity context) {
        context.startActivity(new Intent(context, ComplicanceCertificationActivity.class));
    }
}
