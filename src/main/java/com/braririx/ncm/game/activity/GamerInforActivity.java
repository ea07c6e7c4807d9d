/*
 * Shows a game player's current holdings and trade history, for the player whose uid comes in the
 * launching intent. Two GET requests to the game server's tdlog API (tab 1 and tab 3, first page
 * of 10 rows) return JSON arrays. Each row then starts a POST to the stock-code server to fill in
 * its stock name, and a row reaches the list its adapter shows only after that lookup succeeds.
 * initData owns the four lists and the two adapters and replaces them on each refresh. The refresh
 * button queues both requests again.
 */
package com.braririx.ncm.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.game.adapter.GameCcsyFragmentAdapter;
import com.braririx.ncm.game.adapter.GamerLisyAdapter;
import com.braririx.ncm.game.bean.GameDateItem;
import com.braririx.ncm.game.bean.GameHistoryItem;
import com.braririx.ncm.home.activity.AlfarRobotLsjyActivity;
import com.braririx.ncm.home.activity.AlfarRobotSybbActivity;
import com.braririx.ncm.home.been.RobotoHistoryIntroItem;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.home.been.StockCodeItem;
import com.braririx.ncm.home.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clicks on the back text, the two header rows and the refresh button all come to this activity's
 * onClick.
 */
public class GamerInforActivity extends BaseActivity implements View.OnClickListener {
    private String mUid;
    /**
     * Tab 3 rows as parsed from the game server; each one is sent to a name lookup, and none is
     * shown from here directly.
     */
    public List<GameHistoryItem> mDatas;
    /**
     * Tab 3 rows whose name lookup succeeded, in the order the lookups completed; this is the list
     * mAdapter shows.
     */
    private List<GameHistoryItem> mDatass;
    private TextView mTvTitle, mTvBack, mTvIncom, mTvStatusBar,mTvCcsy;
    private ImageView mIvRobot;
    private TextView mTvRobot1Name, mTvRobot1Time, mTvRobotDic, mTvRobot1Money1, mTvRobot1Money2, mTvRobot1Money3, mTvRobot1Money4;
    private PullToRefreshListView mCvPTR1,mCvPTR;
    private ListView mLvNews1,mLvNews;
    private View mCvLoading;
    private GameCcsyFragmentAdapter mAdapter1;
    private GamerLisyAdapter mAdapter;
    private ImageButton mIbLoading;
    private LinearLayout mLlsjy, mLlsybb;
    private String mUrl;
    private EmptyLayout mErrorLayout;
    private RobotoIntroItems.DataBean mRobot1;
    private RequestQueue mRequestQueue;
    private RobotoIntroItems.DataBean.LogsBean mLogsBean;
    private MPreferences mMPreferences;
    private List<StockCodeItem.DataBean> mList;
    private List<RobotoHistoryIntroItem.DataBeanX.DataBean> mData1;
    private Handler mHandler = new Handler();
    private ProgressBar mPbLoading;

    /**
     * Order matters: mUid must be read before setViews, because setViews queues both requests with
     * it. The callbacks fill lists that only initData creates, so they depend on initData having
     * run before any response is delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.gamer_activity_intross);
        mMPreferences = new MPreferences(this);
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    /**
     * Views are told apart by resource id, since one listener serves all four clickable views.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_back == v.getId()) {
            finish();
        } else if (R.id.ll_dates == v.getId()) {
            AlfarRobotSybbActivity.intentMe(this);
        } else if (R.id.ll_date == v.getId()) {
            // This page holds no robot (mRobot1 is never set): the history shown is the player's, by uid.
            AlfarRobotLsjyActivity.intentMe(this, mUid);
        } else if (R.id.ib_refresh == v.getId()) {
            refresh();
            MToast.toast(this, "点击刷新");
        }
    }

    /**
     * Rebuilds the lists and adapters and queues both server requests again; the layout stays.
     */
    public void refresh() {
        initData();
        execGetRobotList(mUid);
        execGetHomeIncomeList(mUid);
    }

    private void initIntentData() {
        mUid = getIntent().getStringExtra("uid");
    }

    /**
     * Fetches the tab 1 rows (holdings) for the given uid as a GET with every parameter in the
     * query string.
     */
    private void execGetRobotList(String uid) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String s = new UrlBuilder().setHost(ServerManager.getInstance().getGametServer())
                .setPath("/reqData/api.php").append("api", "tdlog")
                .append("uid", uid).append("tab", "1")
                .append("pagesize", "10").append("pagenum", "1").build();

        JYBLog.d("GamerInforActivity", s);
        JVolley.getVolley(this).addToRequestQueue(
                new StringRequest(
                        Request.Method.GET, s,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String s1 = response.toString();
                                JsonParser parser = new JsonParser();
                                // The body must be a top-level JSON array; anything else makes
                                // getAsJsonArray throw, and no row is added.
                                JsonArray array = parser.parse(s1).getAsJsonArray();
                                Gson gson = new Gson();
                                for (JsonElement e : array) {
                                    GameDateItem item = gson.fromJson(e, GameDateItem.class);
                                    coursesList.add(item);
                                }
                                // With no holdings, the list view is hidden and the tv_ccsy text
                                // shows "暂无持仓" in its place.
                                if (coursesList == null || coursesList.size() == 0) {
                                    mTvCcsy.setVisibility(View.VISIBLE);
                                    mTvCcsy.setText("暂无持仓");
                                    mCvPTR1.setVisibility(View.GONE);
                                } else {
                                    // One lookup is queued per row: for example, three holdings
                                    // give three POSTs, and mStockDatas grows by one as each
                                    // answer arrives.
                                    for (int i = 0; i < coursesList.size(); i++) {
                                        execGetRobotList(coursesList.get(i), coursesList.get(i).getCODE());
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCvPTR1.onRefreshComplete();
                    }
                }));
    }
    /**
     * 按股票代码获取股票名称
     */
    private void execGetRobotList(final GameDateItem logsBean, final String code) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String s = new UrlBuilder().setHost(ServerManager.getInstance().getScodeServer())
                .setPath("/Trade/StockLimit").build();
        // Unlike the tdlog calls, the stock code is not in the URL; it goes in the POST body
        // through getParams below.
        JVolley.getVolley(this).addToRequestQueue(new StringRequest(
                Request.Method.POST, s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String s1 = response.toString();
                        StockCodeItem stockCode = new Gson().fromJson(s1, StockCodeItem.class);
                        // Only the first match's name is used; an empty result still adds the row,
                        // with "----" as its name.
                        if (stockCode.getData().size() != 0) {
                            JYBLog.d("GamerInforActivity", stockCode.getData().get(0).getStock_name());
                            logsBean.setStock_name(stockCode.getData().get(0).getStock_name());
                        } else {
                            logsBean.setStock_name("----");
                        }
                        // Rows are appended in the order the lookups answer, which need not match
                        // the server's order.
                        mStockDatas.add(logsBean);
                        mAdapter1.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed lookup the row is never added, so a failing code simply drops out of
                // the holdings list.
                mCvPTR1.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> results = new HashMap<>();
                results.put("stock_code", code);
                return results;
            }
        });
    }

    private void setViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_titles);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar the spacer view is sized to the status bar so content
        // starts below it; otherwise the spacer is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mPbLoading = (ProgressBar) findViewById(R.id.longbd_pb_loading);
        mTvCcsy = (TextView) findViewById(R.id.tv_ccsy);
        mErrorLayout = ((EmptyLayout) findViewById(R.id.error_layout));
        mLlsybb = ((LinearLayout) findViewById(R.id.ll_dates));
        mLlsjy = ((LinearLayout) findViewById(R.id.ll_date));
        mIvRobot = ((ImageView) findViewById(R.id.iv_robot));
        mTvRobot1Name = ((TextView) findViewById(R.id.tv_robot_name));
        mTvRobot1Time = ((TextView) findViewById(R.id.tv_robot1_time));
        mTvRobotDic = ((TextView) findViewById(R.id.tv_robot_dic));
        mTvRobot1Money1 = ((TextView) findViewById(R.id.tv_all_money));
        mTvRobot1Money2 = ((TextView) findViewById(R.id.tv_all_money1));
        mTvRobot1Money3 = ((TextView) findViewById(R.id.tv_all_money2));
        mTvRobot1Money4 = ((TextView) findViewById(R.id.tv_all_money3));
        mIbLoading = ((ImageButton) findViewById(R.id.ib_refresh));

        mCvPTR1 = (PullToRefreshListView) findViewById(R.id.cv_ptr1);
        // Pull gestures are turned off on both lists, so they act as plain lists; reloading goes
        // through the refresh button instead.
        mCvPTR1.setMode(PullToRefreshBase.Mode.DISABLED);
        mLvNews1 = mCvPTR1.getRefreshableView();
        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
        mLvNews = mCvPTR.getRefreshableView();
        // The first load is queued here, before setListeners and initData run.
        execGetRobotList(mUid);
        execGetHomeIncomeList(mUid);
    }

    /**
     * Fetches the tab 3 rows (trade history) for the uid, with the same page size and page number
     * as the holdings request.
     */
    private void execGetHomeIncomeList(String uid) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String s = new UrlBuilder().setHost(ServerManager.getInstance().getGametServer())
                .setPath("/reqData/api.php").append("api", "tdlog")
                .append("uid", uid).append("tab", "3")
                .append("pagesize", "10").append("pagenum", "1").build();
        JVolley.getVolley(this).addToRequestQueue(new StringRequest(
                        Request.Method.GET, s,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String s1 = response.toString();
                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(s1).getAsJsonArray();
                                Gson gson = new Gson();
                                for (JsonElement e : array) {
                                    GameHistoryItem user = gson.fromJson(e, GameHistoryItem.class);
                                    mDatas.add(user);
                                }
                                // An empty history starts no lookups, and the lookups are what
                                // normally hide the spinner, so it is hidden here.
                                if (mDatas.size() == 0) {
                                    mPbLoading.setVisibility(View.GONE);
                                }
                                // Each history row gets its own name lookup, for example ten rows
                                // give ten POSTs.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    execGetAlfarList(mDatas.get(i),mDatas.get(i).getCode());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed history request hides the spinner and ends the refresh state of
                        // the holdings list.
                        mPbLoading.setVisibility(View.GONE);
                        mCvPTR1.onRefreshComplete();
                    }
                }));
    }

    /**
     * 按股票代码获取股票名称
     */
    private void execGetAlfarList(final GameHistoryItem dataBean, final String code) {
        // Same stock-name lookup as for holdings, but the result goes into the history list.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        String s = new UrlBuilder().setHost(ServerManager.getInstance().getScodeServer())
                .setPath("/Trade/StockLimit").build();
        JVolley.getVolley(this).addToRequestQueue(new StringRequest(
                Request.Method.POST, s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String s1 = response.toString();
                        StockCodeItem stockCode = new Gson().fromJson(s1, StockCodeItem.class);
                        // An empty data array leaves the row named "----" rather than dropping it.
                        if (stockCode.getData().size()!=0){
                            dataBean.setStock_name( stockCode.getData().get(0).getStock_name());
                        }else {
                            dataBean.setStock_name("----");
                        }
                        // Only rows whose lookup answered reach mDatass, so the shown history can
                        // hold fewer rows than mDatas.
                        mDatass.add(dataBean);
                        // The spinner is hidden by the first lookup that finishes, not after all
                        // of them finish.
                        mPbLoading.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup still hides the spinner and ends the refresh state of the
                // history list.
                mPbLoading.setVisibility(View.GONE);
                mCvPTR.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> results = new HashMap<>();
                results.put("stock_code", code);
                return results;
            }
        });
    }

    /**
     * Returns the first run of digits in content, for example "abc123def45" gives "123"; with no
     * digit it returns an empty string.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Holdings rows that have their stock names, in lookup completion order; this is the list
     * mAdapter1 shows.
     */
    private List<GameDateItem> mStockDatas;
    /**
     * Holdings rows as parsed from the tab 1 response, before any name lookup.
     */
    private List<GameDateItem> coursesList;
    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mLlsybb.setOnClickListener(this);
        mLlsjy.setOnClickListener(this);
        mIbLoading.setOnClickListener(this);

    }

    /**
     * Replaces all four lists with new empty ones and binds fresh adapters to them, so every
     * earlier row leaves the screen even before new data arrives.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mDatass = new ArrayList<>();
        mStockDatas = new ArrayList<>();
        coursesList = new ArrayList<>();
        mAdapter1 = new GameCcsyFragmentAdapter(GamerInforActivity.this, mLvNews1, mStockDatas);
        mLvNews1.setAdapter(mAdapter1);
        mAdapter1.notifyDataSetChanged();

        mAdapter = new GamerLisyAdapter(GamerInforActivity.this, mLvNews, mDatass);
        mLvNews.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The extra key "uid" must match the one initIntentData reads, or the page requests data with
     * a null uid.
     */
    public static void intentMe(BaseActivity me, String uid) {
        Intent intent = new Intent(me, GamerInforActivity.class);
        intent.putExtra("uid", uid);
        me.startActivity(intent);
    }

    /**
     * Loads the image at url through the shared Volley image loader and sets it on view.
     */
    public void displayImage(final ImageView view, final String url) {
        JVolley.getVolley(this).getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse first with isImmediate true and a null
                // bitmap when the image is not cached, which clears the view until the real bitmap
                // arrives.
                view.setImageBitmap(response.getBitmap());
            }

            // On a load error the view keeps whatever image it already had.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the raw history list is cleared here; the adapters' lists are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDatas!=null){
        mDatas.clear();}
    }


}
