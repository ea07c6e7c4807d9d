/*
 * Shows a list of report articles grouped into columns, loading them through a chain of three
 * requests. First, a Volley POST with the client credentials gets a token, which is stored in the
 * authorization field. That triggers an OkHttp GET for the column list. Both the column response
 * and each article-page response are turned into a message for the main-thread handler. The
 * handler builds the horizontal column strip or the article list, or shows the empty placeholder.
 * Column taps, pull-to-refresh and load-more all request a page through getArticle__GetCounselor,
 * using the shared num_position, page and authorization fields.
 */
package com.braririx.ncm.aview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.ZiXun_Consult.LanMu_WebVideoActivity;
import com.braririx.ncm.aview.data.ZiXunData;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.Fragment_Gd_Nr_Adapter;
import com.braririx.ncm.markets.adapter.Home_LanMuTwo_Adapter;
import com.braririx.ncm.markets.view.data.Home_Lm_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class GuanDianActivity extends BaseActivity {


    private static  final String ARG_URL="user_rul";
    private static  final String ARG_NAME="user_name";

    //栏目文章列表
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data;
    private List<ZiXunData> mZiXunData_list;
    private TextView tetle_text;
    private RefreshLayout mRefreshLayout;
    private int page=1;
    private ImageView tetle_back;
    private RelativeLayout tuxing_ll,tuxing_kong;
    private ListView lm_nr_list,list_list;
    private Fragment_Gd_Nr_Adapter Mfragment_Home_Lm_Nr_Adapter;
    private SharedPreferencesTool sharedPreferencesTool;
    private ShuJuUtil mShuJuUtil;
    private Window window;
    private RequestQueue mRequestQueue;
    private Handler handler;
    /**
     * Read once when the activity is built, with "" as the default. It is appended to the column
     * URL and sent as pid in every article-page request.
     */
    String prd_LEVEL_VERSION= MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version","");
    public List<Home_Lm_Data> Home_Lm_Data_list_data;
    private RecyclerView recyclerView_lm;
    private Home_LanMuTwo_Adapter oap;
    /**
     * Starts empty and is set to "Bearer " plus the token once the token request succeeds. Both
     * the column request and the article request read it when they are sent.
     */
    private String authorization="";
    /**
     * The index of the selected column. getArticle__GetCounselor takes the column id from this
     * field rather than from its num_lm argument, so it must be set before that call.
     */
    private int num_position=0;


    private String user_rul,user_name;
    private ShapeLoadingDialog shapeLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        setContentView(R.layout.fragment_guandian_two);
        sharedPreferencesTool=new SharedPreferencesTool(GuanDianActivity.this);
        mShuJuUtil=new ShuJuUtil();


        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        initWidget();

        // Created with the no-argument constructor inside onCreate, so it runs on the main
        // thread's looper. Messages sent from network or worker threads are handled here, where
        // touching views is allowed.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 4:
                        // An empty column list leaves the strip without an adapter and starts no
                        // article request.
                        if (Home_Lm_Data_list_data.size()>0){

                            oap = new Home_LanMuTwo_Adapter(GuanDianActivity.this, Home_Lm_Data_list_data);
                            recyclerView_lm.setAdapter(oap);
                            oap.setGetListener(new Home_LanMuTwo_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    // Set before the request because the request reads the column
                                    // id from this field.
                                    num_position=position;
                                    getArticle__GetCounselor(Home_Lm_Data_list_data,position,1);
                                    // Hands the tapped index to the adapter and redraws every row
                                    // so the selection shows.
                                    oap.setmPosition(position);
                                    oap.notifyDataSetChanged();

                                }
                            });
                            // With num_position still 0, this loads page 1 of the first column as
                            // soon as the strip appears.
                            getArticle__GetCounselor(Home_Lm_Data_list_data,0,1);


                        }

                        break;
                    case 5:
                        if (Home_Lm_Data_list_nr_data.size()>0){
                            // A new adapter is built from only the latest response. A later page
                            // therefore replaces the rows on screen rather than being added below
                            // them.
                            Mfragment_Home_Lm_Nr_Adapter=new Fragment_Gd_Nr_Adapter(GuanDianActivity.this,Home_Lm_Data_list_nr_data);
                            lm_nr_list.setAdapter(Mfragment_Home_Lm_Nr_Adapter);
                            lm_nr_list.setVisibility(View.VISIBLE);
                            tuxing_kong.setVisibility(View.GONE);


                        }
                        else{
                            lm_nr_list.setVisibility(View.GONE);
                            tuxing_kong.setVisibility(View.VISIBLE);

                        }
                        // The listener keeps the list the adapter was given here, so positions index
                        // the page shown even after a later response replaces the field.
                        final List<ZiXunTwoData> shown=Home_Lm_Data_list_nr_data;
                        lm_nr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Opens the detail screen with the item's title under str_title
                                // and its getHtmlUrl2 value under the key cid.
                                Intent i_pz=new Intent(GuanDianActivity.this, LanMu_WebVideoActivity.class);
                                i_pz.putExtra("str_title",shown.get(position).getTitle());
                                i_pz.putExtra("cid",shown.get(position).getHtmlUrl2());
                                startActivity(i_pz);

                            }
                        });
                        break;

                }
            }
        };

    }

    private void initWidget() {
        tetle_text=(TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("投资报告");
        tetle_back=(ImageView)findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        tuxing_kong=(RelativeLayout)findViewById(R.id.tuxing_kong);

        list_list=(ListView)findViewById(R.id.list_list);
        // This local layout is the one the refresh handler below completes. The mRefreshLayout
        // field of the same name is not assigned here.
        QRefreshLayout  mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // A refresh always restarts from page 1 of the currently selected column.
                page=1;
                getArticle__GetCounselor(Home_Lm_Data_list_data,num_position,page);
                // getArticle__GetCounselor only queues a request, so the indicator is closed right
                // away, before any data comes back.
                mRefreshLayout.refreshComplete();

            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The counter goes up whether or not the request returns rows. For example, after
                // two load-mores on an empty column, the next load-more asks for page 4.
                page=page+1;
                getArticle__GetCounselor(Home_Lm_Data_list_data,num_position,page);
                mRefreshLayout.loadMoreComplete();
            }
        });
        lm_nr_list=(ListView) findViewById(R.id.lm_nr_list);
        recyclerView_lm=(RecyclerView)findViewById(R.id.recyclerView_lm);
        LinearLayoutManager layoutManager_lm=new LinearLayoutManager(this);
        layoutManager_lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_lm.setLayoutManager(layoutManager_lm);

        // Everything else on the screen is loaded after this token request returns.
        sendCommentMessage();




    }
    private void sendCommentMessage(){
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject=new JSONObject();
        try{
            // The login body carries the client id and secret from UrlTools as userName and
            // password.
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.e("TAG", "登录获取token api ---------------------> "+UrlTools.URL_v3+UrlTools.Cpapi_Token);

        JsonObjectRequest jor = new JsonObjectRequest(com.android.volley.Request.Method.POST, (UrlTools.URL_v3+UrlTools.Cpapi_Token),jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject responseJson = new JSONObject(response.toString());
                            // The code is compared as text. optString gives "" when the code is
                            // missing, which counts as a failure.
                            if (responseJson.optString("code").equals("200")){//请求成功
                                String result= responseJson.optString("result");
                                JSONObject object=new JSONObject(result.toString());
                                // The result field is itself parsed as a JSON object to get the
                                // token.
                                authorization="Bearer "+object.optString("token");

                            }else{
                                String errors=responseJson.optString("errors");
                            }
                            // Runs on both branches. After a non-200 reply, the column request is
                            // still sent, with authorization left as it was, initially "".
                            getArticle_GetColumn(authorization);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                // A network or HTTP error here only logs. No column request follows, so the screen
                // stays without columns.
                Log.e("TAG", "==========================是否走到这里开始适配数据333"+volleyError);

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // 新建一个头部，用来填充请求头部
                HashMap<String,String> headers=new HashMap<String,String>();
                // Only the content type is set here. The token request needs no authorization
                // header.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        mRequestQueue.add(jor);

    }

    /**
     * 获取观点栏目
     */
    private void getArticle_GetColumn(String authorization_one) {
        // The level version is appended directly to the column path as a suffix.
        String url_getBookmarkAricle=UrlTools.URL_v3+UrlTools.Article_GetColumn+prd_LEVEL_VERSION;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url_getBookmarkAricle)
                .addHeader("authorization", authorization_one)
                .get()
                .build();

        if (request!=null){
            // The callbacks run on an OkHttp worker thread, not the main thread. That is why the
            // result is handed to the handler instead of being drawn here.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {



                    // The field is replaced before the status check. A non-200 reply therefore
                    // leaves an empty list, and later refreshes then return early in
                    // getArticle__GetCounselor.
                    Home_Lm_Data_list_data=new ArrayList<Home_Lm_Data>();
                    Home_Lm_Data_list_data.clear();

                    if (response.code()==200){
                        try {
                              // The body can be read only once, so it is kept in mResponse.
                              String mResponse = response.body().string();
                            JSONObject responseJson = new JSONObject(mResponse.toString());

                            String result= responseJson.optString("result");

                            Gson gson = new GsonBuilder().serializeNulls().create(); //序列化null值

                            Type type =new TypeToken<List<Home_Lm_Data>>(){}.getType();
                            // Only the result field is parsed with Gson, as a JSON array of
                            // Home_Lm_Data.
                            Home_Lm_Data_list_data = gson.fromJson(result, type);

                            // A short-lived thread exists only to send message 4. The handler then
                            // builds the column strip on the main thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(4);
                                }
                            });
                            thread.start();



                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    else if(response.code()==403||response.code()==401){
                        // A 401 or 403 reply shows the status code. Any other non-200 reply gets a
                        // generic failure toast.
                        MToast.toast(GuanDianActivity.this,"获取观点栏目返回状态码"+response.code());
                    }
                    else{
                        MToast.toast(GuanDianActivity.this,"获取观点栏目网络请求失败");
                    }

                }
            });
        }

    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    //分页获取栏目下的文章
    private void getArticle__GetCounselor(List<Home_Lm_Data> mHome_Lm_Data_list,int num_lm,int page_lm) {
        // A pull before the column list has come, or after its request failed, has no column to page.
        if (mHome_Lm_Data_list==null||mHome_Lm_Data_list.isEmpty()) return;

        // Each call posts page_lm with a fixed page size of 10, as a string. The reply's
        // result.items array is parsed and sent to the handler as message 5.
        String url_jieko=UrlTools.URL_v3+UrlTools.Article_page;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("page", page_lm);
            jsonObject.put("pageSize", "10");
            jsonObject.put("field", "");
            jsonObject.put("order", "");
            jsonObject.put("descStr", "");
            jsonObject.put("pid",prd_LEVEL_VERSION);
            // For example, with num_position 2, cid is the id of the third column, whatever num_lm
            // was passed.
            jsonObject.put("cid", mHome_Lm_Data_list.get(num_position).getId());
            jsonObject.put("authorId", "0");
            jsonObject.put("isapp", "true");

        }catch (JSONException e){
            e.printStackTrace();
        }




        JsonObjectRequest jor = new JsonObjectRequest(com.android.volley.Request.Method.POST, url_jieko, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The field is replaced as soon as a reply arrives. If no message 5 follows, the
                // list view keeps its previous adapter, and the rows on screen do not change.
                Home_Lm_Data_list_nr_data=new ArrayList<ZiXunTwoData>();
                Home_Lm_Data_list_nr_data.clear();

                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    if (responseJson.optString("code").equals("200")){//请求成功
                        String result= responseJson.optString("result");
                        JSONObject object=new JSONObject(result.toString());

                        String items= object.optString("items");
                        Log.e("TAG", "items ---------------------> " +items);
                        // The raw items text must be longer than 10 characters to be parsed. For
                        // example, "[]" has length 2, so it only triggers the toast.
                        if (items.length()>10){
                            Gson gson = new GsonBuilder().serializeNulls().create(); //序列化null值
                            Type type =new TypeToken<List<ZiXunTwoData>>(){}.getType();
                            Home_Lm_Data_list_nr_data = gson.fromJson(items, type);
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                }
                            });
                            thread.start();
                        }
                        else{
                            MToast.toast(GuanDianActivity.this,"暂无最新数据");
                        }

                    }else{
                        // A non-200 code is dropped without any message, so the screen keeps what
                        // it showed before.
                        String errors=responseJson.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // 新建一个头部，用来填充请求头部
                HashMap<String,String> headers=new HashMap<String,String>();
                // getHeaders is called when Volley sends the request, so the request carries
                // whatever token the field holds at that moment.
                headers.put("authorization",authorization);
                return headers;
            }

        };

        mRequestQueue.add(jor);

    }


}
