/*
 * Shows a list of stock-pool entries along with live quotes. It does this as a chain of calls:
 * onCreate builds the views and posts credentials to fetch a bearer token. The token reply stores
 * the header value in authorization and requests the pool list. The list reply parses items into
 * GuChi_list_data and, through a short thread and the main-thread handler, starts
 * execSubscribIndexPush. That method fetches quotes from TCPDataService off the main thread and
 * then fills the ListView with an adapter. Each step starts only after the previous one succeeds,
 * so a failed token or list request leaves the screen unchanged.
 */
package com.braririx.ncm.aview.Home;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.braririx.ncm.aview.Home.adapter.SharesPoolAdapter;
import com.braririx.ncm.aview.Home.data.GuChiTwo;
import com.braririx.ncm.aview.JP_JQR.adapter.JQR_MB_Data;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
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

public class SharesPoolActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so it is shared by all instances; each onCreate replaces it with a new instance.
     */
    public static ApiManager api;
    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so these
     * preference values are read once per instance; userId reads the same "tel" key as userPhone.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel","");
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("tel","");
    /**
     * Read once per instance; it is sent as pid in the list request and, after
     * mShuJuUtil.getInt_two, passed to the adapter.
     */
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version","");
    private String jq_id = "";
    private int page = 1;
    private List<JQR_MB_Data> JQR_MB_Data_list_data;
    private IPQCLTBAlertDialog ltbAlertDialog;
    private ListView tjgc_list;
    private RequestQueue mRequestQueue;
    private ImageView tetle_back;
    private TextView tetle_text;
    private LinearLayout title_ll;
    private TextView zxgg_tv;
    private TextView yxgg_tv;
    private TextView jxgg_tv;
    private TextView save_tv;
    private RelativeLayout tuxing_kong;
    /**
     * Starts at 501, the code of the zxgg_tv tab; a tab click sets it to 501, 502 or 503.
     */
    private int num_prd = 501;
    private ShuJuUtil mShuJuUtil;
    private Handler handler;
    /**
     * Replaced by a new list on every list response, so earlier references keep the old data.
     */
    private List<GuChiTwo> GuChi_list_data;

    /**
     * Replaced by the result map from each quote fetch and handed to the adapter.
     */
    private HashMap<String, BaseStockReportInfo> mMyStockReports = new HashMap<>();
    /**
     * Stays empty until a token reply with code "200" sets it to "Bearer <token>"; list requests
     * made before then send an empty header.
     */
    private String authorization = "";
    // 大盘指数标签
    private final BaseStockInfo[] mIndexs = new BaseStockInfo[] {
            new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I") };
    private TCPDataService mDataService = TCPDataService.getInstance();
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate","");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata","");
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.acitivity_sharespool);
        XVolley.create(this);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        sharedPreferencesTool = new SharedPreferencesTool(this);

        DialogUIUtils.init(this);

        // Cancelled when the quotes arrive and again in onDestroy.
        this.shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        mShuJuUtil = new ShuJuUtil();
        // 创建行情对象
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        // Built with no Looper argument inside onCreate, so it is bound to the main thread.
        // Message 5 from ApiTest therefore runs execSubscribIndexPush on the UI thread, where the
        // AsyncTask must be started.
        handler=new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what==5) {
                    execSubscribIndexPush(mShuJuUtil.getInt_two(prd_LEVEL_VERSION));
                }
            }
        };

        // initWidget ends by sending the token request, which starts the whole load chain.
        initWidget();
    }
    /**
     * 实例化所有的控件
     */
    private void initWidget() {
        zxgg_tv = (TextView) findViewById(R.id.zxgg_tv);
        yxgg_tv = (TextView) findViewById(R.id.yxgg_tv);
        jxgg_tv = (TextView) findViewById(R.id.jxgg_tv);
        tuxing_kong = findViewById(R.id.tuxing_kong);
        tjgc_list = (ListView) findViewById(R.id.tjgc_list);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("明星跟投");
        title_ll = findViewById(R.id.title_ll);
        title_ll.setVisibility(View.GONE);
        save_tv = (TextView) findViewById(R.id.save_tv);
        save_tv.setText("历史跟投");
        save_tv.setVisibility(View.VISIBLE);

        tetle_back.setOnClickListener(this);
        zxgg_tv.setOnClickListener(this);
        yxgg_tv.setOnClickListener(this);
        jxgg_tv.setOnClickListener(this);
        save_tv.setOnClickListener(this);

        final QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        // Load-more is enabled, but onLoadMore only closes its indicator, so no extra page is ever
        // requested.
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override

            public void onRefresh(QRefreshLayout refresh) {
                // refreshComplete runs right after the request is queued, so the indicator closes
                // before the response arrives.
                page = 1;
                getArticle__GetCounselor(mShuJuUtil.getInt_two(prd_LEVEL_VERSION));
                mRefreshLayout.refreshComplete();
            }
            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                mRefreshLayout.loadMoreComplete();
            }
        });
        // Runs after all views and listeners exist, because later callbacks write to tuxing_kong
        // and tjgc_list.
        sendCommentMessage();
    }
    /**
     * Fetches quotes for the current pool entries and binds them to the list; mum is only passed
     * through to the adapter.
     */
    public void execSubscribIndexPush(final int mum) {
        // Captures the list at call time, so a later list response that reassigns the field does
        // not change what this task reads or displays.
        final List<GuChiTwo> data = GuChi_list_data;
        new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected ResMultiStockReportInfo doInBackground(Void... params) {
                // Each entry's code goes through Str_parse before the lookup, in list order; an
                // empty list gives an empty request.
                ArrayList<String> codeList = new ArrayList<String>();
                for (int i = 0; i < data.size(); i++) {
                    codeList.add(mShuJuUtil.Str_parse(data.get(i).getCode()));
                }
                // Blocking call, which is why it runs on THREAD_POOL_EXECUTOR instead of the UI
                // thread.
                return mDataService.getBaseStockReportInfo(codeList);
            }
            @Override
            protected void onPostExecute(ResMultiStockReportInfo res) {
                super.onPostExecute(res);
                shapeLoadingDialog.cancel();
                // The map from the response replaces the field before the adapter is built from
                // it.
                mMyStockReports = res.mMap;
                SharesPoolAdapter tuis = new SharesPoolAdapter(SharesPoolActivity.this,data,mMyStockReports,mum);
                tjgc_list.setAdapter(tuis);

                // With zero entries, the empty placeholder replaces the list; otherwise the list
                // is shown.
                if (data.size()>0) {
                    tuxing_kong.setVisibility(View.GONE);
                    tjgc_list.setVisibility(View.VISIBLE);
                } else {
                    tuxing_kong.setVisibility(View.VISIBLE);
                    tjgc_list.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onClick(View v) {
        // The three tab cases each give the chosen tab the gpc_an_bg2 background, reset the other
        // two to gpc_an_bg1, and request the pool list again.
        switch (v.getId()) {
            case R.id.tetle_back:
                this.finish();
                break;
            case R.id.save_tv:
                startActivity(new Intent(this,SharesPoolHistoryActivity.class));
                break;
            case R.id.zxgg_tv:
                num_prd = 501;
                zxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg2);
                yxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                jxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                getArticle__GetCounselor(501);
                break;
            case R.id.yxgg_tv:
                num_prd = 502;
                zxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                yxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg2);
                jxgg_tv.setBackgroundResource(R.mipmap.gpc_an_bg1);
                getArticle__GetCounselor(502);
                break;
            case R.id.jxgg_tv:
                num_prd = 503;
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
        // Null check guards against onDestroy running when onCreate never built the dialog.
        if (this.shapeLoadingDialog != null) {
            this.shapeLoadingDialog.cancel();
        }
    }
    /**
     * 获取 token
     */
    private void sendCommentMessage() {
        // POSTs UrlTools.client_id and client_secret as userName and password, with a JSON
        // Content-Type header added in getHeaders.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest localStringRequest = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3+UrlTools.Cpapi_Token, jsonObject,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject paramAnonymousString) {
                        try {
                            JSONObject response = new JSONObject(paramAnonymousString.toString());
                            // 获取 错误码
                            String statusCode = response.optString("code");
                            Log.e("TAG", "statusCode ---------------------> " + statusCode);
                            // Only code "200" continues the chain. For example, a reply with
                            // result {"token":"abc"} sets authorization to "Bearer abc" and then
                            // requests the list.
                            if (statusCode.equals("200")) {
                                String result = response.optString("result");
                                JSONObject jsonResult = new JSONObject(result.toString());
                                String token = jsonResult.optString("token");
                                authorization = "Bearer "+token;
                                Log.e("TAG", "二次封装 获取的 token ---------------------> " + (token.isEmpty() ? "empty" : "received"));
                                getArticle__GetCounselor(mShuJuUtil.getInt_two(prd_LEVEL_VERSION));
                            }else {
                                // On any other code, errors is read but nothing else happens, so
                                // authorization stays empty and no list is requested.
                                String errors = response.optString("errors");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network or HTTP failures are only logged, so the screen stays as it was.
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "==========================是否走到这里开始适配数据333");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        mRequestQueue.add(localStringRequest);
    }
    /**
     * 明星跟投
     */
    private void getArticle__GetCounselor(int muns) {
        // Requests one page of up to 100 entries filtered by pid = prd_LEVEL_VERSION and status
        // "1", using the bearer header set by the token reply.
        String url = UrlTools.URL_v3+UrlTools.Article_stockpool;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            // Every value is sent as a JSON string, and the page is fixed at "1" whatever the page
            // field holds.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", "100");
            jsonObject.put("pid", prd_LEVEL_VERSION);
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "明星跟投 api ---------------------> " + url);
        Log.e("TAG", "明星跟投 prd_LEVEL_VERSION ---------------------> " + prd_LEVEL_VERSION);

        JsonObjectRequest localStringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject paramAnonymousString) {
                        // Each response starts from a fresh empty list. If the code is not 200, no
                        // quote fetch starts, and the list view keeps its previous adapter. If
                        // items is too short, the empty placeholder is shown.
                        GuChi_list_data = new ArrayList<>();
                        GuChi_list_data.clear();
                        try {
                            JSONObject responseJson = new JSONObject(paramAnonymousString.toString());
                            Log.e("TAG" ,"获取明星跟投responseJson ---------------------> "+ responseJson);
                            String statusCode = responseJson.optString("code");
                            Log.e("TAG","获取明星跟投statusCode ---------------------> "+ statusCode);
                            if (statusCode.equals("200")) {
                                String result = responseJson.optString("result");
                                JSONObject jResult = new JSONObject(result.toString());
                                String items = jResult.optString("items");
                                mShuJuUtil.tag_log("明星跟投",items);
                                // The raw items string is tested by length, not parsed: "[]" (2
                                // characters) or "null" (4) shows the placeholder, while an array
                                // holding one object is well over 10 characters and gets parsed.
                                if (items.length()>10) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<List<GuChiTwo>>() {}.getType();
                                    // GsonBuilder with serializeNulls affects only serialization;
                                    // here it deserializes the array into GuChiTwo objects,
                                    // replacing the empty list made above.
                                    GuChi_list_data = gson.fromJson(items, type);
                                    // Moves to the quote step through the handler rather than
                                    // directly, so execSubscribIndexPush and its AsyncTask start
                                    // on the main thread.
                                    new ApiTest().start();
                                } else {
                                    // The placeholder shows here without touching the adapter, so
                                    // the list view keeps whatever adapter it had before.
                                    tuxing_kong.setVisibility(View.VISIBLE);
                                    tjgc_list.setVisibility(View.GONE);
                                }
                            }else {
                                String errors = responseJson.optString("errors");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "==========================是否走到这里开始适配数据333");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                // Only the authorization header is sent here; unlike the token request, no
                // Content-Type is added.
                map.put("authorization", authorization);
                return map;
            }
        };
        mRequestQueue.add(localStringRequest);
    }
    /**
     * A one-shot thread whose only work is posting message 5 to the main-thread handler.
     */
    class ApiTest extends Thread{
        public void run(){
            handler.sendEmptyMessage(5);
        }
    }

}
