/*
 * Shows the news list for one stock whose code arrives in the launching intent. On start it posts
 * the client credentials to a token endpoint and stores the returned token as a Bearer
 * authorization value. It then asks for the first page of news; pull to refresh asks for page one
 * again, and load more asks for the page after the last one that returned items. Each news
 * response is parsed in the Volley listener into the shared list field, and a message with what 2,
 * sent to a handler built on the main thread, redraws the list or the empty view. The page field
 * and the list field are the state shared between the refresh callbacks, the response listener and
 * the handler.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.markets.view.data.GuPiaoData;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.HQ_XW_List_Adapter;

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
 * The activity is the click listener only for the title back button, which setViews wires to it.
 */
public class StockInfoViewActivity extends BaseActivity implements View.OnClickListener {
    private String mStockCode_code = "";                          //接收传过来的 id
    private ImageView tetle_back;                           //返回
    private TextView tetle_text;                            //标题

    private LinearLayout xinwen_null;                       //咨询为空
    private ListView xinwen;                                //咨询的列表

    private HQ_XW_List_Adapter xinwen_mAdapter;             //咨询适配器
    public List<HangQing_Data> HangQing_Data_list_data;

    private static final String TAG = "FinanceActivity";

    private SharedPreferencesTool sharedPreferencesTool;
    private ShapeLoadingDialog shapeLoadingDialog;          //加载动画
    private String url_str = "";                            //访问服务器地址

    /**
     * Read once when the activity object is built, defaulting to an empty string, and sent as the
     * pid of every news request.
     */
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", ""); // 等级区分

    public List<Home_News_Context_Data> Home_News_Context_Data_list_data;//咨询的list页面
    private ShuJuUtil mShuJuUtil;
    /**
     * Holds the last page that returned items; it starts at 1, so the first load more asks for
     * page 2.
     */
    private int page = 1;                                           //记录 刷新用的页数
    private RequestQueue mRequestQueue;
    /**
     * Empty until the token request succeeds; sent as the authorization header of each news
     * request, so a request made without a token carries an empty value.
     */
    private String authorization = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_stockinfoview);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(StockInfoViewActivity.this).loadText("加载中...").build();
        sharedPreferencesTool = new SharedPreferencesTool(StockInfoViewActivity.this);
        mShuJuUtil = new ShuJuUtil();
        // setViews reads the intent and starts the network calls, so it runs after the layout is
        // set and the dialog is built, since it uses both.
        setViews();
    }

    private void setViews() {

        // Built here during onCreate on the main thread, so the no argument constructor binds it
        // to the main looper and handleMessage can touch views even when the message is sent from
        // a worker thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    // Reads the list field when the message is handled, so it sees whatever list
                    // the latest response stored.
                    if (Home_News_Context_Data_list_data.size() > 0) {
                        xinwen_null.setVisibility(View.GONE);
                        xinwen.setVisibility(View.VISIBLE);
                        // A new adapter on each response shows the whole list, which a load more
                        // has already extended with the newest result.
                        xinwen_mAdapter = new HQ_XW_List_Adapter(StockInfoViewActivity.this, Home_News_Context_Data_list_data);
                        xinwen.setAdapter(xinwen_mAdapter);
                        final ScrollListview listView = new ScrollListview(xinwen);
                    } else {
                        xinwen_null.setVisibility(View.VISIBLE);
                        xinwen.setVisibility(View.GONE);
                    }
                }
            }
        };

        // 获取传过来的股票代码
        Intent intent_info = getIntent();
        // Stays null when the intent has no such extra; the news body then carries an empty stock
        // id list.
        mStockCode_code = intent_info.getStringExtra("mStockCode_code");

        // 设置标题
        tetle_text = ((TextView) findViewById(R.id.tetle_text));
        tetle_text.setText("公司新闻");
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        xinwen_null = (LinearLayout) findViewById(R.id.xinwen_null);
        xinwen = (ListView) findViewById(R.id.xinwen);

        final QRefreshLayout mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // The page field is reset here and advanced when a page of news arrives.
                page = 1;
                execGetStockNews(page);
                // refreshComplete runs right after the request is queued, so the pull indicator
                // closes before the response arrives; the loading dialog covers the wait.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Asks for one past the last page that returned items: with page at 3 this
                // requests 4, and if page 4 comes back empty the field stays 3, so the next load
                // more asks for 4 again.
                execGetStockNews(page + 1);
                mRefreshLayout.loadMoreComplete();
            }
        });

        //发送访问服务器
        sendCommentMessage();

        tetle_back.setOnClickListener(this);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:               //返回
                finish();
                break;
        }
    }

    // 正常向服务器发请求拿数据
    private void sendCommentMessage() {
        // Uses the request queue held by the application object.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest mJsonArrayRequest =
                new JsonObjectRequest(com.android.volley.Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.optString("code").equals("200")) {
                                String result = jsonObject.optString("result");
                                JSONObject result_json = new JSONObject(result.toString());
                                String token = result_json.optString("token");
                                authorization = "Bearer " + token;
                            } else {
                                String message = jsonObject.optString("errors");
                            }
                            // The first news page is requested whether or not a token came back;
                            // on a non 200 code authorization keeps its previous value.
                            execGetStockNews(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network failure no news request is made; only a pull to refresh or
                        // load more starts one.
                        MToast.toast(StockInfoViewActivity.this, "网络异常，请稍后重试");
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };
        mRequestQueue.add(mJsonArrayRequest);
    }

    /**
     * 获取数据
     */
    private void execGetStockNews(int page) {
        // The dialog is shown before queuing and closed in both listeners, so it stays up for the
        // whole request.
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_XinWen_page;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        ArrayList<String> list = new ArrayList<>();
        // A null code leaves stockIds empty instead of holding a null entry.
        if (mStockCode_code != null) list.add(mStockCode_code);
        GuPiaoData data = new GuPiaoData();

        // The body asks for the page passed in, with 20 items.
        data.setPage(String.valueOf(page));
        // Copied to a final local so the listener knows which page it answers; the page parameter
        // shadows the page field.
        final int requestPage = page;
        data.setPageSize("20");
        data.setPid(prd_LEVEL_VERSION);
        data.setStockIds(list);

        Gson gson = new Gson();
        // Gson turns the GuPiaoData fields into the JSON text sent as the body below.
        String responseJson = gson.toJson(data);
        Log.e("TAG", "获取responseJson================= ：" + responseJson);


        JsonObjectRequest mJsonArrayRequest =
                new JsonObjectRequest(com.android.volley.Request.Method.POST, url, responseJson, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        shapeLoadingDialog.cancel();
                        // On the first page it is replaced before parsing, so a failed or non 200
                        // response leaves an empty list in the field; later pages extend a copy.
                        if (requestPage == 1 || Home_News_Context_Data_list_data == null) {
                            Home_News_Context_Data_list_data = new ArrayList<>();
                            Home_News_Context_Data_list_data.clear();
                        } else {
                            // The copy keeps the list held by the current adapter unchanged until
                            // the handler sets a new adapter over the extended list.
                            Home_News_Context_Data_list_data = new ArrayList<>(Home_News_Context_Data_list_data);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.optString("code").equals("200")) {
                                String result = jsonObject.optString("result");
                                JSONObject result_json = new JSONObject(result.toString());
                                String items = result_json.optString("items");
                                // An empty items string means no more news: the toast shows, the
                                // page field is not advanced and the handler gets no message, so
                                // the shown list stays as it was.
                                if (items.length() > 0) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<List<Home_News_Context_Data>>() {
                                    }.getType();
                                    List<Home_News_Context_Data> pageItems = gson.fromJson(items, type);
                                    Home_News_Context_Data_list_data.addAll(pageItems);
                                    // The field advances only after items arrive, so an empty load
                                    // more is retried with the same page.
                                    StockInfoViewActivity.this.page = requestPage;
                                    // The redraw goes through the handler so the adapter and views
                                    // are changed on the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }).start();
                                } else {
                                    MToast.toast(StockInfoViewActivity.this, "已经到底了！");
                                }
                            } else {
                                // A non 200 code leaves the list as set above and sends no redraw.
                                String message = jsonObject.optString("errors");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "==========================是否走到这里开始适配数据333");
                        // Only closes the dialog; the list and the page field stay as they were.
                        shapeLoadingDialog.cancel();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // The Bearer value from the token response, or an empty string if none was
                        // stored.
                        headers.put("authorization", authorization);
                        return headers;
                    }
                };
        mRequestQueue.add(mJsonArrayRequest);
    }

    /**
     * 标记：handler 发法修改UI主要用到 UI的部分
     */
    private Handler handler;

    /**
     * Shows a Toast from a new thread by giving that thread its own Looper; Looper.loop blocks
     * there, so the thread keeps running after the toast is shown.
     */
    private void showToast(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在子线程中显示 Toast
                Looper.prepare();
                Toast.makeText(StockInfoViewActivity.this, str, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }

}
