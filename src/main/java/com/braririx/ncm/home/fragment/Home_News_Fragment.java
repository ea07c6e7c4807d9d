/*
 * Shows a paged list of news articles under a horizontal row of eight fixed categories, and opens
 * a tapped article in News_WebVideoActivity. getData rebuilds the categories and posts message 1;
 * the handler then installs the category adapter and calls sendCommentMessage, which fetches a
 * token and requests page 1 of the first category. getArticle__GetCounselor posts each page
 * request with that token and, once items parse, posts message 2 to rebuild the article list.
 * page, numns_type and authorization are shared by the refresh callbacks, category clicks and
 * response handlers. The handler is created in initWidget through setBanner, so it must exist
 * before onResume calls getData.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.ZiXun_Consult.News_WebVideoActivity;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.Fragment_Home_News_Context_Adapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.markets.adapter.Home_XinWen_LanMu_Adapter;
import com.braririx.ncm.markets.view.XinWen_Data;
import com.braririx.ncm.markets.view.data.Home_XinWenLm_Data;
import com.study.xuan.xvolleyutil.base.XVolley;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class Home_News_Fragment extends BaseFragment implements View.OnClickListener {

    private SharedPreferencesTool sharedPreferencesTool;
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView refresh_bt;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView tv_text;
    private RequestQueue mRequestQueue;
    private RelativeLayout error_kong;
    private ListView list_list;
    /**
     * Page last asked for. Load-more adds one before the request, and the response handlers
     * subtract one again when that request fails or returns nothing, so the next load-more asks
     * for the same page.
     */
    private int page = 1; //分页页数，默认第1页
    /**
     * Empty until the token call succeeds, then "Bearer " plus the token. The article request's
     * getHeaders reads it when Volley sends the request.
     */
    private String authorization = "";
    private RecyclerView recyclerView_lm;
    private Handler handler;
    private List<XinWen_Data> XinWen_list_Data; //新闻数据
    /**
     * Replaced by a new list at the start of every article response, so it holds only the latest
     * page, not every page loaded so far.
     */
    public List<Home_News_Context_Data> Home_News_Context_Data_list_data; //新闻内容展示数据
    private Home_XinWen_LanMu_Adapter home_xinWen_lanMu_adapter; //导航Adapter
    private Fragment_Home_News_Context_Adapter fragment_home_news_context_adapter; //新闻展示内容Adapter
    /**
     * Index of the selected category in Home_XinWen_Lm_Data_list_data, not its server id. It is 0
     * after every message 1 and set to the tapped position on a category click.
     */
    private int numns_type = 0;

    public static Home_News_Fragment newInstance() {
        Home_News_Fragment fragment = new Home_News_Fragment();
        return fragment;
    }

    /**
     * Rebuilt with the same eight entries on every getData call. A position in this list is what
     * numns_type and category clicks refer to.
     */
    public List<Home_XinWenLm_Data> Home_XinWen_Lm_Data_list_data; //导航数据

    private TextView tag_tv1, tag_tv2, tag_tv3, tag_tv4, tag_tv5, tag_tv6, tag_tv7;
    private TextView tag_v1, tag_v2, tag_v3, tag_v4, tag_v5, tag_v6, tag_v7;
    private LinearLayoutManager LayoutManagers;
    private String prd_LEVEL_VERSION;

    /**
     * The level value is read once here and sent as pid in every article request, so a later
     * change to the stored value is not seen by this instance.
     */
    public Home_News_Fragment() {
        prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heme_xinwen_fragment;
    }

    /**
     * The loading dialog must be built here before any request, since both request methods show or
     * cancel it. setBanner also creates the handler that getData posts to.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        XVolley.create(getActivity()); //初始化框架
        setBanner(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "sendCommentMessage===555555555555555555555=================");
        // Every return to the fragment restarts the whole chain: the first category is selected, a
        // new token is fetched and page 1 is loaded again.
        getData();
    }

    private void setBanner(final View rootView) {
        tetle_back = (ImageView) rootView.findViewById(R.id.tetle_back);
        tetle_back.setVisibility(View.GONE);
        tetle_text = (TextView) rootView.findViewById(R.id.tetle_text);
        tetle_text.setText("时事热点");
        error_kong = (RelativeLayout) rootView.findViewById(R.id.error_kong);
        refresh_bt = (TextView) rootView.findViewById(R.id.refresh_bt);
        refresh_bt.setVisibility(View.VISIBLE);
        refresh_bt.setOnClickListener(this);
        tv_text = (TextView) rootView.findViewById(R.id.tv_text);
        tv_text.setText("加载中");

        list_list = (ListView) rootView.findViewById(R.id.list_list);

        recyclerView_lm = (RecyclerView) rootView.findViewById(R.id.recyclerView_lm);

        LayoutManagers = new LinearLayoutManager(getActivity());
        LayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_lm.setLayoutManager(LayoutManagers);

        final QRefreshLayout mRefreshLayout = (QRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Refresh keeps the selected category and asks for its first page.
                page = 1;
                getArticle__GetCounselor(Home_XinWen_Lm_Data_list_data, page, numns_type);
                // Called right after the request is queued, so the pull indicator closes before
                // the response arrives; the loading dialog covers the wait.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Incremented here and rolled back on a network error or a page with no items; a
                // category tap sets it back to 1. Both ask for the selected category (numns_type).
                page = page + 1;
                getArticle__GetCounselor(Home_XinWen_Lm_Data_list_data, page, numns_type);
                mRefreshLayout.loadMoreComplete();
            }
        });
        // Built with no Looper argument, so it handles messages on the thread that runs setBanner.
        // The background threads in getData and in the article response only post to it, and all
        // view changes for messages 1 and 2 happen in handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:   //导航分类展示
                        // Always true after getData, which adds eight entries; the else branch
                        // only logs.
                        if (Home_XinWen_Lm_Data_list_data.size() > 0) {
                            // A new category adapter is created on every message 1, which resets
                            // the highlighted tab, and the first page of the first category loads.
                            numns_type = 0;
                            page = 1;
                            home_xinWen_lanMu_adapter = new Home_XinWen_LanMu_Adapter(getActivity(), Home_XinWen_Lm_Data_list_data);
                            recyclerView_lm.setAdapter(home_xinWen_lanMu_adapter);
                            home_xinWen_lanMu_adapter.setGetListener(new Home_XinWen_LanMu_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    numns_type = position;
                                    page = 1;
                                    // Example: tapping position 2 sets numns_type to 2 and
                                    // requests page 1 of the entry whose id is "9".
                                    getArticle__GetCounselor(Home_XinWen_Lm_Data_list_data, 1, position);
                                    home_xinWen_lanMu_adapter.setmPosition(position);//通知adapter更新选中的position
                                    home_xinWen_lanMu_adapter.notifyDataSetChanged();
                                }
                            });
                            // The token is fetched again on every message 1, and its success
                            // callback loads page 1 of index 0, matching the reset above.
                            sendCommentMessage();
                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                        break;
                    case 2:   //接口数据展示
                        if (Home_News_Context_Data_list_data.size() > 0) { //可用

                            // Each message 2 builds a new adapter from the latest page only, so
                            // after a load-more the list shows page N in place of the earlier
                            // pages rather than appended to them.
                            fragment_home_news_context_adapter = new Fragment_Home_News_Context_Adapter(getActivity(), Home_News_Context_Data_list_data);
                            list_list.setAdapter(fragment_home_news_context_adapter);
                            list_list.setVisibility(View.VISIBLE);
                            error_kong.setVisibility(View.GONE);

                        } else {
                            // An empty page, such as an empty items array, hides the list and
                            // shows the error view; tv_text keeps whatever text it already had.
                            list_list.setVisibility(View.GONE);
                            error_kong.setVisibility(View.VISIBLE);
                        }

                        // Captured because the field is replaced with a new list at the start of
                        // the next article response; reading the field inside the click could
                        // index a list other than the one on screen.
                        final List<Home_News_Context_Data> shown = Home_News_Context_Data_list_data;
                        list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), News_WebVideoActivity.class);
                                // position indexes the list the adapter was built from.
                                intent.putExtra("str_title", shown.get(position).getTitle());
                                intent.putExtra("url", shown.get(position).getHtmlUrl2());
                                // The whole item is passed as an extra, so Home_News_Context_Data
                                // must fit one of putExtra's Serializable or Parcelable overloads.
                                intent.putExtra("data", shown.get(position));
                                getActivity().startActivity(intent);
                            }
                        });
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_bt:
                // Restarts from the categories, so a failed token call or page load is retried
                // through the same chain that onResume uses.
                getData();
                break;
        }
    }

    /**
     * 获取新闻导航数据
     */
    private void getData() {
        // A new list is assigned rather than the old one cleared, so an adapter built from the
        // previous list keeps its own reference.
        Home_XinWen_Lm_Data_list_data = new ArrayList<>();
        // Each pass adds exactly one entry, giving index order 0 to 7 with ids 2, 3, 9, 10, 11, 8,
        // 5, 6. The index, not the id, is what category clicks and numns_type use.
        for (int i = 0; i < 8; i++) {
            Home_XinWenLm_Data home_XinWenLm_Data = new Home_XinWenLm_Data();
            if (i == 0) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("2");  //事实新闻
                Home_xinWenLm_Data.setTitle("事实新闻");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            } else if (i == 1) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("3");  //市场评论
                Home_xinWenLm_Data.setTitle("市场评论");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            } else if (i == 2) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("9"); //市场解密
                Home_xinWenLm_Data.setTitle("市场解密");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            } else if (i == 3) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("10"); //机会情报
                Home_xinWenLm_Data.setTitle("机会情报");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            } else if (i == 4) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("11"); //涨停预测
                Home_xinWenLm_Data.setTitle("涨停预测");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            } else if (i == 5) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("8"); //大宗交易
                Home_xinWenLm_Data.setTitle("大宗交易");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            }else if (i == 6) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("5"); //个股咨询
                Home_xinWenLm_Data.setTitle("个股咨询");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            }else if (i == 7) {
                Home_XinWenLm_Data Home_xinWenLm_Data = new Home_XinWenLm_Data();
                Home_xinWenLm_Data.setId("6"); //自选咨询
                Home_xinWenLm_Data.setTitle("自选咨询");
                Home_XinWen_Lm_Data_list_data.add(Home_xinWenLm_Data);
            }
        }


        // The message is posted from a new thread but handled on the handler's thread after
        // getData returns, so the adapter setup runs as a separate queued step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Posts the client id and secret from UrlTools as a JSON body to the token endpoint. On code
     * "200" it stores the Bearer token and loads page 1 of category 0; otherwise it shows the
     * server's errors text in the error view.
     */
    private void sendCommentMessage() {//获取Token
        Log.e("TAG", "sendCommentMessage====================");
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject json=new JSONObject(response.toString());
                    String status = json.optString("code");
                    if (status.equals("200")) {
                        String result = json.optString("result");
                        // result holds the nested object as a string, so it is parsed again to
                        // reach token. A missing result gives an empty string, the JSONException
                        // is only printed, and no article request follows.
                        JSONObject object = new JSONObject(result.toString());
                        String token = object.optString("token");
                        authorization = "Bearer " + token;
                        Log.e("TAG", "authorization====================");
                        // Runs only when the token call returned 200.
                        getArticle__GetCounselor(Home_XinWen_Lm_Data_list_data, 1, 0);

                    } else {
                        String errors = json.optString("errors");
                        list_list.setVisibility(View.GONE);
                        error_kong.setVisibility(View.VISIBLE);
                        tv_text.setText(errors);
                        shapeLoadingDialog.cancel();
                    }
                    Log.e("TAG", "statusCode====================" + status);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure on the token call shows the error view with a fixed message,
                // and the article request is not made.
                list_list.setVisibility(View.GONE);
                error_kong.setVisibility(View.VISIBLE);
                tv_text.setText("网络异常");
                shapeLoadingDialog.cancel();
                Log.e("TAG", "error error====================" + error.toString());
                Log.e("TAG", "error getMessage====================" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * 请求接口数据
     */
    private void getArticle__GetCounselor(final List<Home_XinWenLm_Data> mFinanceData_list_data, final int num, int numns) {
        // Each response path cancels this dialog: the success path at its start, the error path at
        // its end.
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_XinWen_page;  //分页获取资讯
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", num);
            // page is sent as a number and pageSize as the string "10".
            jsonObject.put("pageSize", "10");
            // numns indexes the category list, so it must be in 0..size-1: the selected category
            // (numns_type) for refresh and load-more, the tapped position for a category tap.
            jsonObject.put("id", mFinanceData_list_data.get(numns).getId());
            // pid is the Level_Version value read in the constructor, or an empty string if none
            // was stored.
            jsonObject.put("pid", prd_LEVEL_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                shapeLoadingDialog.cancel();
                // Replaced before parsing, so a non-200 code or a parse failure leaves an empty
                // list. Message 2 is posted only from the parsed-items branch.
                Home_News_Context_Data_list_data = new ArrayList<>();
                Home_News_Context_Data_list_data.clear();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String status = json.optString("code");
                    if (status.equals("200")) {
                        String result = json.optString("result");
                        Log.e("TAG", "datas===============================" + result);
                        String datas = result.toString();
                        Log.e("TAG", "datas===============================" + datas);
                        JSONObject object = new JSONObject(datas.toString());
                        // optString returns "" when items is absent, which takes the no-data
                        // branch. An empty JSON array comes back as "[]", has length 2 and goes
                        // through Gson to an empty list.
                        String items = object.optString("items");
                        if (items.length() > 0) { //有数据
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type founderSetType = new TypeToken<List<Home_News_Context_Data>>() {
                            }.getType();
                            Home_News_Context_Data_list_data = gson.fromJson(items, founderSetType);
                            // Example: load-more raised page to 4 and the server returns []; num
                            // is 4 and page is still 4, so page becomes 3 and the next load-more
                            // asks for 4 again. The page == num test skips the rollback if a
                            // refresh or category tap reset page while the request was in flight,
                            // and num > 1 keeps page from going below 1.
                            if (Home_News_Context_Data_list_data.isEmpty() && num > 1 && page == num) {
                                page = num - 1;
                            }
                            // Volley delivers this callback on the main thread. The thread only
                            // posts message 2, which is handled after this callback returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(2);
                                }
                            }).start();
                        } else { //没有数据
                            if (num > 1 && page == num) {
                                page = num - 1;
                            }
                            // The toast is the only feedback here; the list keeps showing the
                            // previous page.
                            MToast.toast(getActivity(), "已经到底了！");
                        }

                    } else {
                        // A non-200 code hides the list and shows the error view with the server's
                        // errors text.
                        list_list.setVisibility(View.GONE);
                        error_kong.setVisibility(View.VISIBLE);
                        String errors = json.optString("errors");
                        tv_text.setText(errors);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                // Same rollback as for an empty page: a failed load-more for page 3 sets page back
                // to 2, unless page has been reset since the request was made.
                if (num > 1 && page == num) {
                    page = num - 1;
                }
                list_list.setVisibility(View.GONE);
                error_kong.setVisibility(View.VISIBLE);
                tv_text.setText("网络异常");
                shapeLoadingDialog.cancel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the current authorization; before the token call succeeds this is an empty
                // string.
                headers.put("authorization", authorization);
                return headers;
            }
        };
        // 设置是否需要缓存，如果设置为false，则不进行缓存
        request.setShouldCache(false);
        // A 30000 ms timeout with 0 retries, so a slow request fails once after 30 seconds and
        // goes to the error listener rather than being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));  //设置请求时间
        mRequestQueue.add(request);
    }

}
