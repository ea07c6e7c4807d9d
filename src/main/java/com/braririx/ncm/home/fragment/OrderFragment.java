/*
 * Shows the signed-in user's profile status, a filtered product list and the user's orders, and
 * drives a purchase from a product tap to a posted contract. Each network call runs through OkHttp
 * on a background thread and hands either the response body or a code to mHandler, which parses
 * JSON on the handler's thread and starts follow-up requests. Every resume looks up the user id by
 * phone, and that lookup then fetches the profile and the order list. A purchase passes through
 * confirmation activities, creates an order, reloads orders with isNeedPost set, posts a contract
 * for the first order and reloads the profile.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.AppOrderAdapter;
import com.braririx.ncm.home.adapter.AppProductAdapter;
import com.braririx.ncm.home.base.BaseTitleFragment;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人 - 订单列表
 */
public class OrderFragment extends BaseTitleFragment implements View.OnClickListener {

    private static final String AGREEMENT_HTML_01 = "http://agreements.example/Agreement/Appropriate/";  // 风险适当性匹配意见告知书
    private static final String AGREEMENT_HTML_02 = "http://agreements.example/Agreement/Warning/";  // 风险警示书
    private static final String AGREEMENT_HTML_03 = "http://agreements.example/Agreement/Service/";  // 聘用服务协议书
    private static final String AGREEMENT_HTML_04 = "http://agreements.example/Agreement/Evaluate/";  // 风险评估问卷

    private AppProductAdapter productAdapter;
    private AppOrderAdapter mAppOrderAdapter;
    /**
     * Holds only products whose name passes the prefix filter in the handler; cleared and refilled
     * on every product-list response.
     */
    private ArrayList<ProductElement> productArr = new ArrayList<ProductElement>();                  // 产品列表
    /**
     * Replaced by a new list on every order-list response; requestPostContract reads its first
     * entry as the order to sign.
     */
    private ArrayList<OrderElement> orderArr = new ArrayList<OrderElement>();                        // 订单信息

    /**
     * status1, status2 and status3 show 待提交 or 已提交 for identity photos, the risk questionnaire and
     * nationality/career data, set in initUserInfo.
     */
    private TextView nameTxt, sexTxt, phoneTxt, numberTxt, status1, status2, status3;                //  用户信息
    private Button submitButton;
    private UnScrollListView orderList;                                                              // 订单列表视图

    /**
     * Read once when the fragment is constructed, from the "tel" preference with an empty default,
     * and used as the path segment of the user-id lookup.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    /**
     * Starts from the same preference value and is overwritten by the "userid" field of the lookup
     * response before the profile and order requests use it.
     */
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    /**
     * Filled by the profile response; the click checks, the order form and the contract form all
     * read from it, so they see whatever the last profile load returned.
     */
    private UserElement mUser = new UserElement();
    /**
     * Links the order-created message to the next order-list message: set on message 8, then
     * cleared just before posting the contract so a later order reload does not post again.
     */
    private boolean isNeedPost = false;
    private boolean isNeedToHtml = false;
    /**
     * Last tapped product row, kept so result 259 can refresh the same row before the order is
     * created.
     */
    private int position = 0;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    /**
     * Binds the views, wires the product list and submit button, and requests the product list;
     * user data arrives separately through onResume.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // 基本信息
        nameTxt = (TextView) root.findViewById(R.id.tv_user_name);
        sexTxt = (TextView) root.findViewById(R.id.tv_user_sex);
        phoneTxt = (TextView) root.findViewById(R.id.tv_user_phone);
        numberTxt = (TextView) root.findViewById(R.id.tv_user_id_number);
        submitButton = (Button) root.findViewById(R.id.submit);
        status1 = (TextView) root.findViewById(R.id.sfrz_status_tv);
        status2 = (TextView) root.findViewById(R.id.pgwj_status_tv);
        status3 = (TextView) root.findViewById(R.id.lzsp_rl_tv);

        orderList = (UnScrollListView) root.findViewById(R.id.order_list);

        UnScrollListView cplbList = (UnScrollListView) root.findViewById(R.id.cplb_list);
        productAdapter = new AppProductAdapter(getActivity());
        cplbList.setAdapter(productAdapter);
        cplbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderFragment.this.position = position;
                // Purchase needs an identity number and then a questionnaire answer; the first
                // missing one stops the tap with a toast and leaves the submit button unchanged.
                if (isNull(mUser.mUserIDNumber)) {
                    showToast("产品购买前，需先完成身份认证");
                    return;
                }
                if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                    showToast("产品购买前，需先完成风险评估问卷");
                    return;
                }

                ProductElement productElement = (ProductElement) productAdapter.getItem(position);
                // mAnswerScore must hold a numeric string such as "60" for this parse to succeed.
                float userJudge = Float.valueOf(mUser.mUserLastAnswer.mAnswerScore).floatValue();

                // The tapped position goes to the adapter before the score check, so it happens on
                // both branches below.
                productAdapter.refreshProduct(position);
                // Example: a score of 60 against scoreJudge 50 enables submit; 40 against 50 opens
                // MessageDiffActivity with request code 257 instead.
                if (userJudge >= productElement.scoreJudge) {
                    // Enables the button only once and only when a user id is known; nothing in
                    // this listener disables it again.
                    if (!submitButton.isEnabled() && !isNull(mUser.mUserId)) {
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setEnabled(true);
                    }
                } else {
                    // 告知
                    Intent tipIntent = new Intent(getActivity(), MessageDiffActivity.class);
                    startActivityForResult(tipIntent, 257);
                }
            }
        });

        submitButton.setOnClickListener(this);
        requestProductList();
    }

    @Override
    public void onClick(View v) {
        // 提交订单
        if (v.getId() == R.id.submit) {
            // Confirmation for a product the user's score matches; a result of 512 under code 258
            // creates the order.
            Intent tipIntent = new Intent(getActivity(), MessageTipActivity.class);
            tipIntent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
            startActivityForResult(tipIntent, 258);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the confirmation activities or other screens
        // reloads the user, profile and orders.
        requestUserID();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 风险评估不匹配 - 确认后继续
        if (requestCode == 257 && resultCode == 512) {
            Intent tipIntent = new Intent(getActivity(), MessageTipActivity.class);
            tipIntent.putExtra("productUrl", productAdapter.getChooseProduct().mProductUrl);
            startActivityForResult(tipIntent, 259);
        }
        // 产品购买 - 确认协议，第一步提交订单，第二部提交合同
        else if (requestCode == 258 && resultCode == 512) {
            requestCreateOrder();
        } else if (requestCode == 259 && resultCode == 512) {
            // Uses the stored row because the tap that led here happened before two activity round
            // trips.
            productAdapter.refreshProduct(position);
            requestCreateOrder();
        }
    }

    /*======================================================= 网络请求*/
    // 提交合同
    private void requestPostContract() {
        // Only reached from message 6 after at least one order was parsed, so index 0 exists; the
        // contract is tied to whichever order the server lists first.
        String request_url = "/i/Cust/Contract/" + orderArr.get(0).mOrderId;
        OkHttpClient httpClient = new OkHttpClient();
        Request request = null;

        // Personal fields come from mUser as loaded by the last profile response; every
        // confirmation flag is sent as the fixed value "1".
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.addFormDataPart("username", mUser.mUserPhone);
        bodyBuilder.addFormDataPart("name", mUser.mUserName);
        bodyBuilder.addFormDataPart("age", mUser.mUserAge);
        bodyBuilder.addFormDataPart("phonenumber", mUser.mUserPhone);
        bodyBuilder.addFormDataPart("idnum", mUser.mUserIDNumber);
        bodyBuilder.addFormDataPart("paymenttype", "微信");
        bodyBuilder.addFormDataPart("frontphotoid", mUser.mUserIDFrontUrl);
        bodyBuilder.addFormDataPart("backphotoid", mUser.mUserIDBackUrl);
        bodyBuilder.addFormDataPart("handheldphotoid", mUser.mUserIDHandUrl);
        bodyBuilder.addFormDataPart("signaturephotoid", mUser.mUserIDHandUrl);
        bodyBuilder.addFormDataPart("warningconfirmed", "1");
        bodyBuilder.addFormDataPart("agreementconfirmed", "1");
        bodyBuilder.addFormDataPart("riskconfirmed", "1");
        bodyBuilder.addFormDataPart("ageconfirmed", "1");
        bodyBuilder.addFormDataPart("appropriateconfirmed", "1");
        bodyBuilder.setType(MultipartBody.FORM);

        // The header is signed over the bare path and method, not the full server URL, so the path
        // string here must match the one appended to the server address.
        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + request_url)
                .addHeader("Authorization", getHeader(request_url, "POST"))
                .post(bodyBuilder.build())
                .build();

        if (request != null) {
            // A 200 response becomes message 9, any other status or a network error becomes
            // message -1.
            httpClient.newCall(request).enqueue(new Callback() {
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

    // 创建预约单
    private void requestCreateOrder() {
        // Posts under mUser.mUserId with the adapter's chosen product id and price; the term, day
        // and flag fields are fixed values.
        String request_url = "/i/Cust/Order/" + mUser.mUserId;
        Log.e("TAG", "这里是数据：");
        OkHttpClient httpClient = new OkHttpClient();
        Request request = null;
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.addFormDataPart("username", mUser.mUserName);
        bodyBuilder.addFormDataPart("prd_id", productAdapter.getChooseProduct().mProductId + "");
        bodyBuilder.addFormDataPart("price", productAdapter.getChooseProduct().mProductPrice + "");
        bodyBuilder.addFormDataPart("usemonths", "12");
        bodyBuilder.addFormDataPart("usedays", "1");
        bodyBuilder.addFormDataPart("keepold", "1");
        bodyBuilder.addFormDataPart("ispresent", "1");
        bodyBuilder.addFormDataPart("remark", "Android客户端提交");

        bodyBuilder.setType(MultipartBody.FORM);

        Log.e("TAG", "这里是数据username：" + mUser.mUserName);
        Log.e("TAG", "这里是数据prd_id：" + productAdapter.getChooseProduct().mProductId);
        Log.e("TAG", "这里是数据price：" + productAdapter.getChooseProduct().mProductPrice);

        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + request_url)
                .addHeader("Authorization", getHeader(request_url, "POST"))
                .post(bodyBuilder.build())
                .build();
        System.out.println();
        if (request != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(-1);
                    Log.e("TAG", "Order-IOException：" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Message 8 continues the purchase by reloading orders with isNeedPost set.
                    sendSuccessMessage(8, response);
                    Log.e("TAG", "Order-response：" + response);
                }
            });
        }
    }

    /**
     * Order获取，从接口中获取合同id
     */
    private void requestAgreementInfo() {
        // Lists orders for userId; it runs after the id lookup and again after an order is
        // created.
        String request_url = "/i/Cust/Orders/" + userId;
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + request_url)
                .addHeader("Authorization", getHeader(request_url, "GET"))
                .get()
                .build();
        if (request != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message 7 has no branch in mHandler, so a failed order-list request shows
                    // nothing.
                    mHandler.sendEmptyMessage(7);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    sendSuccessMessage(6, response);
                    Log.e("TAG", "requestAgreementInfo666-response：" + response);
                }
            });
        }
    }


    // 产品列表获取
    private void requestProductList() {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + "/i/Products")
                .addHeader("Authorization", getHeader("/i/Products", "GET"))
                .get()
                .build();
        if (request != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message 3 has no branch in mHandler, so a failed product-list request leaves
                    // the list empty without a toast.
                    mHandler.sendEmptyMessage(3);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    sendSuccessMessage(2, response);
                }
            });
        }
    }

    // 根据手机号码获取用户id
    private void requestUserID() {
        // First step of each resume; message 0 carries the id that the profile and order requests
        // need.
        String request_url = "/i/Cust/Info/" + userPhone;
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + request_url)
                .addHeader("Authorization", getHeader(request_url, "GET"))
                .get()
                .build();
        if (request != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message 1 has no branch in mHandler, so a failed lookup is silent.
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    sendSuccessMessage(0, response);
                }
            });
        }
    }

    // 根据手机号码获取用户id 的用户信息
    private void requestUserInfo() {
        // Its response replaces mUser's fields and refreshes the status labels.
        String request_url = "/i/Cust/Profile/" + userId;
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + request_url)
                .addHeader("Authorization", getHeader(request_url, "GET"))
                .get()
                .build();
        if (request != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Message 5 has no branch in mHandler, so a failed profile load is silent.
                    mHandler.sendEmptyMessage(5);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    sendSuccessMessage(4, response);
                }
            });
        }
    }

    /*======================================================= 数据解析*/
    // 处理请求数据
    private Handler mHandler = new Handler() {
        // Created as a field, so it is bound to the looper of the thread that constructs the
        // fragment; OkHttp callbacks post here so that UI updates and follow-up requests leave the
        // network threads.
        @Override
        public void handleMessage(Message msg) {
            // Messages sent with sendEmptyMessage carry no object, so responseJson is null for
            // them and only branches that do not parse it may handle them.
            String responseJson = (String) msg.obj;
            // 根据手机号得到用户id - 根据id获取用户信息
            if (msg.what == 0) {
                if (!isNull(responseJson)) {
                    try {
                        JSONObject ojb = new JSONObject(responseJson);
                        userId = ojb.optString("userid");
                        // Profile and order requests are fired back to back and their responses
                        // can arrive in either order.
                        requestUserInfo();
                        // 保存合同id
                        requestAgreementInfo();
                        // Keeps the resolved id in preferences under "upload_user_id" for use
                        // outside this fragment.
                        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 产品列表数据
            else if (msg.what == 2) {
                try {
                    JSONArray responseArr = new JSONArray(responseJson);
                    // Cleared even for an empty array, but the adapter is only given items when
                    // the array is non-empty.
                    productArr.clear();
                    if (responseArr.length() != 0) {
                        for (int i = 0; i < responseArr.length(); i++) {
                            JSONObject jsonObj = (JSONObject) responseArr.get(i);
                            ProductElement product = new ProductElement();
                            product.parseJson(jsonObj);
                            // Products whose name lacks this prefix are dropped before reaching
                            // the adapter.
                            if (product.mProductName.startsWith("股参谋")) {
                                productArr.add(product);
                            }
                        }
                        productAdapter.addItems(productArr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 用户 详情信息
            else if (msg.what == 4) {
                if (!isNull(responseJson)) {
                    try {
                        JSONObject profileObject = new JSONObject(responseJson);
                        mUser.parseJson(profileObject);
                        // Stores the result of mUser.toTwo() in the application object after each
                        // profile load.
                        MyApplication.getInstance().setmUser(mUser.toTwo());
                        initUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 网络请求失败
            else if (msg.what == -1) {
                showToast("网络请求失败");
            }
            // 订单列表
            else if (msg.what == 6) {
                try {
                    // A fresh list per response, so orders from earlier responses never
                    // accumulate.
                    orderArr = new ArrayList<OrderElement>();
                    JSONArray responseArr = new JSONArray(responseJson);
                    Log.e("TAG", "responseJson================" + responseArr.length());
                    if (responseArr.length() != 0) {
                        if (responseArr.length() > orderArr.size()) {
                            orderArr.clear();//清空原来的数据，新解析新增的数据
                        }
                        Log.e("TAG", "==========================是否走到这里开始适配数据11111");
                        for (int i = 0; i < responseArr.length(); i++) {
                            JSONObject jsonObj = (JSONObject) responseArr.get(i);
                            OrderElement order = new OrderElement();
                            order.parseJson(jsonObj);
                            orderArr.add(order);
                        }
                        // Only the response that follows order creation posts a contract; ordinary
                        // reloads skip this.
                        if (isNeedPost) {
                            isNeedPost = false;
                            requestPostContract(); // 执行提交合同步骤
                        }
                    }
                    Log.e("TAG", "==========================是否走到这里开始适配数据333");
                    // A new adapter is set on every response, including an empty one, which leaves
                    // the order list empty.
                    mAppOrderAdapter = new AppOrderAdapter(getActivity());
                    orderList.setAdapter(mAppOrderAdapter);
                    mAppOrderAdapter.addItems(orderArr);
                    Log.e("TAG", "==========================是否走到这里开始适配数据");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 8) {
                showToast("产品购买：生成订单成功");
                // 第一步提交订单，第二部提交合同
                isNeedPost = true;
                requestAgreementInfo();
            } else if (msg.what == 9) {
                showToast("产品购买：生成合同成功");
                isNeedToHtml = true;
                // Reloading the profile refreshes the status labels after the contract is posted.
                requestUserInfo();
            }
        }
    };

    // 根据用户id信息绑定到界面
    private void initUserInfo() {
        // Nothing is bound until a profile with a user id has been parsed; earlier labels stay as
        // the layout set them.
        if (!isNull(mUser.mUserId)) {
            nameTxt.setText(isNull(mUser.mUserName) ? "未录入" : mUser.mUserName);
            if (isNull(mUser.mUserSex)) {
                sexTxt.setText("未录入");
            } else {
                // "1" shows 男; any other non-empty value shows 女.
                sexTxt.setText(mUser.mUserSex.equals("1") ? "男" : "女");
            }
            phoneTxt.setText(hidePhoneNum(mUser.mUserPhone));
            numberTxt.setText(isNull(mUser.mUserIDNumber) ? "未录入" : hideId(mUser.mUserIDNumber));

            // 身份认证状态
            if (isNull(mUser.mUserIDFrontUrl) || isNull(mUser.mUserIDBackUrl) || isNull(mUser.mUserIDHandUrl)) {
                status1.setText("待提交");
            } else {
                status1.setText("已提交");
            }

            // 风险评估状态
            if (isNull(mUser.mUserLastAnswer.mAnswerId)) {
                status2.setText("待提交");
            } else {
                status2.setText("已提交");
            }

            // 国籍与职业信息状态
            if (isNull(mUser.mUserNational) || isNull(mUser.mUserCareer) || isNull(mUser.mUserCareer)) {
                status3.setText("待提交");
            } else {
                status3.setText("已提交");
            }
        }
    }

    // 处理 响应正常数据
    private void sendSuccessMessage(int what, Response response) {
        // On 200 the body is read as a string, which consumes and closes it; other statuses close
        // the response explicitly and report message -1.
        if (response.code() == 200) {
            try {
                String data = response.body().string();
                if (what == 6) {
                    Log.e("TAG", "what:" + what + " -解析后的数据===========================================" + data);
                }
                // The raw body travels as msg.obj; parsing is left to the handler branch for this
                // code.
                Message msg = new Message();
                msg.obj = data;
                msg.what = what;
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(-1);
            }
        } else {
            response.close();
            mHandler.sendEmptyMessage(-1);
        }
    }

    // 根据服务器给的接口生成请求头信息
    private String getHeader(String url, String action) {
        // Milliseconds since the epoch as decimal text, e.g. a thirteen-digit string; it goes into
        // both the signature and the header.
        String timeStamp = System.currentTimeMillis() + "";
        String call_key = "Call.Key";
        String[] arr = new String[]{url, action, timeStamp, call_key};
        // Sorted by character codes, so for a path starting with '/', a digit-led timestamp, the
        // fixed string and "GET" or "POST", the order is path, timestamp, fixed string, method,
        // because '/' < digits < 'C' < 'G' < 'P'.
        Arrays.sort(arr);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            stringBuffer.append(arr[i]);
        }
        // The joined string's MD5 digest in hex forms the signature, so the server can rebuild it
        // from the timestamp, path and method.
        String call_sign = MD5.hexdigest(stringBuffer.toString());
        // Format is "Basic <timestamp>:<signature>".
        return "Basic " + timeStamp + ":" + call_sign;
    }

    // Toast文本提示框
    private void showToast(String text) {
        // Handler messages can arrive after the fragment has left its activity, when there is no
        // context for a toast.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    // 判断字符串是否为空
    public static boolean isNull(String str) {
        // True for null, blank text after trimming, or the literal text "null" as some JSON fields
        // return; "NULL" is not matched.
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    // 隐藏身份证号码
    public static String hideId(String idStr) {
        StringBuilder builder = new StringBuilder(idStr);
        // Keeps the first four and the characters from index 14 on; an 18-character number keeps
        // four at each end with ten asterisks between. Shorter text still gets ten asterisks after
        // its first four characters, and text under four characters throws.
        builder.replace(4, 14, "**********");
        return builder.toString();
    }

    // 隐藏手机号码
    public static String hidePhoneNum(String idStr) {
        // Masks the middle four digits of each eleven-digit run, e.g. "12345678901" becomes
        // "123****8901"; text without such a run is returned unchanged, and the argument must not
        // be null.
        String patternStr = "(\\d{3})\\d{4}(\\d{4})";
        return idStr.replaceAll(patternStr, "$1****$2");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected int getTitleRes() {
        // No resource title is given; the title comes as text from getTitleString.
        return 0;
    }

    @Override
    protected String getTitleString() {
        return "订单列表";
    }

}
