/*
 * Lists one teacher's articles ten per page in a ListView with pull-to-refresh and load-more.
 * initWidget wires the refresh layout, builds the Handler and then starts a token request; the
 * token callback sets the Bearer value and requests page 1. Each article response replaces
 * Home_Lm_Data_list_nr_data and, when items were found, posts message 5. The handler then rebuilds
 * the adapter, switches the empty view and sets a click listener that opens WebVideoActivity with
 * the tapped article's title and htmlUrl2. The refresh callbacks and the request share the page
 * counter.
 */
package com.braririx.ncm.aview.dy_order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.ZiXun_Consult.WebVideoActivity;
import com.braririx.ncm.aview.adapter.Fragment_Course_Two_Adapter;
import com.braririx.ncm.aview.data.ZiXunData;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.aview.dy_order.Course_Two_Activity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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
 * 首页 老师课程   老师热点
 */
public class Fragment_Course_Two extends BaseFragment {
    private ListView list_list;
    private RelativeLayout tuxing_kong;
    private Fragment_Course_Two_Adapter mFragment_Course_Two_Adapter;
    private List<ZiXunData> mZiXunData_list;
    private RequestQueue mRequestQueue;
    private Handler handler;
    private Fragment_Course_Two_Adapter Mfragment_Home_Lm_Nr_Adapter;
    /**
     * Replaced with the parsed page on every article response; message 5 builds the adapter from
     * whatever this field holds at that moment.
     */
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data;

    private ZiXunData t_data;
    private SharedPreferencesTool sharedPreferencesTool;
    private String user_rul;
    private String user_name;
    private RelativeLayout tuxing_ll;
    /**
     * Page number sent in the next article request. Pull-to-refresh resets it to 1 and load-more
     * raises it by one.
     */
    private int page = 1;
    private RefreshLayout mRefreshLayout;
    /**
     * Read once from the "Level_Version" preference when the fragment object is created,
     * defaulting to empty, and sent as pid.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private int curItem = 0;

    /**
     * Empty until the token response sets it to "Bearer " plus the token; the article request's
     * getHeaders sends it.
     */
    private String authorization = "";
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Sets up DialogUIUtils with the fragment's context before any dialog from it is shown.
        DialogUIUtils.init(mContext);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();
    }

    public static Fragment_Course_Two newInstance() {

        return new Fragment_Course_Two();
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tuxing_kong = root.findViewById(R.id.tuxing_kong);
        list_list = root.findViewById(R.id.list_list);

        // A local QRefreshLayout found by id; the refresh callbacks below capture it.
        final QRefreshLayout mRefreshLayout= root.findViewById(R.id.refreshlayout);

        mRefreshLayout.setLoadMoreEnable(true);

        // Set the Refresh Handler.
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // A refresh always restarts at page 1; for example, after pages 2 and 3 have
                // loaded it asks for page 1 again.
                page = 1;
                getArticle__GetCounselor(page);  //获取基础数据列表;
                // The request is only queued here, so the refresh is marked complete before its
                // response arrives.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // After the first page, load-more asks for page 2. Each response replaces the list
                // and message 5 builds a new adapter, so the ListView then shows only page 2's
                // articles.
                page = page + 1;
                getArticle__GetCounselor(page);  //获取基础数据列表;
                mRefreshLayout.loadMoreComplete();
            }
        });


        // Created with no Looper argument, so it runs on the looper of the thread calling
        // initWidget. It must exist before sendCommentMessage, whose responses post to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5:
                        // An empty parsed array shows the empty-state view tuxing_kong in place of
                        // the list.
                        if (Home_Lm_Data_list_nr_data.size() > 0) {
                            Mfragment_Home_Lm_Nr_Adapter = new Fragment_Course_Two_Adapter(getActivity(), Home_Lm_Data_list_nr_data);
                            // A new adapter is built for each message, so the list shows only the
                            // latest response, never an appended one.
                            list_list.setAdapter(Mfragment_Home_Lm_Nr_Adapter);
                            tuxing_kong.setVisibility(View.GONE);
                            list_list.setVisibility(View.VISIBLE);
                        } else {
                            tuxing_kong.setVisibility(View.VISIBLE);
                            list_list.setVisibility(View.GONE);
                        }

                        // position indexes shown_list, the list the adapter was built from in this
                        // message, so a later response that resets the field without a new adapter
                        // does not put them out of step.
                        final List<ZiXunTwoData> shown_list = Home_Lm_Data_list_nr_data;
                        // Set again on every message 5, replacing the previous listener.
                        list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), WebVideoActivity.class);
                                intent.putExtra("str_title", shown_list.get(position).getTitle());
                                intent.putExtra("cid", shown_list.get(position).getHtmlUrl2());
                                getActivity().startActivity(intent);
                            }
                        });


                        break;


                }

            }
        };

        // Called last so that the handler and the views it touches already exist when a response
        // arrives.
        sendCommentMessage();
    }

    /**
     * Step one: posts the client id and secret from UrlTools, as userName and password, to the
     * token endpoint. Only a body with code "200" goes on to request page 1.
     */
    private void sendCommentMessage() {
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        final JSONObject object = new JSONObject();
        try {
            object.put("userName", UrlTools.client_id);
            object.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest requests = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response.toString());
                    String statusCode = jsonObject.optString("code");
                    if (statusCode.equals("200")) {
                        String user_data = jsonObject.optString("result");
                        JSONObject json_object_user = new JSONObject(user_data.toString());
                        // "result" is an object returned as text by optString and parsed again to
                        // read "token"; for example, token abc gives "Bearer abc".
                        authorization = "Bearer " + json_object_user.optString("token");
                        getArticle__GetCounselor(1);  //获取基础数据列表;
                    } else {
                        String statusMessage = jsonObject.optString("errors");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only log; no article request follows and the list stays as it
                // was.
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
            }
        }) {
            /**
             * 修改请求头
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // 将请求添加到队列中
        mRequestQueue.add(requests);
    }

    /**
     * Step two: posts page i with pageSize "10", filtered by pid and authorId, and sends the
     * Bearer value as the authorization header.
     */
    private void getArticle__GetCounselor(int i) {
        String api = UrlTools.URL_v3 + UrlTools.Article_page; //获取文章列表
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        final JSONObject object = new JSONObject();
        try {
            // Page is sent as a JSON number, while the other fields are strings.
            object.put("page", i);
            object.put("pageSize", "10");
            object.put("field", "");
            object.put("order", "");
            object.put("descStr", "");
            object.put("pid", prd_LEVEL_VERSION);
            object.put("authorId", Course_Two_Activity.teacher_id);
            object.put("isapp", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "sendCommentMessage api ---------------------> " + api);
        Log.e("TAG", "sendCommentMessage authorId ---------------------> " + Course_Two_Activity.teacher_id);
        JsonObjectRequest requests = new JsonObjectRequest(Request.Method.POST, api, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each response starts from a fresh empty list, so a non-200 or short response
                // leaves the field empty without posting message 5.
                Home_Lm_Data_list_nr_data = new ArrayList<>();
                Home_Lm_Data_list_nr_data.clear();

                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response.toString());
                    Log.e("TAG", "获取文章列表responseJson ---------------------> " + jsonObject);
                    String statusCode = jsonObject.optString("code");
                    Log.e("TAG", "获取文章列表statusCode ---------------------> " + statusCode);
                    if (statusCode.equals("200")) {
                        String user_data = jsonObject.optString("result");
                        Log.e("TAG", "获取文章列表result ---------------------> " + user_data);
                        JSONObject json_object_user = new JSONObject(user_data.toString());
                        String items = json_object_user.optString("items");
                        Log.e("TAG", "items ---------------------> " + items);
                        // Compares the length of the array's JSON text, not the element count:
                        // "[]" has length 2, so an empty page leads to the toast.
                        if (items.length() > 10) {

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new com.google.gson.reflect.TypeToken<List<ZiXunTwoData>>() {
                            }.getType();
                            List<ZiXunTwoData> pList = (List<ZiXunTwoData>) gson.fromJson(items, type);
                            Home_Lm_Data_list_nr_data = pList;
                            Log.e("TAG", "Home_Lm_Data_list_nr_data.size() ---------------------> " + Home_Lm_Data_list_nr_data.size());

                            // The thread only posts message 5; adapter and view changes run in
                            // handleMessage on the handler's looper.
                            new Thread(new Runnable() {
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                }
                            }).start();

                        } else {
                            // The toast is the only reaction: the adapter and page counter are
                            // left unchanged, so the next load-more asks for the following page
                            // number.
                            MToast.toast(getActivity(), "暂无最新数据");
                        }

                    } else {
                        String statusMessage = jsonObject.optString("errors");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "sendCommentMessage 获取验证码前，获取response  =============" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
            }
        }) {
            /**
             * 修改请求头
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Volley reads this when it builds the request, taking whatever value the token
                // step has set by then.
                headers.put("authorization", authorization);
                return headers;
            }

        };
        mRequestQueue.add(requests);


    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_two;   //要展示的布局资源ID
    }


}
