/*
 * Lists the user's orders and lets one with status 0 be paid through WeChat Pay or Alipay.
 * getMyService signs the username with a nonce and token kept in fields and posts it to the orders
 * endpoint. On result 1 it rebuilds the container with one row per order. Tapping a status-0 row
 * signs again over username, nonce, token and order id. putWeiOrderNo or putAiOrderNo then posts
 * to the unified-order endpoint and hands the returned data to the matching payment SDK. Alipay
 * runs on a worker thread and reports back through mHandler, which restarts the main tab activity
 * in a fresh task when payment succeeds.
 */
package com.braririx.ncm.discovery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.discovery.bean.MyInvestementItem;
import com.braririx.ncm.discovery.bean.OrderAiItems;
import com.braririx.ncm.discovery.bean.OrderHistoryItem;
import com.braririx.ncm.discovery.bean.OrderItem;
import com.braririx.ncm.wxpay.payUtil.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryFragment extends PageFragment implements View.OnClickListener
{
    private static final String TAG = OrderHistoryFragment.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach; callbacks and the payment handler show toasts and
     * start activities through it.
     */
    private MainTab_twoActivity mActivity;
    private boolean needToRefresh = true;
    private LinearLayout mLlContainer;
    private MyInvestementItem mRes;
    /**
     * Last parsed order list, replaced on every successful response.
     */
    private OrderHistoryItem mOrderItem;
    private ProgressBar mPbLoading;
    private TextView mTvData;
    private String uname= "";
    private MPreferences mMp;
    /**
     * Message code that mHandler matches to recognise an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * mToken and mNonce are assigned in getMyService and reused by row clicks, so a payment
     * signature relies on getMyService having run first; initData in onCreateView makes sure it
     * has before any row exists.
     */
    private String mToken;
    private String mNonce;
    /**
     * Rebuilt on each click of a status-0 row.
     */
    private String[] mStrArray;

    public OrderHistoryFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainTab_twoActivity.
        mActivity = (MainTab_twoActivity) activity;
    }

    public void onDetach()
    {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        JYBLog.i(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.discovery_fragment_myservices, container, false);
        // mMp must be set and setViews must run before initData, since getMyService reads mMp and
        // shows the progress bar.
        mMp = mActivity.mPreferences;
        initArgument();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onPageSelected() {
        // Reloads only when resumed, so the views from onCreateView exist.
        if(isResumed()){
            getMyService(uname);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // needToRefresh is set right before the test, so the reload depends only on isSelected().
        needToRefresh = true;
        if(isSelected() && needToRefresh)
            getMyService(uname);

    }


    /**
     * The token is mixed into the hash but never posted; only username, signature and nonce go out
     * as form fields.
     */
    public void getMyService(final String uname){

        String mAgent = mMp.getString("User_Agent", "");
        final String prd = mMp.getString("Level_Version", "");

        mPbLoading.setVisibility(View.VISIBLE);
        mNonce = "YOUR_SIGN_NONCE";
        mToken = "YOUR_SIGN_TOKEN";
        // signature = md5 of the sorted and joined username, nonce and token
        String[] strArray = { uname, mNonce, mToken };
        // Sorted before joining: with username "zed", nonce "n1" and token "t9" the text hashed is
        // "n1t9zed"; an empty username sorts first and contributes nothing.
        Arrays.sort(strArray);
        StringBuffer str = new StringBuffer();
        for(int i = 0; i < strArray.length; i++){
            str.append(strArray[i]);
        }
        String mStrSgin = str.toString();
        String finalSignature = null;
        try {
            // If hashing throws, the exception is ignored and the signature stays null.
            finalSignature = MD5Util.getMd5(mStrSgin);
        } catch (Exception e) {
        }

        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getMainServer()).setPath("/app/orders").build();
        // Final copy so the anonymous getParams override can capture it.
        final String finalSignature1 = finalSignature;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    private List<OrderHistoryItem.DataBean> mData;
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("ServicePayActiviy ===order==  ", response);
                        // Skips all view updates once onDetach has cleared mActivity.
                        if (mActivity == null) {
                            return;
                        }
                        mPbLoading.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        mOrderItem = gson.fromJson(response, OrderHistoryItem.class);
                        mData = mOrderItem.getData();
                        // The result is compared as a number here: 1 replaces every row, and
                        // anything else keeps the old rows and shows tv_data.
                        if(mOrderItem.getResult() == 1){
                            mLlContainer.removeAllViews();
                            for(OrderHistoryItem.DataBean data : mOrderItem.getData()){
                                View saleItem = getView(data, null, null);
                                mLlContainer.addView(saleItem);
                            }
                            mTvData.setVisibility(View.GONE);
                        }else {
                            mTvData.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the old rows stay and tv_data is shown.
                mPbLoading.setVisibility(View.GONE);
                mTvData.setVisibility(View.VISIBLE);
            }
        }){
            // Volley calls this to build the form-encoded POST body.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>map = new HashMap<String, String>();
                map.put("username", uname);
                map.put("signature",finalSignature1);
                map.put("nonce",mNonce);

                return map;
            }

        };

        JVolley.getVolley(mActivity).addToRequestQueue(req);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void setViews(View rootView)
    {
        mLlContainer = (LinearLayout)rootView.findViewById(R.id.ll_container);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mTvData = (TextView) rootView.findViewById(R.id.tv_data);
    }

    @Override
    public void onClick(View v)
    {

    }


    private void initData(){
        // Username comes from preferences; an empty default still sends a request.
        uname = mActivity.mPreferences.getString("prefer_username", "");
        getMyService(uname);
    }

    /**
     * Always called with a null convertView, so each order gets a newly inflated row showing
     * function name, creation time, goods name in the price slot and a status label.
     */
    private View getView(final OrderHistoryItem.DataBean item, View convertView, View parent){
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_sales, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.mTvSalePrice = (TextView) convertView.findViewById(R.id.tv_sale_price);
            holder.mTvSaleUnit = (TextView) convertView.findViewById(R.id.tv_sale_unit);
            holder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(item.getFunc_name());
        holder.mTvSummary.setText(item.getCreatetime());
        holder.mTvSalePrice.setText(item.getGoods_name());
        // Status 0 gets the first label with its colour set to opaque red; every other status
        // value gets the second label.
        if(item.getStatus() == 0){
            holder.mTvSaleUnit.setText("/未成交");
            holder.mTvSaleUnit.setTextColor(0xffff0000);
        }else {
            holder.mTvSaleUnit.setText("/已成交");
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only orders with status 0 start a payment; clicks on others do nothing.
                if(item.getStatus() == 0){
                    // The order id joins the signing set: username "zed", nonce "n1", token "t9"
                    // and order id "a7" sort to a7, n1, t9, zed, and "a7n1t9zed" is hashed.
                    mStrArray = new String[] {uname, mNonce, mToken, item.getOrderid() };
                    Arrays.sort(mStrArray);
                    StringBuffer str = new StringBuffer();
                    for (int i = 0; i < mStrArray.length; ++i){
                        str.append(mStrArray[i]);
                    }
                    String mStrSgin = str.toString();
                    String finalSignature = null;
                    try {
                        finalSignature = MD5Util.getMd5(mStrSgin);
                    } catch (Exception e){}


                    // Compared constant-first, so a null or unrecognised payment type matches
                    // neither branch and the click has no effect.
                    if("wechat".equals(item.getPayment_type())){
                        putWeiOrderNo(uname, finalSignature, mNonce, item.getOrderid(), item.getPayment_type());
                    }else if("alipay".equals(item.getPayment_type())){
                        putAiOrderNo(uname, finalSignature, mNonce, item.getOrderid(), item.getPayment_type());
                    }
                }else {

                }
            }
        });

        return convertView;
    }

    /**
     * Asks the server to create an Alipay order; on result "1" the returned data string goes
     * unchanged to PayTask.payV2, while any other result produces no message.
     */
    private void putAiOrderNo(final String uname, final String signature, final String nonce, final String orderid, final String payment_type) {
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getMainServer()).setPath("/app/UnifiedOrder").build();

        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        final OrderAiItems res = gson.fromJson(response, OrderAiItems.class);
                        if ("1".equals(res.getResult())) {
                            final String orderInfo = res.getData();   // 订单信息
                            final Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 runs here on the worker thread, so the result reaches
                                    // the screen only through mHandler and no view is touched in
                                    // this runnable.
                                    PayTask alipay = new PayTask(mActivity);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // mHandler runs the message on its own looper, where the toast
                                    // and activity restart take place.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d("PAY_GET", "网络错误");
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            // Both payment requests post the same five fields; payment_type tells the server which
            // provider to prepare for.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", uname);
                params.put("signature", signature);
                params.put("orderid", orderid);
                params.put("nonce", nonce);
                params.put("payment_type", payment_type);
                return params;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(req);
    }

    /**
     * Sends the same request as putAiOrderNo, but on result "1" hands the returned prepay data to
     * the WeChat API held by the application instead.
     */
    private void putWeiOrderNo(final String uname, final String signature, final String nonce, final String orderid, final String payment_type) {
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getMainServer()).setPath("/app/UnifiedOrder").build();
        JYBLog.d("ServicePayActiviy =====  ", url );
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JYBLog.d("ServicePayActiviy ===weiPay==  ", response);
                        IWXAPI mWXAPI = MyApplication.getInstance().mWXAPI;
                        // The app ID is registered on the shared IWXAPI before every send.
                        mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                        Gson gson = new Gson();
                        OrderItem res = gson.fromJson(response, OrderItem.class);
                        if ("1".equals(res.getResult())) {   // 代表成功返回

                            PayReq req = new PayReq();
                            JYBLog.d("ServicePayActiviy ==xx===  ", response);
                            // Every PayReq field is copied from the server response, so the client
                            // computes no part of the WeChat signature.
                            req.appId = res.getData().getAppid();
                            req.partnerId = res.getData().getPartnerid();
                            req.prepayId = res.getData().getPrepayid();
                            req.nonceStr = res.getData().getNoncestr();
                            req.timeStamp = res.getData().getTimestamp();
                            req.packageValue = res.getData().getPackageX();
                            req.sign = res.getData().getSign();
                            mWXAPI.sendReq(req);
                        } else {
                            JYBLog.d("PAY_GET", "返回错误");
                            // Shown when the server answers with any result other than "1".
                            Toast.makeText(mActivity, "返回错误", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d("PAY_GET", "网络错误");
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> params = new HashMap<String , String>();
                params.put("username", uname);
                params.put("signature", signature);
                params.put("orderid", orderid);
                params.put("nonce", nonce);
                params.put("payment_type", payment_type);
                return params;
            }
        };
        JVolley.getVolley(mActivity).addToRequestQueue(req);
    }

    /**
     * Holds a row's child views, stored with setTag so that a reused convertView could skip the
     * lookups.
     */
    class ViewHolder {
        NetworkImageView mIvImg;
        TextView mTvName;
        TextView mTvSummary;
        TextView mTvSalePrice;
        TextView mTvSaleUnit;
    }

    /**
     * Built with the no-argument Handler constructor, so it processes messages on the looper of
     * the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by payV2; only its status string decides
                    // the outcome here.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        MToast.toast(mActivity, "支付成功");
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task and
                        // starts a fresh main tab screen, so the order list reloads from scratch.
                        Intent intent = new Intent(mActivity, MainTab_twoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        mActivity.finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                        MToast.toast(mActivity, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * True only when the host and its page are resumed, the current tab fragment is a
     * DiscoveryFragment whose current item index is 1, and this fragment is resumed.
     */
    public boolean isSelected(){
        return mActivity != null && mActivity.isPageResumed()
                && mActivity.getCurFragment() instanceof DiscoveryFragment
                && ((DiscoveryFragment) mActivity.getCurFragment()).getCurrentItem() == 1 && isResumed();
    }


    /**
     * Attaches an empty argument bundle; initArgument reads nothing from it.
     */
    public static OrderHistoryFragment newInstance()
    {
        JYBLog.i(TAG, "newInstance");
        OrderHistoryFragment f = new OrderHistoryFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private void initArgument()
    {
    }

    private void setListeners()
    {

    }
}
