/*
 * Shows one teacher article inside a WebView by chaining two Volley POSTs and a Handler. initData
 * starts a token request. Only that request's success callback builds the Bearer value and starts
 * the article-list request, so the header is set before the list request is queued. The list
 * response is parsed with Gson into Home_Lm_Data_list_nr_data. Message 5 then makes the handler
 * load the first article's htmlUrl2 and install a WebViewClient that drives the loading dialog.
 * The teacher id comes from the static Course_Two_Activity.teacher_id, both for the request and
 * for the "more" button.
 */
package com.braririx.ncm.aview.dy_order.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.MoreJActivity;
import com.braririx.ncm.aview.data.CounselorsData;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.aview.dy_order.Course_Two_Activity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.markets.activity.TouGuWebViewActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 老师课程  老师观点
 */
public class Fragment_Course_One extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in initBundle; both sides must use the same
     * constants.
     */
    private static final String ARG_CounselorsData = "CounselorsData";
    private static final String ARG_USERID = "userId";
    private static final String ARG_TITLE = "title";
    public static final String TAG = TouGuWebViewActivity.class.getSimpleName();
    private SharedPreferencesTool sharedPreferencesTool;
    private RequestQueue mRequestQueue;
    private CounselorsData mCounselorsData;
    private LivingListBean mLivingListBean;
    /**
     * Holds the title argument; it stays empty until initBundle copies it from the arguments.
     */
    private String tiless_str = "";
    private String tiless_url = "";
    private RelativeLayout tuxing_kong;
    private Handler handler;
    private TextView title_name;
    private TextView more_tv;
    private ShapeLoadingDialog shapeLoadingDialog;
    private WebView mWbF10;
    /**
     * Replaced with a new list on every article response. The handler reads element 0, and it is
     * only signalled after Gson has filled this list.
     */
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data;
    /**
     * Read once from the "Level_Version" preference when the fragment object is constructed,
     * defaulting to empty, and sent as the pid field of the article request. A later change to the
     * preference is not seen by this instance.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    /**
     * Empty until the token response arrives; it then holds "Bearer " followed by the token (token
     * abc gives "Bearer abc"). The article request's getHeaders reads it.
     */
    private String authorization = "";

    /**
     * Packs the counselor data and the title into the arguments bundle so that initBundle can read
     * them back. putSerializable requires CounselorsData to be Serializable.
     */
    public static Fragment_Course_One newInstance(CounselorsData n_courseBen, String title) {
        Fragment_Course_One fragment = new Fragment_Course_One();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CounselorsData, n_courseBen);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments, mCounselorsData stays null and the title keeps its empty default.
        if (getArguments() != null) {
            mCounselorsData = (CounselorsData) getArguments().getSerializable(ARG_CounselorsData);
            tiless_str = getArguments().getString(ARG_TITLE);
        }
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();

        // A Handler built with no Looper argument is bound to the looper of the thread running
        // initBundle. handleMessage therefore runs there, not on the thread that sends the
        // message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5:
                        // Only the first parsed article is shown; its htmlUrl2 is the address
                        // loaded into the WebView.
                        String htmlUrl2 = Home_Lm_Data_list_nr_data.get(0).getHtmlUrl2();
                        mWbF10.loadUrl(htmlUrl2);
                        title_name.setText("主题：老师观点");
                        // Colour value 0 is fully transparent ARGB, so the layout behind the
                        // WebView shows through.
                        mWbF10.setBackgroundColor(0); // 设置背景色
                        // Replaces the plain client set in initWidget. While a page loads, the
                        // dialog is shown and the WebView is invisible; onPageFinished reverses
                        // both.
                        mWbF10.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                shapeLoadingDialog.cancel();
                                mWbF10.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                shapeLoadingDialog.show();
                                mWbF10.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;


                }

            }
        };
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tuxing_kong = root.findViewById(R.id.tuxing_kong);
        title_name = root.findViewById(R.id.title_name);
        more_tv = root.findViewById(R.id.more_tv);
        mWbF10 = root.findViewById(R.id.wb_f10);
        mWbF10.setWebChromeClient(new WebChromeClient());

        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖 webview的WebViewClient对象。
        mWbF10.setWebViewClient(new WebViewClient());
        //启用支持javascript
        mWbF10.getSettings().setJavaScriptEnabled(true);

        // The fragment itself handles this click in onClick.
        more_tv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_one;   //要展示的布局资源ID
    }

    @Override
    protected void initData() {

        // Starts the token-then-articles chain; nothing appears in the WebView until both requests
        // succeed.
        sendCommentMessage();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_tv:
                Intent intent = new Intent(getActivity(), MoreJActivity.class);
                // Passes the same static teacher id that the article request sends as authorId.
                intent.putExtra("teacherId", Course_Two_Activity.teacher_id);
                getActivity().startActivity(intent);
                break;

        }
    }


    /**
     * Step one of the chain: posts the client id and secret from UrlTools, as userName and
     * password, to the token endpoint.
     */
    private void sendCommentMessage() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        final JSONObject object = new JSONObject();
        try {
            object.put("userName", UrlTools.client_id);
            object.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body whose "code" is not "200" is read and then ignored, and network errors only log.
        // In either case the article request never starts.
        JsonObjectRequest requests = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response.toString());
                    String statusCode = jsonObject.optString("code");
                    Log.e("TAG", "statusCode ---------------------> " + statusCode);
                    // optString turns a numeric 200 into the text "200", so both a string and a
                    // number code match here.
                    if (statusCode.equals("200")) {
                        String user_data = jsonObject.optString("result");
                        // "result" holds an object; optString returns its JSON text, which is
                        // parsed again to read "token".
                        JSONObject json_object_user = new JSONObject(user_data.toString());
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
     * Step two: posts a fixed query for page "1", pageSize "3" and cid "1", filtered by pid and
     * authorId. It is authorised with the Bearer value set in step one.
     */
    private void getArticle__GetCounselor(int i) {
        String api = UrlTools.URL_v3 + UrlTools.Article_page; //获取文章列表
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        final JSONObject object = new JSONObject();
        try {
            object.put("page", "1");
            object.put("pageSize", "3");
            object.put("field", "");
            object.put("order", "");
            object.put("descStr", "");
            object.put("pid", prd_LEVEL_VERSION);
            object.put("cid", "1");
            object.put("authorId", Course_Two_Activity.teacher_id);
            object.put("isapp", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "直播 api 直播---------------------> " + api);
        Log.e("TAG", "直播 authorId ---------------------> " + Course_Two_Activity.teacher_id);
        JsonObjectRequest requests = new JsonObjectRequest(Request.Method.POST, api, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each response starts from a fresh empty list, so a non-200 or short response
                // leaves the field empty rather than holding older articles.
                Home_Lm_Data_list_nr_data = new ArrayList<>();
                Home_Lm_Data_list_nr_data.clear();

                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response.toString());
                    Log.e("TAG", "直播 获取文章列表responseJson ---------------------> " + jsonObject);
                    String statusCode = jsonObject.optString("code");
                    Log.e("TAG", "直播 获取文章列表statusCode ---------------------> " + statusCode);
                    if (statusCode.equals("200")) {
                        String user_data = jsonObject.optString("result");
                        Log.e("TAG", "直播 获取文章列表result ---------------------> " + user_data);
                        JSONObject json_object_user = new JSONObject(user_data.toString());
                        String items = json_object_user.optString("items");
                        Log.e("TAG", "items ---------------------> " + items);
                        // items is the raw JSON text of the array, not its element count. An empty
                        // array "[]" has length 2 and a missing key gives "" with length 0, so
                        // neither posts message 5 and the WebView keeps what it showed.
                        if (items.length() > 10) {

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ZiXunTwoData objects for each array entry.
                            Type type = new com.google.gson.reflect.TypeToken<List<ZiXunTwoData>>() {
                            }.getType();
                            List<ZiXunTwoData> pList = (List<ZiXunTwoData>) gson.fromJson(items, type);
                            Home_Lm_Data_list_nr_data = pList;

                            // The short-lived thread only posts message 5; the WebView work
                            // happens in handleMessage on the handler's looper.
                            new Thread(new Runnable() {
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                }
                            }).start();

                        }

                    } else {
                        String statusMessage = jsonObject.optString("errors");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "sendCommentMessage 文章列表，获取response  =============" + response);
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
                // Volley reads this when it prepares the request, which happens after step one has
                // set authorization.
                headers.put("authorization", authorization);
                return headers;
            }

        };
        mRequestQueue.add(requests);


    }


}
