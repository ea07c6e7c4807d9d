/*
 * Shows the compliance dual-recording screen: it loads the user's profile, verification status,
 * orders and a filtered product list from the discern server and walks the user through a product
 * purchase. Every HTTP call goes out asynchronously through OkHttp, signs its path with getHeader,
 * and reports back through sendSuccessMessage to mHandler, which tells calls apart by message
 * code. The purchase is a chain: picking a product enables submit or opens a risk notice, then
 * confirmation results create an order, and the refreshed order list triggers a contract post.
 * After that a profile reload opens the service agreement. The flags isNeedPost and isNeedToHtml
 * carry that chain across the asynchronous replies, and mUser holds the shared profile state.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.activity.IdcardPhotoActivity;
import com.braririx.ncm.home.activity.IdentityAuthenticationActivity;
import com.braririx.ncm.home.activity.RiskQuestionActivity;
import com.braririx.ncm.home.activity.UserAgreementActivity;
import com.braririx.ncm.home.activity.UserInfoActivity;
import com.braririx.ncm.home.adapter.AppProductAdapter;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.home.been.AgreementElement;
import com.braririx.ncm.home.been.OrderElement;
import com.braririx.ncm.home.been.ProductElement;
import com.braririx.ncm.home.been.UserElement;
import com.braririx.ncm.home.discern.MessageDiffActivity;
import com.braririx.ncm.home.discern.MessageTipActivity;
import com.braririx.ncm.home.view.UnScrollListView;
import com.sina.weibo.sdk.utils.MD5;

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
import org.json.JSONObject;

/**
 * Listens for taps on the section rows, the submit button and the four agreement rows through
 * onClick.
 */
public class CertificationCommitFragment extends BaseTitleFragment implements View.OnClickListener {

    private static final String AGREEMENT_HTML_01 = "http://agreement.example/Agreement/Appropriate/";
    private static final String AGREEMENT_HTML_02 = "http://agreement.example/Agreement/Warning/";
    private static final String AGREEMENT_HTML_03 = "http://agreement.example/Agreement/Service/";
    private static final String AGREEMENT_HTML_04 = "http://agreement.example/Agreement/Evaluate/";

    private TextView nameTxt;
    private TextView sexTxt;
    private TextView phoneTxt;
    private TextView numberTxt;

    private Button submitButton;

    private TextView status1;
    private TextView status2;
    private TextView status3;


    /**
     * Only products whose name passes the filter in mHandler are added here, and then handed to
     * the adapter.
     */
    private ArrayList<ProductElement> productArr = new ArrayList<>();
    private ArrayList<OrderElement> orderArr = new ArrayList<>();

    private AppProductAdapter productAdapter;

    /**
     * Both phone and id start from the same stored preference, and the phone is what requestUserID
     * sends.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    /**
     * Replaced by the server's userid when message 0 arrives, before the profile and order
     * requests use it.
     */
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");


    private UserElement mUser = new UserElement();

    /**
     * isNeedPost lets an order-list reply post the contract only during a purchase, and
     * isNeedToHtml lets a profile reply open the service agreement only right after a contract was
     * created.
     */
    private boolean isNeedPost = false, isNeedToHtml = false;
    /**
     * Remembers the last clicked product row so the 0x103 result can refresh the same row.
     */
    private int position = 0;

    public static CertificationCommitFragment newInstance() {
        CertificationCommitFragment fragment = new CertificationCommitFragment();
        return fragment;
    }

    /**
     * Binds the views and click listeners, then starts the product list request; the user data is
     * fetched separately from onResume.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        RelativeLayout sfrz_rl = (RelativeLayout) root.findViewById(R.id.sfrz_rl);
        RelativeLayout sdxgl_rl = (RelativeLayout) root.findViewById(R.id.sdxgl_rl);
        RelativeLayout fxcsnl_rl = (RelativeLayout) root.findViewById(R.id.fxcsnl_rl);
        RelativeLayout fxwj_rl = (RelativeLayout) root.findViewById(R.id.fxwj_rl);

        nameTxt = (TextView) root.findViewById(R.id.tv_user_name);
        sexTxt = (TextView) root.findViewById(R.id.tv_user_sex);
        phoneTxt = (TextView) root.findViewById(R.id.tv_user_phone);
        numberTxt = (TextView) root.findViewById(R.id.tv_user_id_number);

        submitButton = (Button) root.findViewById(R.id.submit);

        status1 = (TextView) root.findViewById(R.id.sfrz_status_tv);
        status2 = (TextView) root.findViewById(R.id.pgwj_status_tv);
        status3 = (TextView) root.findViewById(R.id.lzsp_rl_tv);

        UnScrollListView unScrollListView = (UnScrollListView) root.findViewById(R.id.cplb_list);
        unScrollListView.setAdapter(productAdapter = new AppProductAdapter(getActivity()));
        unScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter shadows the field, so the outer instance is named explicitly to
                // store the row.
                CertificationCommitFragment.this.position = position;
                Log.e("TAG", "mAnswerId===========================================" + mUser.mUserLastAnswer.mAnswerId);
                // Gates are checked in order: identity number first, then a completed risk
                // questionnaire, and only then the score comparison.
                if (isNull(mUser.mUserIDNumber)) {
                    showToast("产品购买前，需先完成身份认证");
                } else if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                    showToast("产品购买前，需先完成风险评估问卷");
                } else {
                    ProductElement itemElement = (ProductElement) productAdapter.getItem(position);
                    // The score is parsed from the last answer's string value and compared against
                    // the product's threshold.
                    float answerScore = Float.valueOf(mUser.mUserLastAnswer.mAnswerScore);
                    productAdapter.refreshProduct(position);
                    // Example: a score of 60 against a scoreJudge of 50 enables submit, while 40
                    // opens MessageDiffActivity with request code 0x101. Submit is only enabled
                    // when it is still disabled and a user id is known.
                    if (answerScore >= itemElement.scoreJudge) {
                        if (!submitButton.isEnabled() && !isNull(mUser.mUserId)) {
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setEnabled(true);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MessageDiffActivity.class);
                        startActivityForResult(intent, 0x101);
                    }
                }
            }
        });

        sfrz_rl.setOnClickListener(this);
        sdxgl_rl.setOnClickListener(this);
        fxcsnl_rl.setOnClickListener(this);
        fxwj_rl.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        root.findViewById(R.id.agreement_layout_01).setOnClickListener(this);
        root.findViewById(R.id.agreement_layout_02).setOnClickListener(this);
        root.findViewById(R.id.agreement_layout_03).setOnClickListener(this);
        root.findViewById(R.id.agreement_layout_04).setOnClickListener(this);
        // The product list is requested once per widget setup, while the user data reloads on each
        // resume.
        requestProductList();
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected String getTitleString() {
        return "合规双录";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_certification_commit;
    }

    @Override
    public void onClick(View v) {
        // Section rows open their activities directly; the submit button and the agreement rows
        // need extra checks or data.
        switch (v.getId()) {
            case R.id.sfrz_rl:
                IdentityAuthenticationActivity.newIntent(getActivity());
                break;
            case R.id.sdxgl_rl:
                IdcardPhotoActivity.newIntent(getActivity());
                break;
            case R.id.fxcsnl_rl:
                RiskQuestionActivity.newIntent(getActivity());
                break;
            case R.id.fxwj_rl:
                UserInfoActivity.newIntent(getActivity());
                break;
            case R.id.submit:
                // Submit goes through MessageTipActivity first, and the order is only created when
                // onActivityResult sees code 0x102 come back with 0x200.
                Intent intent = new Intent(getActivity(), MessageTipActivity.class);
                intent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
                startActivityForResult(intent, 0x102);
                break;
            case R.id.agreement_layout_01:
                // This agreement and the one for agreement_layout_03 are addressed by the last
                // answer id, so they need a finished questionnaire.
                if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                    showToast("请先完成评估问卷后再进行查阅");
                } else {
                    AgreementElement agreementElement1 = new AgreementElement();
                    agreementElement1.mAgreementTitle = "投资者风险承受能力评估结果告知函";
                    agreementElement1.mAgreementUrl = AGREEMENT_HTML_04 + mUser.mUserLastAnswer.mAnswerId;
                    // The element is stored on the application object before the activity is
                    // launched, so it is in place when the activity opens.
                    MyApplication.getInstance().setmAgreement(agreementElement1);
                    UserAgreementActivity.newIntent(getActivity());
                }
                break;
            case R.id.agreement_layout_02:
                // This one is addressed by the user id and opens without any prerequisite check.
                AgreementElement agreementElement2 = new AgreementElement();
                agreementElement2.mAgreementTitle = "证券投资顾问业务风险揭示书";
                agreementElement2.mAgreementUrl = AGREEMENT_HTML_02 + mUser.mUserId;
                MyApplication.getInstance().setmAgreement(agreementElement2);
                UserAgreementActivity.newIntent(getActivity());
                break;
            case R.id.agreement_layout_03:
                if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                    showToast("请先完成评估问卷后再进行查阅");
                } else {
                    AgreementElement agreementElement3 = new AgreementElement();
                    agreementElement3.mAgreementTitle = "适当性匹配意见及投资者确认书";
                    agreementElement3.mAgreementUrl = AGREEMENT_HTML_01 + mUser.mUserLastAnswer.mAnswerId;
                    MyApplication.getInstance().setmAgreement(agreementElement3);
                    UserAgreementActivity.newIntent(getActivity());
                }
                break;
            case R.id.agreement_layout_04:
                // The service agreement is addressed by the order id, so it is only shown once an
                // order id is present.
                if (mUser.mUserOrderId.equals("")) {
                    showToast("请先完成产品购买后再进行查阅");
                } else {
                    AgreementElement agreementElement4 = new AgreementElement();
                    agreementElement4.mAgreementTitle = "证券投资顾问业务服务协议";
                    agreementElement4.mAgreementUrl = AGREEMENT_HTML_03 + mUser.mUserOrderId;
                    MyApplication.getInstance().setmAgreement(agreementElement4);
                    UserAgreementActivity.newIntent(getActivity());
                }
                break;
        }
    }

    /**
     * Reloads on every resume, so returning from the verification or questionnaire activities
     * refreshes the status labels.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserID();
    }

    /**
     * Only a result code of 0x200 continues the purchase; any other result ends the flow silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x101 && resultCode == 0x200) {
            // After the risk mismatch notice is accepted, the same tip screen as submit is shown,
            // but under 0x103 so the row is refreshed first.
            Intent intent = new Intent(getActivity(), MessageTipActivity.class);
            intent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
            startActivityForResult(intent, 0x103);
        } else if (requestCode == 0x102 && resultCode == 0x200) {
            // The flag is set before creating the order so that the order-list reply, reached
            // through message 8, goes on to post the contract.
            isNeedPost = true;
            requestCreateOrder();
        } else if (requestCode == 0x103 && resultCode == 0x200) {
            // Refreshes the stored row before the order is placed, since this path never went
            // through the submit button.
            productAdapter.refreshProduct(position);
            isNeedPost = true;
            requestCreateOrder();
        }
    }

    /**
     * Creates the contract for the first order in orderArr. It is only called from the message 6
     * branch after a non-empty order list has been loaded, so get(0) has an entry.
     */
    private void requestPostContract() {
        String url = "/i/Cust/Contract/" + orderArr.get(0).mOrderId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = null;
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.addFormDataPart("username", mUser.mUserPhone);
        formBuilder.addFormDataPart("name", mUser.mUserName);
        formBuilder.addFormDataPart("age", mUser.mUserAge);
        formBuilder.addFormDataPart("phonenumber", mUser.mUserPhone);
        formBuilder.addFormDataPart("idnum", mUser.mUserIDNumber);

        // The payment type and the confirmation flags are fixed values, not user input; the
        // identity photo fields come from the loaded profile.
        formBuilder.addFormDataPart("paymenttype", "微信");
        formBuilder.addFormDataPart("frontphotoid", mUser.mUserIDFrontUrl);
        formBuilder.addFormDataPart("backphotoid", mUser.mUserIDBackUrl);
        formBuilder.addFormDataPart("handheldphotoid", mUser.mUserIDHandUrl);
        formBuilder.addFormDataPart("signaturephotoid", mUser.mUserIDHandUrl);
        formBuilder.addFormDataPart("warningconfirmed", "1");
        formBuilder.addFormDataPart("agreementconfirmed", "1");
        formBuilder.addFormDataPart("riskconfirmed", "1");
        formBuilder.addFormDataPart("ageconfirmed", "1");
        formBuilder.addFormDataPart("appropriateconfirmed", "1");

        formBuilder.setType(MultipartBody.FORM);

        // The signature covers only the path, not the server host, so the same path string must be
        // passed to both url and getHeader.
        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + url).addHeader("Authorization", getHeader(url, "POST")).post(formBuilder.build()).build();
        if (request == null) {
            return;
        }
        // Replies are routed to mHandler: a successful 200 response becomes message 9, while
        // failures and other status codes become -1.
        okHttpClient.newCall(request).enqueue(new Callback() {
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

    /**
     * Creates an order for the product chosen in the adapter under the current user id; success
     * arrives as message 8.
     */
    private void requestCreateOrder() {
        String url = "/i/Cust/Order/" + mUser.mUserId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = null;
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.addFormDataPart("username", mUser.mUserName);
        formBuilder.addFormDataPart("prd_id", productAdapter.getChooseProduct().mProductId + "");
        formBuilder.addFormDataPart("price", productAdapter.getChooseProduct().mProductPrice + "");

        // Duration, flags and remark are constants sent with every order.
        formBuilder.addFormDataPart("usemonths", "12");
        formBuilder.addFormDataPart("usedays", "1");
        formBuilder.addFormDataPart("keepold", "1");
        formBuilder.addFormDataPart("ispresent", "1");
        formBuilder.addFormDataPart("remark", "Android客户端提交");

        formBuilder.setType(MultipartBody.FORM);

        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + url).addHeader("Authorization", getHeader(url, "POST")).post(formBuilder.build()).build();
        System.out.println();
        if (request == null) {
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                sendSuccessMessage(8, response);
            }
        });
    }

    /**
     * Fetches the user's orders, which arrive as message 6; a network failure maps to message 7.
     */
    private void requestAgreementInfo() {
        String url = "/i/Cust/Orders/" + userId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + url).addHeader("Authorization", getHeader(url, "GET")).get().build();
        if (request == null) {
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(7);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendSuccessMessage(6, response);
            }
        });
    }

    /**
     * Loads all products once (message 2, or 3 on failure). The path literal is repeated in the
     * signature so that both stay identical.
     */
    private void requestProductList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + "/i/Products").addHeader("Authorization", getHeader("/i/Products", "GET")).get().build();
        if (request == null) {
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendSuccessMessage(2, response);
            }
        });
    }

    /**
     * First step of each refresh: looks up the user by phone, and the message 0 branch then starts
     * the profile and order requests.
     */
    private void requestUserID() {
        String url = "/i/Cust/Info/" + userPhone;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + url).addHeader("Authorization", getHeader(url, "GET")).get().build();
        if (request == null) {
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(1);
                Log.e("TAG", "Info 1===========================================" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendSuccessMessage(0, response);
                Log.e("TAG", "Info 0===========================================" + response);
            }
        });
    }

    /**
     * Loads the full profile by user id; the reply, message 4, fills mUser and the status labels.
     */
    private void requestUserInfo() {
        String url = "/i/Cust/Profile/" + userId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + url).addHeader("Authorization", getHeader(url, "GET")).get().build();
        if (request == null) {
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(5);
                Log.e("TAG", "Profile55===========================================" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendSuccessMessage(4, response);
                Log.e("TAG", "Profile44===========================================" + response);
            }
        });
    }

    /**
     * Leaves the views untouched until a user id has been parsed into mUser, so blank profiles
     * show the layout defaults.
     */
    private void initUserInfo() {
        if (!isNull(mUser.mUserId)) {
            nameTxt.setText(isNull(mUser.mUserName) ? "未录入" : mUser.mUserName);
            if (isNull(mUser.mUserSex)) {
                sexTxt.setText("未录入");
            } else {
                // Only the string "1" maps to male; any other non-blank value shows female.
                sexTxt.setText(mUser.mUserSex.equals("1") ? "男" : "女");
            }
            phoneTxt.setText(hidePhoneNum(mUser.mUserPhone));
            numberTxt.setText(isNull(mUser.mUserIDNumber) ? "未录入" : hideId(mUser.mUserIDNumber));

            // Identity status counts as submitted only when all three photo URLs are present.
            if (isNull(mUser.mUserIDFrontUrl) || isNull(mUser.mUserIDBackUrl) || isNull(mUser.mUserIDHandUrl)) {
                status1.setText("待提交");
            } else {
                status1.setText("已提交");
            }

            if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                status2.setText("待提交");
            } else {
                status2.setText("已提交");
            }

            if (isNull(mUser.mUserNational) || isNull(mUser.mUserCareer) || isNull(mUser.mUserCareer)) {
                status3.setText("待提交");
            } else {
                status3.setText("已提交");
            }
        }
    }

    /**
     * Handler created with the default constructor, so it runs on the looper of the thread that
     * built the fragment; the OkHttp callbacks use it to move work off their own threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Error messages are sent empty, so obj is null for them, but those branches never
            // read msgStr.
            String msgStr = (String) msg.obj;
            try {
                // Even codes carry successful bodies; -1, 1, 3, 5 and 7 are failures. Parsing
                // errors in any branch fall into the catch below.
                if (msg.what == 0) {
                    if (!isNull(msgStr)) {
                        JSONObject jsonObject = new JSONObject(msgStr);
                        userId = jsonObject.optString("userid");
                        Log.e("TAG", "userId===========================================" + userId);
                        requestUserInfo();
                        requestAgreementInfo();
                        // The resolved id is also stored under a separate preference key, apart
                        // from the one read at construction.
                        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);
                    }
                } else if (msg.what == 2) {
                    // An empty or non-array body throws here and ends in the parse failure toast.
                    JSONArray jsonArr = new JSONArray(msgStr);
                    if (jsonArr.length() != 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArr.get(i);
                            ProductElement productElement = new ProductElement();
                            productElement.parseJson(jsonObject);
                            // Only products whose name starts with the given prefix are shown.
                            if (productElement.mProductName.startsWith("股参谋")) {
                                productArr.add(productElement);
                            }
                        }

                        // The whole accumulated list is passed to the adapter after the loop, not
                        // one item at a time.
                        productAdapter.addItems(productArr);
                    }
                } else if (msg.what == 4) {
                    // A blank body skips the update, so the previous mUser state stays on screen.
                    if (!isNull(msgStr)) {
                        JSONObject jsonObject = new JSONObject(msgStr);
                        mUser.parseJson(jsonObject);
                        JSONArray contractArr = jsonObject.optJSONArray("contracts");
                        if (contractArr != null && contractArr.length() != 0) {
                            JSONObject contractObj = (JSONObject) contractArr.get(0);
                            if (contractObj != null) {
                                contractObj.optString("orderid");
                            }
                        }
                        // The parsed profile is published to the application object before the
                        // views are refreshed.
                        MyApplication.getInstance().setmUser(mUser.toTwo());
                        initUserInfo();
                        // Set only by message 9, so the service agreement opens automatically just
                        // once, after a contract has been created, using the order id from the
                        // fresh profile.
                        if (isNeedToHtml) {
                            isNeedToHtml = false;
                            AgreementElement agreementElement3 = new AgreementElement();
                            agreementElement3.mAgreementTitle = "证券投资顾问业务服务协议";
                            agreementElement3.mAgreementUrl = AGREEMENT_HTML_03 + mUser.mUserOrderId;
                            MyApplication.getInstance().setmAgreement(agreementElement3);
                            UserAgreementActivity.newIntent(getActivity());
                        }
                    }
                } else if (msg.what == 6) {
                    // An empty array leaves orderArr as it was and never posts a contract, even
                    // when isNeedPost is set.
                    JSONArray jsonArr = new JSONArray(msgStr);
                    if (jsonArr.length() != 0) {
                        // Cleared and rebuilt so that index 0 reflects the latest order list used
                        // by requestPostContract.
                        orderArr.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArr.get(i);
                            OrderElement orderElement = new OrderElement();
                            orderElement.parseJson(jsonObject);
                            System.out.println("##########" + orderElement.mOrderId);
                            orderArr.add(orderElement);
                        }
                        // The flag is cleared before posting, so a later order refresh, such as
                        // the next resume, does not post a second contract.
                        if (isNeedPost) {
                            isNeedPost = false;
                            requestPostContract();
                        }
                    }
                } else if (msg.what == -1 || msg.what == 1 || msg.what == 3 || msg.what == 5 || msg.what == 7) {
                    // Every failure code, including non-200 responses turned into -1, shows the
                    // same network failure toast.
                    showToast("网络请求失败");
                } else if (msg.what == 8) {
                    showToast("产品购买：生成订单成功");
                    requestAgreementInfo();
                } else if (msg.what == 9) {
                    showToast("产品购买：生成合同成功");
                    isNeedToHtml = true;
                    requestUserInfo();
                }
            } catch (Exception e) {
                // Any JSON or cast error in a branch is caught here, so a malformed reply shows a
                // toast instead of throwing on the handler thread.
                e.printStackTrace();
                showToast("数据解析失败");
            }
        }
    };

    /**
     * Runs on the OkHttp callback thread and hands the body text to mHandler. Only status 200
     * counts as success.
     */
    private void sendSuccessMessage(int what, Response response) {
        if (response.code() == 200) {
            try {
                // Reading the body as a string consumes it; a body that fails to read is reported
                // as -1.
                String msgStr = Objects.requireNonNull(response.body()).string();
                Message message = new Message();
                message.obj = msgStr;
                message.what = what;
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(-1);
            }
        } else {
            // Non-200 responses are closed without being read and turned into the generic failure
            // code.
            response.close();
            mHandler.sendEmptyMessage(-1);
        }
    }

    // Builds the Authorization header: timestamp plus MD5 of the sorted request parts
    private String getHeader(String url, String type) {
        // Milliseconds since the epoch, sent in clear text in the header and also included in the
        // hash.
        String timeStr = System.currentTimeMillis() + "";
        String[] arr = new String[]{url, type, timeStr, "Call.Key"};// 字典序排列
        // With natural String order the path comes first because '/' sorts before digits, then the
        // timestamp, then "Call.Key", then the method, since 'C' sorts before 'G' and 'P'. For
        // example, "/i/Products", a timestamp, "Call.Key" and "GET" are joined in that order.
        Arrays.sort(arr);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            buf.append(arr[i]);
        }
        // The result has the form "Basic <millis>:<md5 hex>".
        String reqToken = MD5.hexdigest(buf.toString());
        return "Basic " + timeStr + ":" + reqToken;
    }

    /**
     * Uses getActivity(), so it expects the fragment to still be attached when a handler message
     * arrives.
     */
    private void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats null, whitespace-only text and the literal text "null" as empty, because JSON fields
     * parsed into strings can hold that word.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /**
     * 将身份证的一部分用星号表示
     *
     * @param idNumb 身份证号
     * @return 返回的身份证号
     */
    public static String hideId(String idNumb) {
        // Keeps the first four characters and everything from index 14 onward. An 18-character
        // number such as "123456789012345678" becomes "1234**********5678"; input shorter than
        // four characters throws.
        StringBuilder stringBuilder = new StringBuilder(idNumb);
        stringBuilder.replace(4, 14, "**********");
        return stringBuilder.toString();
    }

    public static String hidePhoneNum(String telNum) {
        // Each run of 3+4+4 digits keeps its outer groups, so "12345678901" becomes "123****8901";
        // text without such a run comes back unchanged, and null throws.
        return telNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
