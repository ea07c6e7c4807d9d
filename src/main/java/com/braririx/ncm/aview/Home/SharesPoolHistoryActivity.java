/*
 * Shows a list of past follow records, fetched in two chained network calls and switchable between
 * three tabs. initWidget wires the views, then sendCommentMessage posts client credentials to a
 * token endpoint. Only on a "200" reply does it store a bearer value in authorization and call
 * getArticle__GetCounselor, so the list request always carries the token header. The list reply is
 * parsed with Gson into GuChi_list_data, and message 5 tells the handler to bind an adapter or
 * show the empty-state view. The tab clicks set num_prd, which the adapter receives, and request
 * the list again.
 */
package com.braririx.ncm.aview.Home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.Home.adapter.SharesPoolHistory_Adapter;
import com.braririx.ncm.aview.Home.data.GuChiTwo;
import com.braririx.ncm.aview.JP_JQR.adapter.JQR_MB_Data;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.seldelor.open.sdk.ApiManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * 历史跟投
 */
public class SharesPoolHistoryActivity extends BaseActivity implements View.OnClickListener {


    private RequestQueue mRequestQueue;
    /**
     * Replaced by each list response and read by the handler on message 5; it stays null until the
     * first list response arrives.
     */
    private List<GuChiTwo> GuChi_list_data;
    private List<JQR_MB_Data> JQR_MB_Data_list_data;
    private Handler handler;
    private ImageView tetle_back;
    private TextView tetle_text;
    private LinearLayout title_ll;
    private ShapeLoadingDialog shapeLoadingDialog;
    private ShuJuUtil mShuJuUtil;
    /**
     * Read once when the activity is built, defaulting to "", and sent as the "pid" field of every
     * list request.
     */
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel","");
    private String userId= MPreferences.getInstance(MyApplication.getInstance()).getString("tel","");
    private String jq_id ="";
    private int page = 1;
    private SharedPreferencesTool sharedPreferencesTool;
    private IPQCLTBAlertDialog ltbAlertDialog;
    public static ApiManager api;
    private RelativeLayout tuxing_kong;
    /**
     * Code of the selected tab: 501, 502 or 503. It starts at 501 to match the tab that begins
     * highlighted, and it is passed to each new adapter.
     */
    private int num_prd = 501;
    private ListView tjgc_list;
    private TextView zxgg_tv;
    private TextView yxgg_tv;
    private TextView jxgg_tv;
    /**
     * Empty until a token reply with code "200" arrives, then "Bearer " plus the token; sent as
     * the list request's authorization header.
     */
    private String authorization = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.acitivity_sharespoolhistory);
        XVolley.create(this);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        DialogUIUtils.init(this);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        mShuJuUtil = new ShuJuUtil();
        // The handler is created here on the main thread, so handleMessage runs on the UI thread
        // even when a message is sent from another thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //明星跟投
                if (msg.what==5){
                    // Message 5 is only sent after the list response has assigned GuChi_list_data.
                    // An empty list hides the ListView and shows the empty-state layout instead.
                    if (GuChi_list_data.size()>0){
                        // A new adapter is built on every message, so it picks up the num_prd of
                        // the tab selected at that moment.
                        final SharesPoolHistory_Adapter adapter = new SharesPoolHistory_Adapter(SharesPoolHistoryActivity.this,GuChi_list_data,num_prd);
                        tjgc_list.setAdapter(adapter);
                        tuxing_kong.setVisibility(View.GONE);
                        tjgc_list.setVisibility(View.VISIBLE);
                    }else {
                        tuxing_kong.setVisibility(View.VISIBLE);
                        tjgc_list.setVisibility(View.GONE);
                    }
                }
            }
        };
        initWidget();
    }


    private void initWidget() {
        tetle_back = findViewById(R.id.tetle_back);
        zxgg_tv = findViewById(R.id.zxgg_tv);
        yxgg_tv = findViewById(R.id.yxgg_tv);
        jxgg_tv = findViewById(R.id.jxgg_tv);
        tuxing_kong = findViewById(R.id.tuxing_kong);
        tjgc_list = findViewById(R.id.tjgc_list);
        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("历史跟投");
        tetle_back.setOnClickListener(this);
        zxgg_tv.setOnClickListener(this);
        yxgg_tv.setOnClickListener(this);
        jxgg_tv.setOnClickListener(this);

        title_ll = findViewById(R.id.title_ll);
        // The title row is hidden, so tetle_back and tetle_text are wired but not visible on this
        // screen.
        title_ll.setVisibility(View.GONE);

        final QRefreshLayout mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page = 1;
                // Pull-to-refresh resets page to 1 and requests the list again. refreshComplete
                // runs right after the request is queued, so the indicator closes before the reply
                // arrives.
                getArticle__GetCounselor(mShuJuUtil.getInt_two(prd_LEVEL_VERSION));
                mRefreshLayout.refreshComplete();
            }
            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Load-more only closes its indicator and requests nothing, since each list
                // request always asks for page "1" with 100 items.
                mRefreshLayout.loadMoreComplete();
            }
        });

        //进入该页面先获取授权码然后再访问其他接口
        sendCommentMessage();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tetle_back:    //返回
                finish();
                break;
            case R.id.zxgg_tv:
                // Each tab follows the same pattern: store its code in num_prd, give its own
                // button the gpc_an_bg2 background and the other two gpc_an_bg1, then request the
                // list again. The request body still uses prd_LEVEL_VERSION as pid.
                num_prd=501;
                zxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg2);
                yxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                jxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                getArticle__GetCounselor(501);
                break;
            case R.id.yxgg_tv:
                num_prd=502;
                zxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                yxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg2);
                jxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                getArticle__GetCounselor(502);
                break;
            case R.id.jxgg_tv:
                num_prd=503;
                zxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                yxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                jxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg2);
                getArticle__GetCounselor(503);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it exists, so it does not outlive the activity.
        if (shapeLoadingDialog!=null){
            shapeLoadingDialog.cancel();
        }
    }


    /**
     * Posts the client credentials from UrlTools to the token endpoint. A network error is
     * logged and the empty-state view is shown, and the list is not requested.
     */
    private void sendCommentMessage() {
        // Takes the shared application queue again, the same one onCreate stored.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
       //获取授权码
        JSONObject jsonObject = new JSONObject();
        try {
            // The token body carries the client id and secret from UrlTools under the keys
            // "userName" and "password".
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token
                , jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject root = new JSONObject(response.toString());
                    //获取接口响应状态码
                    String statusCode = root.optString("code");
                    Log.e("TAG", "statusCode ---------------------> " + statusCode);
                    // Only the string "200" proceeds. Any other code reads "errors" and stops, so
                    // the list is never requested and the screen stays as it is.
                    if (statusCode.equals("200")) {
                        String result = root.optString("result");
                        // "result" is itself parsed as a JSON object. If it has no "token",
                        // optString gives "" and authorization becomes "Bearer " with nothing
                        // after it.
                        JSONObject result_json = new JSONObject(result.toString());
                        String token = result_json.optString("token");
                        authorization = "Bearer "+token;
                        Log.e("TAG", "二次封装 获取的 token ---------------------> ");
                        // The list call is chained here rather than made from initWidget, so its
                        // header already holds the token.
                        getArticle__GetCounselor(mShuJuUtil.getInt_two(prd_LEVEL_VERSION));
                    } else {
                        String errors = root.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                // A network failure on the token call shows the empty-state view, because no list
                // will be fetched.
                tuxing_kong.setVisibility(View.VISIBLE);
                tjgc_list.setVisibility(View.GONE);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //设置请求头
                HashMap<String, String> map = new HashMap<String, String>();
                // Only the Content-Type header is sent here, since no token exists yet.
                map.put("Content-Type", "application/json; charset=utf-8");
                return map;

            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }



    /**
     * Posts a fixed query: page "1", 100 items, status "2", and prd_LEVEL_VERSION as pid. Every
     * branch of a parsed reply ends by sending message 5, so the handler decides between the list
     * and the empty view.
     */
    private void getArticle__GetCounselor(final int LEVEL_VERSION){
        String url = UrlTools.URL_v3 + UrlTools.Article_stockpool;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", "100");
            jsonObject.put("pid", prd_LEVEL_VERSION);
            jsonObject.put("status", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "明星跟投 api ---------------------> " + url);
        Log.e("TAG", "明星跟投 prd_LEVEL_VERSION ---------------------> " + prd_LEVEL_VERSION);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A fresh list is made for each reply. A failed or short reply therefore leaves it
                // empty rather than keeping old rows.
                GuChi_list_data = new ArrayList<GuChiTwo>();
                GuChi_list_data.clear();
                try {
                    JSONObject root = new JSONObject(response.toString());
                    Log.e("TAG", "获取明星跟投responseJson ---------------------> " +root);
                    String statusCode = root.optString("code");
                    Log.e("TAG", "获取明星跟投statusCode ---------------------> " + statusCode);
                    if (statusCode.equals("200")) {

                        String result = root.optString("result");
                        JSONObject jsonObject1= new JSONObject(result.toString());
                        final String items = jsonObject1.optString("items");
                        ShuJuUtil.tag_log("明星跟投", items);
                        // Only an items text longer than 10 characters is parsed. Otherwise the
                        // list stays empty and message 5 shows the empty-state view.
                        if (items.length() > 10) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<List<GuChiTwo>>() {
                            }.getType();
                            // Gson replaces the list with the parsed items. The serializeNulls
                            // setting only affects output, not this parsing.
                            GuChi_list_data = gson.fromJson(items, type);
                            // Sending from a new thread still lands on the UI thread, because the
                            // handler is bound to the main looper.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                }
                            }).start();
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        // On a non-200 code the list is still the empty one made above, so message
                        // 5 shows the empty view, and the server's "errors" text is toasted.
                        String errors = root.optString("errors");
                        handler.sendEmptyMessage(5);
                        Toast.makeText(SharesPoolHistoryActivity.this, errors, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A JSON parse failure sends no message, so the screen keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is only logged. Earlier rows and view visibility stay unchanged.
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //设置请求头
                HashMap<String, String> map = new HashMap<String, String>();
                // If this request runs before a token has been stored, the header value is the
                // empty string.
                map.put("authorization", authorization);
                return map;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }





}
