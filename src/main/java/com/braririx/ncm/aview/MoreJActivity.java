/*
 * Lists articles for one author in a pull-to-refresh ListView and opens a tapped article in
 * WebVideoActivity. Setup first posts the client credentials to the token endpoint. On a "200"
 * reply the token becomes a Bearer authorization header and page 1 of the article list is
 * requested. Refresh resets to page 1, load-more asks for the next page, and each accepted page
 * response is parsed with Gson into the shared list field. A worker thread then posts message 5 to
 * the handler, which rebuilds the adapter and wires item clicks on the main thread.
 */
package com.braririx.ncm.aview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.ZiXun_Consult.WebVideoActivity;
import com.braririx.ncm.aview.adapter.MoreJ_Adapter;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.LivingMasterAdapter;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreJActivity extends BaseActivity implements OnRefreshListener,  OnLoadMoreListener, View.OnClickListener {

    private static final String ARG_USERID = "userId";
    /**
     * Read once when the activity object is created and sent as "pid" with every page request; it
     * is an empty string when the preference is absent.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private ImageView tetle_back;
    private TextView tetle_text;
    private RequestQueue mRequestQueue;
    private RefreshLayout mRefreshLayout;
    /**
     * Last page requested; refresh resets it to 1 and load-more pre-increments it, so it advances
     * even when the request for that page fails or returns nothing.
     */
    private int mPage = 1;
    private ListView mListView;
    /**
     * Holds every article loaded so far; each accepted response replaces it with a new list rather
     * than mutating it, and it stays null until the first such response.
     */
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data ;
    private MoreJ_Adapter MoreJ_Adapter;
    /**
     * Starts empty and becomes "Bearer <token>" after the token call succeeds; page requests send
     * whatever value it holds when they are built.
     */
    private String authorization = "";

    private Handler handler;
    private SharedPreferencesTool sharedPreferencesTool;
    private LivingListBean mLivingListBean;
    private String teacherId;
    private LivingMasterAdapter mLivingMasterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_living_tab);

        sharedPreferencesTool = new SharedPreferencesTool(MoreJActivity.this);

        hideActionBar();

        setView();
    }

    private void setView() {

        // Created on the main thread, so handleMessage runs there even though message 5 is sent
        // from a worker thread; no other message code is handled.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5: {

                        // Page 1 replaces the list and later pages are appended to it. A
                        // response with no items leaves the list and the previous adapter in place.
                        if (Home_Lm_Data_list_nr_data.size() > 0) {
                            MoreJ_Adapter = new MoreJ_Adapter(MoreJActivity.this, Home_Lm_Data_list_nr_data);
                            mListView.setAdapter(MoreJ_Adapter);
                        }
                        //设置列表点击事件
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // 请登录
                                String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
                                // A stored UserType of "1" gets the register/login dialog instead
                                // of the article; any other value, including the empty default,
                                // opens it.
                                if (UserType.equals("1")) {
                                    alertToRegist();
                                }else {

                                    Intent intent = new Intent(MoreJActivity.this, WebVideoActivity.class);
                                    // Position i indexes the same list the adapter was built from.
                                    intent.putExtra("str_title", Home_Lm_Data_list_nr_data.get(i).getTitle());
                                    intent.putExtra("cid", Home_Lm_Data_list_nr_data.get(i).getHtmlUrl2());
                                    startActivity(intent);

                                }

                            }
                        });
                        break;
                    }
                }
            }
        };

        // May be null when the extra is absent; it is sent as "authorId", and a null value leaves
        // that key out of the request body.
        teacherId = getIntent().getStringExtra("teacherId");

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("实时解盘");


        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is not offered while the list content is shorter than the visible area.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // autoRefresh triggers onRefresh and so a page-1 request; sendCommentMessage below asks
        // for page 1 again once the token arrives.
        mRefreshLayout.autoRefresh();

        mListView = (ListView) findViewById(R.id.mListView);

        tetle_back.setOnClickListener(this);
        sendCommentMessage();

    }

    /**
     * The positive button opens WXEntryActivity; the negative button only dismisses the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(MoreJActivity.this, WXEntryActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more indicator is closed at once rather than when the response arrives.
        refreshLayout.finishLoadMore();
        getArticle__GetCounselor(++mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getArticle__GetCounselor(1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tetle_back:
                // Cleared before finishing; the flag is static state held in UrlTools.
                UrlTools.panduan = false;
                finish();
                break;
        }
    }

    /**
     * Obtains the access token that later page requests send. Failures are only logged, so page
     * requests then go out with an empty authorization value.
     */
    private void sendCommentMessage() {

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("userName", UrlTools.client_id);
            jsonRequest.put("password", UrlTools.client_secret);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3+UrlTools.Cpapi_Token, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    String statusCode = responseJson.optString("code");
                    Log.e("TAG", "statusCode ---------------------> " + statusCode);

                    // The code is compared as text; optString turns a numeric 200 in the JSON into
                    // "200", so both forms match.
                    if (statusCode.equals("200")) {
                        String result = responseJson.optString("result");
                        // "result" is itself a JSON object holding the token; a missing token
                        // yields "Bearer " with nothing after it, because optString defaults to an
                        // empty string.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        String token = jsonObject.optString("token");

                        authorization = "Bearer "+token;

                        Log.e("TAG", "二次封装 获取的 token ---------------------> ");
                        getArticle__GetCounselor(1);
                    }else {
                        String errors = responseJson.optString("errors");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        mRequestQueue.add(jsonObjectRequest);
    }

    private void getArticle__GetCounselor(final int muns) {
        // Ends the refresh indicator as soon as the request is built, not when data arrives.
        mRefreshLayout.finishRefresh();

        String api = UrlTools.URL_v3 + UrlTools.Article_page;

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("page", muns);
            // pageSize goes as the string "10", while page goes as a number.
            jsonRequest.put("pageSize", "10");
            jsonRequest.put("field", "");
            jsonRequest.put("order", "");
            jsonRequest.put("descStr", "");
            jsonRequest.put("pid", prd_LEVEL_VERSION);
            jsonRequest.put("cid", "1");
            jsonRequest.put("authorId", teacherId);
            jsonRequest.put("isapp", "true");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "sendCommentMessage api ---------------------> " + api);
        Log.e("TAG", "sendCommentMessage authorId ---------------------> " + teacherId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, api,
                jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    Log.e("TAG", "获取文章列表responseJson ---------------------> " + responseJson);
                    String statusCode = responseJson.optString("code");
                    Log.e("TAG", "获取文章列表statusCode ---------------------> " + statusCode);
                    if (statusCode.equals("200")) {
                        String result = responseJson.optString("result");
                        Log.e("TAG", "获取文章列表result ---------------------> " + result);
                        JSONObject jsonObject = new JSONObject(result.toString());
                        String items = jsonObject.optString("items");
                        Log.e("TAG", "items ---------------------> " + items);
                        // This checks the length of the items text, not an item count. An empty
                        // array "[]" has 2 characters and is skipped, leaving the previous list
                        // and adapter untouched. Any array whose JSON text exceeds 10 characters
                        // is parsed.
                        if(items.length()>10){
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type entityType2 = new TypeToken<List<ZiXunTwoData>>() {
                            }.getType();
                            List<ZiXunTwoData> pageData = gson.fromJson(items, entityType2);
                            List<ZiXunTwoData> merged = new ArrayList<>();
                            // Page 1 starts a fresh list, while later pages copy the existing
                            // items first; for example, 10 items held plus 10 parsed gives 20.
                            if (muns > 1 && Home_Lm_Data_list_nr_data != null) {
                                merged.addAll(Home_Lm_Data_list_nr_data);
                            }
                            merged.addAll(pageData);
                            Home_Lm_Data_list_nr_data = merged;
                            Log.e("TAG", "Home_Lm_Data_list_nr_data.size() ---------------------> " + Home_Lm_Data_list_nr_data.size());

                            // Sending through the handler moves the adapter update onto the main
                            // thread; the extra thread does nothing beyond sending the message.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                }
                            }).start();

                        }

                    }else {
                        String errors = responseJson.optString("errors");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "sendCommentMessage 文章列表，获取response  ============="+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
            }
        }) {
            // Only the authorization header is set here; Volley's JSON request supplies the body
            // content type itself.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", authorization);
                return headers;
            }
        };

        mRequestQueue.add(jsonObjectRequest);
    }
}
