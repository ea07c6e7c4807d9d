/*
 * Shows a paged list of stocks from the main server's income list endpoint and lets the user open
 * a stock's details, depending on a stored user version. onCreate builds the views and refresh
 * header, attaches the list adapter and starts an automatic refresh. initData then registers the
 * pull-down and pull-up listeners. Both listeners call execGetAlfarList with a page number and a
 * REFRESH or LOADMORE tag. The Volley response either clears or extends the adapter and ends the
 * matching indicator. The page field is the state shared between the listeners and each request.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.fragment.AlfarStockMonthFragments;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.markets.activity.StockDetailsActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * 最佳选择
 */
public class BestChoiceActivity extends BaseActivity {
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RevenueListAdapter mRevenueListAdapter;
    private RecyclerView mRecyclerView;
    int start = 1;
    private RefreshLayout mRefreshLayout;
    /**
     * Tags passed through execGetAlfarList so the response and error callbacks know whether to end
     * the refresh or the load-more indicator, and whether to clear the adapter first.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private RequestQueue mRequestQueue;
    /**
     * Guards the automatic refresh in setViews so it starts at most once per activity instance.
     */
    private boolean isFirstEnter = true;
    /**
     * Reset to 1 on each pull-down and incremented before each page request; execGetAlfarList
     * sends it as the start parameter.
     */
    private int page = 1;//当前分页的页码，从1开始计数
    /**
     * Read by the pull-up listener: a size below 20 stops further page requests.
     */
    private List<GameItem.DATABean> list;
    public List<AlafrStockItem.ListBean> mDatasYPH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.discovery_activity_best_chocie);
        setViews();
        // setViews must run first so that mRefreshLayout exists before initData attaches listeners
        // to it.
        initData();
    }
    /**
     * Starts this activity from the given activity without any extras.
     */
    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity,BestChoiceActivity.class));
    }
    private void setViews() {

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        Random random = new Random();
        // A random offset below one week in milliseconds (7*24*60*60*1000 = 604,800,000, which
        // fits in an int) is subtracted from now, so the header shows a last-update time somewhere
        // in the past seven days.
        final int deltaWeek = random.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deltaWeek));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        ImageView progressView = mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS);
        mDrawableProgress = progressView.getDrawable();
        // If the progress image is layered, only its first layer is kept as the progress drawable.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        View recyclerView = findViewById(R.id.recyclerView);
        mRevenueListAdapter = new RevenueListAdapter(BestChoiceActivity.this);
        mRevenueListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                // Positions 0, 1 and 2 open the stock details with no check; from position 3 on,
                // the stored user_version decides.
                if (position <= 2) {//前三项可直接查看

                    // The tapped row's stock code and name are copied into a BaseStockInfo, which
                    // StockDetailsActivity receives.
                    BaseStockInfo mBase = new BaseStockInfo();
                    mBase.setStockCode(mRevenueListAdapter.getItem(position).getStock_code_type());
                    mBase.setStockName(mRevenueListAdapter.getItem(position).getStock_name());
                    StockDetailsActivity.intentMe(BestChoiceActivity.this, 0, mBase, false);
                } else {//其余项按用户版本判断权限
                    // user_version defaults to 1 when nothing is stored, so such a user gets the
                    // registration dialog. Version 5 goes to the payment page, and any other
                    // value, for example 3 or 4, opens the details as for the first three rows.
                    if (MPreferences.getInstance(BestChoiceActivity.this).getInt("user_version", 1) == 1 ||
                            MPreferences.getInstance(BestChoiceActivity.this).getInt("user_version", 1) == 2) {
                        //去注册
                        alertToRegist();
                    } else if (MPreferences.getInstance(BestChoiceActivity.this).getInt("user_version", 1) == 5) {
                        //去付费
                        ServicePayActivity.intentMe(BestChoiceActivity.this, 1, "dd");
                    } else {
                        BaseStockInfo mBase = new BaseStockInfo();
                        mBase.setStockCode(mRevenueListAdapter.getItem(position).getStock_code_type());
                        mBase.setStockName(mRevenueListAdapter.getItem(position).getStock_name());
                        StockDetailsActivity.intentMe(BestChoiceActivity.this, 0, mBase, false);
                    }

                }
            }
        });
        // The adapter and a vertical LinearLayoutManager are attached only when the found view is
        // a RecyclerView, and mRecyclerView is assigned only in that case.
        if (recyclerView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) recyclerView;
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(mRevenueListAdapter);
            mRecyclerView = rv;
        }
        // Starting the refresh fires the pull-down listener, which loads page 1; the listeners
        // themselves are registered afterwards by initData.
        if (isFirstEnter) {
            isFirstEnter = false;
            mRefreshLayout.autoRefresh();
        }
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 权限不足，跳转注册
     */
    private void alertToRegist() {
        // The positive button opens WXEntryActivity to register or log in; the negative button
        // does nothing beyond closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BestChoiceActivity.this);
        builder.setTitle("提示");
        builder.setMessage("权限不足，请注册或登录手机账号再访问");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(BestChoiceActivity.this, WXEntryActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void setListeners() {
    }

    private void refreshOrLoadMore() {
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always restarts at page 1, and the REFRESH tag makes the response
                // clear the adapter before adding the new rows.
                page = 1;
                execGetAlfarList(page, REFRESH);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //列表数据不足时，不去后台加载
                if (list != null && list.size() < 20) {
                    // The layout is put in its no-more-data state. A later successful refresh
                    // undoes this through resetNoMoreData.
                    Toast.makeText(BestChoiceActivity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Otherwise the page number is advanced before the request, so pages go 1, 2,
                    // 3, and each is requested with the LOADMORE tag.
                    page = page + 1;
                    execGetAlfarList(page, LOADMORE);
                }
            }
        });
    }

    private void initData() {
                // Only registers the refresh and load-more listeners; the first data arrives
                // through the automatic refresh.
                refreshOrLoadMore();
    }

    private void execGetAlfarList(final int start, final int refreshTag) {
            // Every request goes through the application-wide Volley queue.
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
            UrlBuilder builder = new UrlBuilder();
            // Builds the URL for a page of 20 rows. start carries the page number passed in, so
            // page 3 is sent as start=3 with limit=20.
            final String url = builder
                    .setHost(ServerManager.getInstance().getMainServer())
                    .setPath("/Ai/getIncomeList")
                    .append("limit", "20")
                    .append("start", start)
                    .append("reqtype", "month")
                    .append("apiversion", "1.0")
                    .append("terminaltype", "android")
                    .build();

            // A GET request with no body. Volley delivers both callbacks on the main thread, so
            // the refresh layout and adapter are changed directly in them.
            final JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The JSON object is turned back into text so Gson can map it onto
                    // AlafrStockItem.
                    String aa = response.toString();

                    AlafrStockItem alafrStockItem = new Gson().fromJson(aa, AlafrStockItem.class);
                    final List<AlafrStockItem.ListBean> list = alafrStockItem.getList();
                    // Only a result of "1" changes the list. Any other value leaves the adapter
                    // unchanged and only ends the indicator.
                    if (alafrStockItem.getResult().equals("1")) {
                        // On refresh, the adapter is cleared and the no-more-data state reset
                        // before the new rows are added, so pulling down after the end of the list
                        // re-enables pulling up.
                        if (refreshTag == REFRESH) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.resetNoMoreData(); //恢复上拉状态
                            mRevenueListAdapter.clear();
                        }
                        if (refreshTag == LOADMORE) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // Rows replace the cleared list on refresh, or are appended after the
                        // existing rows on load more.
                        mRevenueListAdapter.addAll(list);
                    } else if (refreshTag == REFRESH) {
                        mRefreshLayout.finishRefresh();
                    } else if (refreshTag == LOADMORE) {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or parse error only ends the indicator that started the request;
                    // page keeps the value it was advanced to.
                    Log.e("TAG", error.getMessage(), error);
                    if (refreshTag == REFRESH) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (refreshTag == LOADMORE) {
                        mRefreshLayout.finishLoadMore();
                    }
                }

            });
            mRequestQueue.add(request);
        }
    /**
     * Static factory that returns a new AlfarStockMonthFragments with no arguments set.
     */
    public static AlfarStockMonthFragments newInstance() {
            AlfarStockMonthFragments fragment = new AlfarStockMonthFragments();
            return fragment;
        }
}
