/*
 * Lets a user pick one of up to four price options for a service, choose WeChat or Alipay, accept
 * a risk disclosure read from the asset fxj.txt, and submit an order to the main server. onCreate
 * reads the disclosure, takes Nid, Name and Orderid from the intent, binds views and starts a GET
 * of /App/goods; its response fills the radio buttons and the per-option gid fields. Tapping buy
 * builds an MD5 signature over sorted fields and, on a worker thread, posts /app/order. The WeChat
 * path then posts /App/Voucher with the returned order id, while the Alipay path hands the
 * returned order string to PayTask and forwards its status through mHandler. A second,
 * query-string flow against the sale server (place order, fetch pay sign, send PayReq) is also
 * defined here.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.PayResult;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResPaySign;
import com.braririx.ncm.datamanager.ResPlaceSaleOrder;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.me.activity.data.PayData;
import com.braririx.ncm.wxapi.AiPayEntryActivity;
import com.braririx.ncm.wxpay.payUtil.MD5Util;
import com.braririx.ncm.xuangu_discovery.bean.FunsSpriceItem;
import com.braririx.ncm.xuangu_discovery.bean.OrderAiItems;
import com.braririx.ncm.xuangu_discovery.bean.OrderItem;
import com.braririx.ncm.xuangu_discovery.bean.Voucher;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 支付页面
 */

public class ServicePayActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvBack;
    private NetworkImageView mIvServiceImg;
    private TextView mTvServiceName, mTvTotalFund, mTvUserName, mTvServicePrice, mTvServicePriceName,
            mTvServiceUnit, mTvServicePrice2, mTvServicePriceName2, mTvServiceUnit2, mTvServicePrice3,
            mTvServicePriceName3, mTvServiceUnit3, mTvServicePrice4, mTvServicePriceName4, mTvServiceUnit4, mTvCallhelp;
    private EditText mEtPhone;
    private CheckBox mCbZFB, mCbWeiXin, mCbFXJSS;
    private TextView mTvFXJSS, mTvStatusBar;
    private Button mBtBuy;
    /**
     * Service id from the intent's Nid extra, 0 when absent; sent as the nid query parameter of
     * every goods request.
     */
    private int mNid;
    private ProgressBar mPbLoading;
    /**
     * Price of the first option, set when a goods response with at least one item is handled.
     */
    private double price;
    /**
     * mResult1 accumulates the disclosure text shown by tv_fxjss and stays null if the asset
     * cannot be opened; mLine is the reader's current line.
     */
    private String mResult1, mLine, mResult;
    /**
     * mOrderid comes from the intent's Orderid extra; when non-null it joins the signature of the
     * first order request.
     */
    private String mName, mOrderid;
    private RadioButton mSelect,mSelect2,mSelect3,mSelect4;
    /**
     * App store tokens of options one to four, copied from the goods response in the same index
     * order as mNid1 to mNid4.
     */
    private String mAppstore_token,mAppstore_token1,mAppstore_token2,mAppstore_token3;
    private RequestQueue mRequestQueue;
    private SaleItem item;

    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";

    /**
     * Message code under which the Alipay result map is posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Gids of the four price options as strings, indexed like the children of mRgPrice; onClick
     * copies the checked one into mGids.
     */
    private String mNid1,mNid2,mNid3,mNid4;
    private static final String APPID = "";
    /**
     * Alias of the inherited mPreferences, assigned in onCreate before exegetFunsprice reads it.
     */
    private MPreferences mMp;

    /**
     * Shows a message dialog with a single confirm button and no dismiss action.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Builds and shows the dialog at once; when onDismiss is null nothing runs as it closes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.discovery_activity_service_pay);
        // Must be assigned before setViews, whose background fetch reads User_Agent and
        // Level_Version through mMp.
        mMp = mPreferences;
        // The WeChat API object lives on the application singleton and is created only the first
        // time; later screens reuse it, and payWithWeiXin and the order callbacks call into it.
        if (MyApplication.getInstance().mWXAPI == null) MyApplication.getInstance().mWXAPI = WXAPIFactory.createWXAPI(this, null);
        AssetManager am = getAssets();//获得该应用的AssetManager
        InputStream is = null;
        try {
            is = am.open("fxj.txt");
            // The asset is decoded as UTF-8, and lines are concatenated with no separator, so the
            // dialog shows one run of text.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            mLine = br.readLine();
            JYBLog.d(TAG, "xxxx   " + mLine);
            int i = 0;
            mResult1 = "";
            // reads at most 200 more lines; the final null line is appended as "null"
            while (mLine != null) {
                mLine = br.readLine();
                mResult1 += mLine;
                i++;
                if (i == 200) {
                    break;
                }
            }
        } catch (IOException e) {
            // On a read failure mResult1 keeps what was gathered so far, or stays null if open
            // failed; the tv_fxjss handler accepts null.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // Runs whether reading succeeded or not; a failure while closing is only
                    // logged.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Order matters: the intent's Nid must be read before setViews starts the goods request,
        // and the views must exist before setListeners and initData touch them.
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Fetches the price list again each time the screen comes to the foreground; on first
        // start this runs alongside the request started from setViews, so two goods responses can
        // arrive and each appends to mDatas.
        exegetFunsprice(mNid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.tv_back == id){
            finish();
        }else if(R.id.bt_buy == id){
            // Logs the stored user_version (default 1) and UserType; neither value affects the
            // purchase path below.
            Log.e(TAG, "USER_VERSION====================================" + mMp.getInt("user_version",1) );
            Log.e(TAG, "userPhone====================================" + MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","") );

                // checkCondition shows a toast and stops the purchase if no payment method is
                // ticked or the agreement box is clear.
                if(checkCondition()){
                    //支付
                    for (int i = 0; i < mRgPrice.getChildCount(); i ++) {
                        // Takes the first checked child, casting each child to RadioButton; child
                        // index 0 to 3 maps to mNid1 to mNid4. If none is checked, mGids keeps the
                        // value set by the goods response (the first option's gid), or null if no
                        // prices have loaded.
                        boolean checked = ((RadioButton) mRgPrice.getChildAt(i)).isChecked();
                        if (checked) {
                            if(i == 0){
                                mGids = mNid1;
                            }else if(i == 1){
                                mGids = mNid2;
                            }else if(i == 2){
                                mGids = mNid3;
                            }else if(i == 3){
                                mGids = mNid4;
                            }
                            break;
                        }
                    }
                    // Empty when no login name is stored; the empty value still takes part in the
                    // signature.
                    final String username = mPreferences.getString("prefer_username", "");
                    final String  nonce = "NONCE_PLACEHOLDER";
                    // Only the first element is used, and only on the WeChat path; the Alipay path
                    // sends "alipay" instead.
                    final String[] payment_type = {"wechat_test"};
                    final String comtype = "jujingpurchase";
                    // The order id from the intent, when present, becomes a fourth signed field;
                    // otherwise three fields are signed.
                    if (mOrderid != null){
                        mStrArray = new String[]{username,nonce,comtype,mOrderid};
                    }else{
                        mStrArray = new String[]{username,nonce,comtype};
                    }

                    // signature: MD5 of the sorted, concatenated parts
                    Arrays.sort(mStrArray);
                    // Arrays.sort orders by String.compareTo, which compares UTF-16 code units.
                    // With username zoe and order 42, 42 comes first, then jujingpurchase, then
                    // zoe, with the nonce placed by the same rule. The strings are then joined
                    // without separators.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mStrArray.length; i++) {
                        sb.append(mStrArray[i]);
                    }
                    String str = sb.toString();
                    JYBLog.d("ServicePayActiviy", str);
                    String signature = null;
                    // If MD5Util throws, the exception is swallowed and signature stays null, and
                    // that null is passed on as the signature parameter.
                    try {
                        signature = MD5Util.getMd5(str);
                        JYBLog.d("ServicePayActiviy signature", signature);
                    } catch (Exception e) {

                    }

                    // Copied into finals so the Runnable captures the values as they are now;
                    // later changes to mGids do not reach this order.
                    final String finalGids = mGids;
                    final String finalSignature = signature;
                    // The order request is queued from a worker thread. checkCondition has already
                    // ensured that when WeChat is not ticked, Alipay is.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCbWeiXin.isChecked()) {
                                putOrderNo(username, finalGids, payment_type[0], finalSignature, nonce);
                            } else {
                                putOrderAi(username, finalGids, "alipay", finalSignature, nonce);
                            }
                        }
                    }).start();
                }
        }else if(R.id.tv_fxjss == id){
            // drop the trailing "null" appended when reading the file
            if (mResult1 != null && mResult1.endsWith("null")) {
                // Stripped once and stored back, so later taps find no suffix and show the text
                // unchanged.
                mResult1 = mResult1.substring(0, mResult1.length() - 4);
            }
            // The dialog's only button just dismisses it.
            new AlertDialog.Builder(this)
                    .setMessage(mResult1)
                    .setTitle("产品用户许可及风险揭示书")
                    .setPositiveButton("确定", null)
                    .create().show();
        }
    }
    /**
     * Picks a text encoding from the first two bytes: EF BB gives 0xefbb and UTF-8, FF FE gives
     * Unicode, FE FF gives UTF-16BE, and anything else gives GBK. It closes the passed stream on
     * success and returns null if reading throws.
     */
    public String getCode(InputStream inputStream) {
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // read returns -1 at end of stream, so an empty stream gives (-1 << 8) + -1 = -257,
            // and a single 0xEF byte gives 61184 - 1 = 61183; both fall to GBK.
            int code = (bufferedInputStream.read() << 8) + bufferedInputStream.read();
            String codepage;
            switch (code) {
                case 0xefbb:
                    codepage = "UTF-8";
                    break;
                case 0xfffe:
                    codepage = "Unicode";
                    break;
                case 0xfeff:
                    codepage = "UTF-16BE";
                    break;
                default:
                    codepage = "GBK";
            }
            inputStream.close();
            return codepage;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Alipay path: posts the order form to /app/order on the main server. When result is "1", data
     * is treated as the order string for the Alipay SDK; any other result is only logged, and the
     * error listener does nothing.
     */
    private void putOrderAi(final String username, final String gids, final String payment_type, final String signature, final String nonce) {
        UrlBuilder builderAi = new UrlBuilder();
        final String mUrlA = builderAi
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/app/order")
                .build();
        JYBLog.d("ServicePayActiviy =====  ", mUrlA);
        JVolley.getVolley(ServicePayActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, mUrlA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("ServicePayActiviy ===aiPay==  ", response);
                        Gson gson = new Gson();
                        OrderAiItems items = gson.fromJson(response, OrderAiItems.class);
                        final String orderInfo = items.getData();
                        if (items.getResult().equals("1")) {
                            JYBLog.d("ServicePayActiviy ==xx===  ", response);
                            // PayTask waits for the payment, so it runs apart from the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    // payV2 blocks until the Alipay flow ends and returns a result
                                    // map, which is why this runs on its own thread; the true flag
                                    // asks the SDK to show its loading view.
                                    msg.obj = new PayTask(ServicePayActivity.this).payV2(orderInfo, true);
                                    // mHandler was created with the activity on the main thread,
                                    // so the result is handled there, where the next activity can
                                    // be started.
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else {
                            JYBLog.d("PAY_GET", "返回错误AI");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("gid", gids);
                params.put("payment_type", payment_type);
                params.put("signature", signature);
                params.put("nonce", nonce);

                return params;
            }

        });
    }

    /**
     * WeChat path, step one: posts the same fields as putOrderAi plus terminaltype=android to
     * /app/order. On result "1" the returned orderid and out_trade_no go to putOrderVoucher; any
     * other result shows an error toast, and a network error shows a submit-failed toast.
     */
    private void putOrderNo(final String username, final String gids, final String payment_type, final String signature, final String nonce) {
        JYBLog.d("PAY_GET =====  ", username + "----" + gids + "----" + payment_type + "----" + signature + "----" + nonce);
        UrlBuilder builder = new UrlBuilder();
        final String mUrl = builder
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/app/order")
                .build();
        JYBLog.d("ServicePayActiviy =====  ", mUrl);
        JVolley.getVolley(ServicePayActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("ServicePayActiviy ===weiPay==  ", response);
                        // Registers the app id with the shared WeChat API before the response is
                        // examined, so this runs on every reply, success or not.
                        MyApplication.getInstance().mWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");
                        Gson gson = new Gson();
                        OrderItem items = gson.fromJson(response, OrderItem.class);
                        JYBLog.d("PAY_GET getResult", items.getResult());
                        if (items.getResult().equals("1")) {
                            // The order id here comes from the server reply, not from the intent,
                            // and out_trade_no travels on as the wx_transaction_id parameter.
                            putOrderVoucher(username, items.getData().getOrderid(), items.getData().getOut_trade_no(), payment_type, nonce);
                        } else {
                            JYBLog.d("PAY_GET", "返回错误NO");
                            Toast.makeText(ServicePayActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MToast.toast(ServicePayActivity.this, "订单提交失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("gid", gids);
                params.put("payment_type", payment_type);
                params.put("signature", signature);
                params.put("nonce", nonce);
                params.put("terminaltype", "android");

                return params;
            }

        });
    }

    /**
     * WeChat path, step two: signs username, nonce, comtype and the server's order id the same
     * sorted-MD5 way as onClick, then posts them to /App/Voucher. A result of "1" shows the
     * success dialog, which closes this screen; other results and network errors show toasts.
     */
    private void putOrderVoucher(final String username, final String orderid, final String transactionid,
                                 final String payment_type, final String nonce) {
        UrlBuilder builderV = new UrlBuilder();
        final String mUrlV = builderV
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/App/Voucher")
                .build();
        String   comtype = "jujingpurchase";
        // Overwrites the shared mStrArray. onClick rebuilds it on every tap, so the two uses do
        // not depend on each other's contents.
        mStrArray = new String[]{username, nonce, comtype, orderid};
        Arrays.sort(mStrArray);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mStrArray.length; i++) {
            sb.append(mStrArray[i]);
        }
        String str = sb.toString();
        JYBLog.d("ServicePayActiviy", str);
        String signature = null;
        try {
            signature = MD5Util.getMd5(str);
        } catch (Exception e) {

        }
        JYBLog.d("ServicePayActiviy =====  ", mUrlV);
        JYBLog.d("putOrderVoucher", username + "----" + orderid + "---" + transactionid + "----" + payment_type + "----" + signature + "----" + nonce);
        // Copied into a final so the anonymous request's getParams can read it.
        final String finalSignature = signature;
        JVolley.getVolley(ServicePayActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, mUrlV,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("ServicePayActiviy ===weiPay==  ", response);
                        MyApplication.getInstance().mWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");
                        Gson gson = new Gson();
                        Voucher items = gson.fromJson(response, Voucher.class);
                        JYBLog.d("PAY_GET getResult", items.getResult());
                        if (items.getResult().equals("1")) {
                            alert();
                        } else {
                            JYBLog.d("PAY_GET", "返回错误NO");
                            Toast.makeText(ServicePayActivity.this, "订单出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MToast.toast(ServicePayActivity.this, "订单提交失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("orderid", orderid);
                // transactionid is the out_trade_no from the /app/order reply.
                params.put("wx_transaction_id", transactionid);
                params.put("terminaltype", "android");
                params.put("payment_type", payment_type);
                params.put("signature", finalSignature);
                params.put("nonce", nonce);

                return params;
            }

        });
    }

    /**
     * Success dialog; confirming finishes the activity and returns to the caller.
     */
    private void alert() {
        new AlertDialog.Builder(ServicePayActivity.this)
                .setTitle("提示")
                .setMessage("订单提交成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create().show();

    }

    private void initIntentData() {
        // Nid arrives as a double, an int or a String, depending on the caller
        Object nid = getIntent().getExtras() != null ? getIntent().getExtras().get("Nid") : null;
        // toString, parseDouble and then an int cast handle all three types. A double 12.0 gives
        // "12.0" and 12, an int 7 or a String "7" gives 7, and 3.9 truncates to 3. A missing extra
        // yields 0, while a String that is not a number throws NumberFormatException.
        mNid = nid == null ? 0 : (int) Double.parseDouble(nid.toString());
        JYBLog.d("nid=",mNid+"");
        // Both may be null when the caller does not supply them, for example with the intentMe
        // overload that passes only wx_transaction_id.
        mName = getIntent().getStringExtra("Name");
        mOrderid = getIntent().getStringExtra("Orderid");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // With a translucent status bar the spacer takes the status bar's height so content starts
        // below it; otherwise the spacer is removed from layout.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        // onClick maps rg_price child index 0 to 3 onto mNid1 to mNid4, so the order of the radio
        // buttons in the layout decides which gid is bought.
        mRgPrice = (RadioGroup) findViewById(R.id.rg_price);
        mSelect = (RadioButton) findViewById(R.id.rb_select);
        mSelect2 = (RadioButton) findViewById(R.id.rb_select2);
        mSelect3 = (RadioButton) findViewById(R.id.rb_select3);
        mSelect4 = (RadioButton) findViewById(R.id.rb_select4);
        mTvServiceName = (TextView) findViewById(R.id.tv_service_name);
        mTvTotalFund = (TextView) findViewById(R.id.tv_total_fund);
        mTvUserName = (TextView) findViewById(R.id.tv_account);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mCbZFB = (CheckBox) findViewById(R.id.cb_zfb);
        mCbWeiXin = (CheckBox) findViewById(R.id.cb_weixin);
        mTvFXJSS = (TextView) findViewById(R.id.tv_fxjss);
        mCbFXJSS = (CheckBox) findViewById(R.id.cb_fxjss);
        mTvCallhelp = (TextView) findViewById(R.id.tv_call_help);
        mTvCallhelp.setText(MyApplication.getInstance().cservice_no);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mBtBuy = (Button) findViewById(R.id.bt_buy);

        // exegetFunsprice only builds and queues a request, so this thread ends as soon as the
        // request is queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                exegetFunsprice(mNid);
            }
        }).start();

    }
    /**
     * GETs /App/goods with agent, prd, nid, apiversion and terminaltype query parameters through
     * the application's shared request queue. On result "1" the first four items fill rb_select to
     * rb_select4 with "price元/name" labels, their gids and app store tokens. The first item also
     * sets price, the default mGids and the total; errors change nothing.
     */
    private void exegetFunsprice(int nid){

        // Both are empty strings when the preferences hold no value, and they are still appended
        // as parameters.
        final String agent = mMp.getString("User_Agent", "");
        String prd = mMp.getString("Level_Version", "");

        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        UrlBuilder builder = new UrlBuilder();
        final String mUrl = builder
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/App/goods")
                .append("agent", agent)
                .append("prd", prd)
                .append("nid", String.valueOf(nid))
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
        JYBLog.d("ServicePayActiviy", mUrl);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson  = new Gson();
                JYBLog.d("ServicePayActiviy", response);
                FunsSpriceItem items = gson.fromJson(response, FunsSpriceItem.class);
                if(items.getResult().equals("1")){
                    mFunsSpriceData = items.getData();
                    // mDatas is created in initData, so that call must have run before any
                    // response is handled. Each response appends, so the loop below runs over
                    // every item received so far, not only over this reply's items.
                    mDatas.addAll(mFunsSpriceData);

                    // Only indexes 0 to 3 do work, each guarded by the size of the latest reply. A
                    // reply with two items shows two buttons, and mNid3 and mNid4 keep any earlier
                    // values.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if(i ==0 && mFunsSpriceData != null && mFunsSpriceData.size() >= 1){
                            mSelect.setVisibility(View.VISIBLE);
                            // Example: an item with price 30.0 and name Month gives the label
                            // "30.0元/Month" and the total "$30.0".
                            price = mFunsSpriceData.get(i).getPrice();
                            mSelect.setText( mFunsSpriceData.get(i).getPrice() + "元/" + mFunsSpriceData.get(i).getName());
                            mNid1 = String.valueOf(mFunsSpriceData.get(i).getGid());
                            mGids = mNid1;
                            mAppstore_token= mFunsSpriceData.get(i).getAppstore_token();
                            mTvTotalFund.setText("$" + String.valueOf(mFunsSpriceData.get(i).getPrice()));
                        }
                        if(i == 1 && mFunsSpriceData != null && mFunsSpriceData.size() >= 2) {
                            mSelect2.setVisibility(View.VISIBLE);
                            mSelect2.setText(mFunsSpriceData.get(i).getPrice() + "元/" + mFunsSpriceData.get(i).getName());
                            mNid2 = String.valueOf(mFunsSpriceData.get(i).getGid());
                            mAppstore_token1= mFunsSpriceData.get(i).getAppstore_token();
                        }
                        if(i == 2 && mFunsSpriceData != null && mFunsSpriceData.size() >= 3){
                            mSelect3.setVisibility(View.VISIBLE);
                            mSelect3.setText(mFunsSpriceData.get(i).getPrice() + "元/" + mFunsSpriceData.get(i).getName());
                            mNid3 = String.valueOf(mFunsSpriceData.get(i).getGid());
                            mAppstore_token2= mFunsSpriceData.get(i).getAppstore_token();
                        }
                        if(i== 3 && mFunsSpriceData != null && mFunsSpriceData.size() >= 4){
                            mSelect4.setVisibility(View.VISIBLE);
                            mSelect4.setText(mFunsSpriceData.get(i).getPrice() + "元/" + mFunsSpriceData.get(i).getName());
                            mNid4 = String.valueOf(mFunsSpriceData.get(i).getGid());
                            mAppstore_token3= mFunsSpriceData.get(i).getAppstore_token();
                        }
                        // The same listener is set again on each pass and only the last one stays.
                        // It reads mFunsSpriceData when a button is checked, so it always uses the
                        // latest reply.
                        mRgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                                // rb_select to rb_select3 map to items 0 to 2; any other id,
                                // rb_select4 included, shows item 3's price.
                                switch (mRgPrice.getCheckedRadioButtonId()) {
                                    case R.id.rb_select:
                                        mTvTotalFund.setText("$" + String.valueOf(mFunsSpriceData.get(0).getPrice()));
                                        break;
                                    case R.id.rb_select2:
                                        mTvTotalFund.setText("$" + String.valueOf(mFunsSpriceData.get(1).getPrice()));
                                        break;
                                    case R.id.rb_select3:
                                        mTvTotalFund.setText("$" + String.valueOf(mFunsSpriceData.get(2).getPrice()));
                                        break;
                                    default:
                                        mTvTotalFund.setText("$" + String.valueOf(mFunsSpriceData.get(3).getPrice()));
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestQueue.add(stringRequest);

    }

    /**
     * Wires the three clickable views to onClick and makes the two payment boxes exclusive.
     */
    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtBuy.setOnClickListener(this);
        mTvFXJSS.setOnClickListener(this);

        mCbZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking Alipay unchecks WeChat and the reverse below. Unchecking leaves the
                // other box untouched, so both may be clear, which checkCondition rejects.
                if(b){
                    mCbWeiXin.setChecked(false);
                }
            }
        });
        mCbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mCbZFB.setChecked(false);
                }
            }
        });
    }



    /**
     * Creates the list that goods responses append to and shows the service name from the intent,
     * blank when none was passed.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mTvServiceName.setText(mName);

    }

    /**
     * Checks the payment method first, then the agreement box; the first failure shows its toast
     * and returns false.
     */
    private boolean checkCondition() {
        if(mCbWeiXin.isChecked() || mCbZFB.isChecked()){

        }else{
            MToast.toast(this, "请选择一项支付方式");
            return false;
        }

        if(!mCbFXJSS.isChecked()){
            MToast.toast(this, "您需要同意巨景用户协议");
            return false;
        }

        return true;
    }

    /**
     * Sale-server flow: shows the progress bar and GETs /Sales/PlaceOrder with every argument as a
     * query parameter. On result 1 with WeChat ticked it requests a pay signature for the returned
     * order number and the device IP. Any other result, or a JSON parse error, hides the bar and
     * shows a toast; that toast defaults to the could-not-get-order text.
     */
    private void getOrderNo(String uname, String gid, String gnum, String amount, String source, String ip, String remark) {
        mPbLoading.setVisibility(View.VISIBLE);
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getAppSaleServer())
                .setPath("/Sales/PlaceOrder")
                .append("uname", uname)
                .append("gid", gid)
                .append("gnum", gnum)
                .append("amount", amount)
                .append("source", source)
                .append("ip", ip)
                .append("remark", remark)
                .build();
        JVolley.getVolley(ServicePayActivity.this).addToRequestQueue(
                new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = "支付失败：无法获取订单";
                        try {
                            ResPlaceSaleOrder res = ProtocolParser.parsePlaceSaleOrder(response);
                            if (res.result == 1) {
                                if (mCbWeiXin.isChecked()) { //微信支付
                                    getPaySign(res.order.orderno,getIp());
                                }
                                // Returns before the shared tail so the progress bar stays up
                                // while the signature request runs.
                                return;
                            } else {
                                mPbLoading.setVisibility(View.GONE);
                                msg = "获取订单号失败" + res.getMsg();
                            }
                        } catch (JSONException e) {
                        }
                        mPbLoading.setVisibility(View.GONE);
                        MToast.toast(ServicePayActivity.this , msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MToast.toast(ServicePayActivity.this , "支付失败：" + error.getMessage());
                    }
                })
        );
    }

    /**
     * GETs /Weixin/getPaySign for the order. On result 1 the returned fields go to payWithWeiXin;
     * otherwise, including a JSON parse failure, the bar is hidden and a toast is shown.
     */
    private void getPaySign(String orderno, String clientip) {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getAppSaleServer())
                .setPath("/Weixin/getPaySign")
                .append("orderno", orderno)
                .append("clientip", clientip)
                .build();
        JYBLog.d("ServicePayActivitys == " , url);
        JVolley.getVolley(ServicePayActivity.this).addToRequestQueue(
                new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("ServicePayActivitys" , response);
                        try {
                            ResPaySign res = ProtocolParser.parsePaySign(response);
                            if (res.result == 1) {
                                payWithWeiXin(res.data.appid, res.data.partnerid, res.data.prepayid,
                                        res.data._package, res.data.noncestr, res.data.timestamp, res.data.sign);
                                return;
                            }
                        } catch (JSONException e) {
                        }
                        MToast.toast(ServicePayActivity.this , "支付失败：无法获取支付签名");
                        mPbLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPbLoading.setVisibility(View.GONE);
                        MToast.toast(ServicePayActivity.this , "支付签名获取失败：" + error.getMessage());
                    }
                })
        );
    }

    /**
     * Hides the progress bar and sends a PayReq through the shared IWXAPI. appId is read from
     * R.string.weixin_appid and packageValue is the fixed Sign=WXPay. partnerId, prepayId,
     * nonceStr, timeStamp and sign come from the server reply.
     */
    private void payWithWeiXin(String appid, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        mPbLoading.setVisibility(View.GONE);
        IWXAPI wxApi = MyApplication.getInstance().mWXAPI;
        PayReq request = new PayReq();
        request.appId = getString(R.string.weixin_appid);
        request.partnerId = partnerId;
        request.prepayId= prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        request.sign= sign;
        wxApi.sendReq(request);
    }

    public String getIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wi = wifiManager.getConnectionInfo();
            return intToIp(wi.getIpAddress());
        } else {
            return "0.0.0.0";
        }
    }

    /**
     * WifiInfo holds the first octet in the lowest byte, so bytes are read from low to high:
     * 0x0101A8C0 gives 192, 168, 1, 1, that is 192.168.1.1. The & 0xFF on each byte drops sign
     * bits that >> copies in for octets of 128 and above.
     */
    private String intToIp(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Passes only wx_transaction_id, so initIntentData finds no Nid and prices are fetched for nid
     * 0, with a null name and order id.
     */
    public static void intentMe(Activity from, String wx_transaction_id) {
        Intent intent = new Intent(from, ServicePayActivity.class);
        intent.putExtra("wx_transaction_id",wx_transaction_id);
        from.startActivity(intent);
    }
    /**
     * Nid is stored as a double here, as a String in the next overload and as an int in the last;
     * initIntentData accepts all three.
     */
    public static void intentMe(Activity from, double nid, String name) {
        Intent intent = new Intent(from, ServicePayActivity.class);
        intent.putExtra("Nid",nid);
        intent.putExtra("Name",name);
        from.startActivity(intent);
    }
    public static void intentMe(Activity from, String nid, String name) {
        Intent intent = new Intent(from, ServicePayActivity.class);
        intent.putExtra("Nid",nid);
        intent.putExtra("Name",name);
        from.startActivity(intent);
    }
    /**
     * Only this overload passes an order id, which adds a fourth field to the purchase signature.
     */
    public static void intentMe(MainTab_twoActivity from, int nid, String name, String orderid) {
        Intent intent = new Intent(from, ServicePayActivity.class);
        intent.putExtra("Nid",nid);
        intent.putExtra("Name",name);
        intent.putExtra("Orderid",orderid);
        from.startActivity(intent);
    }
    /**
     * Asks the user to register. Confirming exits the TCP data service, opens the login screen and
     * finishes this one; cancel only closes the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(ServicePayActivity.this)
                .setTitle("提示")
                .setMessage("请先注册账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToLoginActivity(ServicePayActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }


    public List<PayData> PAY_list_data_two;
    /**
     * Every goods item received while this screen lives; exegetFunsprice loops over it.
     */
    public List<FunsSpriceItem.DataBean> mDatas;
    /**
     * Items of the latest goods reply; the price-change listener indexes into it.
     */
    private List<FunsSpriceItem.DataBean> mFunsSpriceData;
    private RadioGroup mRgPrice;
    /**
     * Gid of the option to buy. It defaults to the first item's gid and onClick replaces it with
     * the checked button's gid.
     */
    private String mGids;
    /**
     * Scratch array of signature fields, rebuilt before each signing.
     */
    private String[] mStrArray;

    private static final String TAG = "ServicePayActivity";
    /**
     * Receives the Alipay result map from the payment thread and opens AiPayEntryActivity with its
     * resultStatus; other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    AiPayEntryActivity.intentMe(ServicePayActivity.this,resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };

}
