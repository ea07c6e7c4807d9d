package com.braririx.ncm.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ActionModel;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.wxpay.payUtil.MD5Util;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.xuangu_discovery.bean.MyInvestementItem;
import com.braririx.ncm.xuangu_discovery.bean.OrderItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UrlAddButtonActivity extends BaseActivity implements View.OnClickListener {

    private String mURL = "";
    private String mTitle = "";
    /**
     * Compared with Integer.parseInt in getInitFunctionData, so it must hold a decimal integer
     * whenever the free path is taken.
     */
    private String mNid = "";//商品id
    /**
     * Stays null when no "price" extra is sent, and in that case setViews creates no button.
     */
    private String mPrice;//价格
    private TextView mTvStatusBar;
    private TextView mTvTitle;
    private TextView mTvBack;
    private WebView mWvNews;
    private ProgressBar mPbLoading;
    private View mCvLoading;
    private LoadingViewHolder mLoadingHolder;
    private MyInvestementItem mRes;
    private Button mButtonRegist;
    /**
     * Read from the "user_version" preference. Values 1 and 2 switch the button to the register
     * action, whatever the price.
     */
    private int userType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.home_activity_ia_notic_content);
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // The back text steps back in WebView history first. When no history is left, it finishes
        // with an exit slide that pairs with the right_in/left_out entry in intentMe.
        if (R.id.tv_back == viewID) {
            if (mWvNews.canGoBack()) {
                mWvNews.goBack();
            } else {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (mWvNews.canGoBack()) {
            mWvNews.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setViews() {
       // Must be read before the button is configured below, because the label and the click
       // action both depend on it.
       userType = mPreferences.getInt("user_version", 0);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mWvNews = (WebView) findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mCvLoading = findViewById(R.id.cv_loading);

        // Wraps the loading view. endLoading is called in onPageFinished, and a tap on the holder
        // retries the load in setListeners.
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);

        mTvTitle.setText(mTitle);
        // With no price the method returns here, so mButtonRegist stays null and the button is
        // never made visible.
        if (mPrice == null) {
            return;
        }
        // mPrice must be a decimal string, or parseDouble throws. Examples: "0" and "0.004" both
        // format to "0.00" and take the trial path, while "12.5" gives "12.50" and the purchase
        // path.
        Double price = Double.parseDouble(mPrice);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        final  String  price2 = decimalFormat.format(price);
        mButtonRegist = (Button) findViewById(R.id.btn_regist);
        mButtonRegist.setVisibility(View.VISIBLE);
        // User types 1 and 2 always get the register label, even when the price is zero.
        if(userType ==1||userType ==2){
            mButtonRegist.setText("立即注册");
        }else{
            if (price2.equals("0.00")) {
                mButtonRegist.setText("立即体验");
            } else {
                mButtonRegist.setText("立即购买");
            }
        }
        mButtonRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register path opens WXEntryActivity and closes this screen without placing
                // any order.
                if(userType ==1||userType ==2){
                    Intent intent2 = new Intent(UrlAddButtonActivity.this, WXEntryActivity.class);
                    startActivity(intent2);
                    finish();
                    return;
                }

                // A zero price places a trial order directly. If no goods match mNid,
                // getInitFunctionData returns null and signature sends nothing.
                if (price2.equals("0.00")) {
                    signature(getInitFunctionData());
                } else {
                    // A paid item is handed to ServicePayActivity along with the nid and the
                    // stored username, and this screen is closed.
                    ServicePayActivity.intentMe(UrlAddButtonActivity.this, mNid, mPreferences.getString("prefer_username", ""));
                    UrlAddButtonActivity.this.finish();
                }

            }
        });
    }


    private void setListeners() {

        mTvBack.setOnClickListener(this);
        // A tap on the loading view shows the loading state again and reloads the current page.
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHolder.showLoading();
                mWvNews.reload();
            }
        });
    }

    /**
     * Builds the order signature. The username, nonce and token are sorted in natural String order
     * and concatenated, so the input depends only on the three values and not on their order in
     * the array. The MD5 of that string is then sent with the order.
     */
    public void signature(MyInvestementItem.DataBean.GoodsBean goodsBean) {
        String nonce = "YOUR_NONCE";
        String username = mPreferences.getString("prefer_username", "");
        String[] paymentTypes = {"wechat_test"};
        String signature = null;
        String[] arr = {username, nonce, "YOUR_SIGN_TOKEN"};

        //将参数以字母的先后顺序排序
        Arrays.sort(arr);
        StringBuffer content = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            content.append(arr[i]);
        }
        String tmpStr = content.toString();

        try {
            //md5加密
            signature = MD5Util.getMd5(tmpStr);

        } catch (Exception e) {
            // If hashing throws, the signature stays null, and the order below is still posted
            // with it.
            signature = null;
        }
        // A null goodsBean means the cached data had no entry for this nid, and in that case no
        // order request is made.
        if (goodsBean != null) {
            // Only the first payment type is used, and the numeric gid is turned into a string by
            // concatenation.
            putOrderNo(username, goodsBean.getGid() + "", paymentTypes[0], signature, nonce);
        }

    }

    private void initIntent() {
        // Without extras, mNid keeps "" and mPrice keeps null, so no purchase button appears.
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            mURL = bundle.getString("url");
            mTitle = bundle.getString("title");
            mNid = bundle.getString("nid");
            mPrice = bundle.getString("price");
        }
    }

    private void initData() {
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.getSettings().setUseWideViewPort(true);//设定支持viewport
        mWvNews.getSettings().setLoadWithOverviewMode(true);
        mWvNews.getSettings().setAllowFileAccess(true);
        mWvNews.getSettings().setDomStorageEnabled(true);
        mWvNews.loadUrl(mURL);
        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                // Clears the retry state that the loading-view tap set, once the page has finished
                // loading.
                mLoadingHolder.endLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Parses action links exactly as UrlActivity does. A '%' means the name runs from
                // the first '%' to the next '|'. Otherwise it runs from after the last '/' to the
                // next '|'. The code is everything after that '|'.
                if (url.startsWith("jxaction://")) {
                    boolean isContain = url.contains("%");

                    String str;
                    String stockName, stockCode;
                    if (isContain) {
                        str = url.substring(url.indexOf("%"));
                        try {
                            stockName = URLDecoder.decode(str.substring(0, str.indexOf("|")), "UTF-8");
                            stockCode = str.substring(str.indexOf("|") + 1, str.length());
                            BaseStockInfo baseStockInfo = new BaseStockInfo();
                            baseStockInfo.setStockName(stockName);
                            baseStockInfo.setStockCode(stockCode);
                            IndividualStockActivity.intentMe(UrlAddButtonActivity.this, baseStockInfo);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        str = url.substring(url.lastIndexOf("/"));
                        try {
                            stockName = URLDecoder.decode(str.substring(1, str.indexOf("|")), "UTF-8");
                            stockCode = str.substring(str.indexOf("|") + 1, str.length());
                            ActionModel.doSomeThing(UrlAddButtonActivity.this, stockName, stockCode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                // Non-action links are loaded into this same WebView, and returning true keeps the
                // WebView from navigating a second time.
                mWvNews.loadUrl(url);
                return true;
            }


        });

    }

    /**
     * Used for purchasable items and carries all four extras that initIntent reads.
     */
    public static void intentMe(Context context, String url, String title, String nid, String price) {
        Intent intent = new Intent(context, UrlAddButtonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("nid", nid);
        intent.putExtra("price", price);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the entry slide is applied only
        // when the caller is one.
        if (isAct) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Sends only the URL. With no price extra, the screen shows the page without the action
     * button.
     */
    public static void intentMe(Context context, String url) {
        Intent intent = new Intent(context, UrlAddButtonActivity.class);
        intent.putExtra("url", url);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
        if (isAct) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private MyInvestementItem.DataBean.GoodsBean getInitFunctionData() {
        Gson gson = new Gson();
        // Parses the cached "need_pay_function" JSON every time it is called and overwrites mRes.
        // A null parse result falls through to return null.
        mRes = gson.fromJson(mPreferences.getString("need_pay_function", ""), MyInvestementItem.class);
        if (mRes != null && mRes.getResult() != null && mRes.getResult().equals("1")) {
            if (mRes.getData() != null) {
                for (MyInvestementItem.DataBean dataBean : mRes.getData()) {
                    // Takes the first DataBean whose nid equals mNid and returns its first goods
                    // entry, so that goods list must not be empty.
                    if (dataBean.getNid() == Integer.parseInt(mNid)) {
                        return dataBean.getGoods().get(0);
                    }
                }
            }
        }
        return null;
    }

    private void putOrderNo(final String username, final String gids, final String payment_type, final String signature, final String nonce) {
        // The order endpoint is "/app/order" on whatever main server ServerManager reports.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/app/order").build();


        // Posts through the shared Volley queue. StringRequest sends the map from getParams as a
        // form-encoded POST body.
        JVolley.getVolley(this).addToRequestQueue(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (MyApplication.getInstance().mWXAPI != null) // set by WelcomeActivity
                            MyApplication.getInstance().mWXAPI.registerApp("YOUR_WX_APP_ID");
                        Gson gson = new Gson();
                        OrderItem orderItem = gson.fromJson(response, OrderItem.class);
                        // A result of "1" confirms the trial order and shows the closing dialog.
                        // Any other result only logs and shows a short toast.
                        if (orderItem.getResult().equals("1")) {
                            alert();
                        } else {
                            JYBLog.d("PAY_GET", "返回错误");
                            Toast.makeText(UrlAddButtonActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and no message is shown to the user.
                JYBLog.d("PAY_GET", "订单出现错误");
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
     * The dialog's positive button is what finishes the activity after a successful trial order.
     */
    private void alert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示").setMessage("体验服务开启").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UrlAddButtonActivity.this.finish();
            }
        }).create().show();
    }

}
