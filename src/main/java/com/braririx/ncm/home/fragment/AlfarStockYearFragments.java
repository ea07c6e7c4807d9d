/*
 * Shows a paged list of yearly income entries with pull-to-refresh and load-more. It follows the
 * same flow as the monthly fragment but sends reqtype year. onCreateView inflates the view,
 * setViews wires the refresh header, RecyclerView and adapter and starts one automatic refresh,
 * and initData installs the listeners that call execGetAlfarList. Successful responses replace or
 * extend the adapter rows, and the page counter is restored when a load-more does not succeed. Row
 * taps are routed by the stored user_version value.
 */
package com.braririx.ncm.home.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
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

public class AlfarStockYearFragments extends PageFragment {
    /**
     * Assigned in onAttach and set back to null in onDetach.
     */
    private MainTab_twoActivity mActivity;
    private RequestQueue mRequestQueue;
    int start = 1;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private RevenueListAdapter mRevenueListAdapter;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * onDestroyView sets this back to true, so each re-created view triggers one automatic
     * refresh.
     */
    private boolean isFirstEnter = true;
    private List<GameItem.DATABean> list;
    /**
     * Page index sent as start. It is 1 after a refresh and goes up by one on each load-more.
     */
    private int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainTab_twoActivity, otherwise ClassCastException is
        // thrown.
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstEnter = true;
    }

    public static AlfarStockYearFragments newInstance() {
        return new AlfarStockYearFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the monthly list, so it relies on the same refreshLayout and
        // recyclerView ids.
        View view = inflater.inflate(R.layout.alfar_fragment_month, container, false);
        setViews(view);
        setListeners();
        // initData needs the mRefreshLayout that setViews has just assigned.
        initData();
        return view;
    }

    private void setViews(View view) {
        //刷新
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        Date lastUpdateTime = new Date(System.currentTimeMillis());
        // 随机偏移，最多一周（毫秒）
        int offset = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        lastUpdateTime = new Date(lastUpdateTime.getTime() - offset);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(lastUpdateTime);
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        ImageView progressView = (ImageView) mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS);
        mDrawableProgress = progressView.getDrawable();
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        View rvView = view.findViewById(R.id.recyclerView);
        mRevenueListAdapter = new RevenueListAdapter(mActivity);
        mRevenueListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {

                // With no stored user_version the default 1 applies and the register prompt
                // appears. Values 1 and 2 prompt, 5 opens ServicePayActivity with 1.0 and "dd",
                // and any other value opens AIStockActivity.
                if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 ||
                        MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 5) {
                    ServicePayActivity.intentMe(getActivity(), 1.0, "dd");
                } else {
                    // Only the tapped row's code and name are passed on to the stock screen.
                    BaseStockInfo baseStockInfo = new BaseStockInfo();
                    baseStockInfo.setStockCode(mRevenueListAdapter.getItem(position).getStock_code_type());
                    baseStockInfo.setStockName(mRevenueListAdapter.getItem(position).getStock_name());
                    AIStockActivity.intentMe(getActivity(), baseStockInfo);
                }

            }
        });

        if (rvView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) rvView;
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(mRevenueListAdapter);
            mRecyclerView = recyclerView;
        }

        if (isFirstEnter) {
            isFirstEnter = false;
            // Begins a refresh without a user pull, which leads to the refresh listener fetching
            // page 1.
            mRefreshLayout.autoRefresh();
        }
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * 提示注册对话框
     */
    private void alertToRegist() {
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("权限不足，请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens WXEntryActivity; cancelling just dismisses the dialog.
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        getActivity().startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    //下拉刷新上拉加载
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;

    private void refreshOrLoadMore() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                execGetAlfarList(page, REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only the last received page is checked, so fewer than 20 rows means the end. For
                // example, a 7-row page makes the next pull show the toast and stop load-more.
                // With mDatas still null, the next page is requested.
                if (mDatas != null && mDatas.size() < 20) {
                    Toast.makeText(mActivity, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Incremented ahead of the request; the failure paths decrement it so the same
                    // page is retried.
                    page = page + 1;
                    execGetAlfarList(page, LOADMORE);

                }
            }
        });
    }

    private void initData() {

        refreshOrLoadMore();
    }

    private void setListeners() {

    }

    @Override
    public void onPageSelected() {

    }

    /**
     * Rows from the latest successful response only; the load-more check uses its size.
     */
    public List<AlafrStockItem.ListBean> mDatas;

    //AI炒股接口
    private void execGetAlfarList(int page, final int refreshTag) {
        // Both callbacks arrive on the main thread through the shared Volley queue, so they update
        // views directly.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        UrlBuilder urlBuilder = new UrlBuilder();
        // start is a page number, not an offset; limit 20 and reqtype year select 20 rows of the
        // yearly list.
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/getIncomeList")
                .append("limit", "20")
                .append("start", page)
                .append("reqtype", "year")
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
        JsonObjectRequest json = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String alfam = response.toString();
                        AlafrStockItem requestInfo = new Gson().fromJson(alfam, AlafrStockItem.class);
                        List<AlafrStockItem.ListBean> mdatas = requestInfo.getList();
                        // A result other than "1" is treated like a network failure.
                        if (requestInfo.getResult().equals("1")) {
                            if (refreshTag == REFRESH) {
                                mRefreshLayout.finishRefresh();
                                // Re-enables the load-more footer if an earlier load-more had
                                // switched it to no-more-data.
                                mRefreshLayout.resetNoMoreData();
                                // Refresh replaces the list, while load-more adds the new rows
                                // after the existing ones.
                                mRevenueListAdapter.clear();
                            }
                            if (refreshTag == LOADMORE) {
                                mRefreshLayout.finishLoadMore();
                            }
                            mRevenueListAdapter.addAll(mdatas);
                            // Updated after the rows are added, so the next load-more check sees
                            // the size of this page.
                            mDatas = mdatas;

                        } else {
                            // A failed refresh closes the header but keeps the rows already on
                            // screen.
                            if (refreshTag == REFRESH) {
                                mRefreshLayout.finishRefresh();
                            }
                            if (refreshTag == LOADMORE) {
                                // The field is reached through the outer instance because the
                                // parameter page hides it. If page 4 fails, the field returns to
                                // 3, so the next pull requests 4 again.
                                AlfarStockYearFragments.this.page = AlfarStockYearFragments.this.page - 1;
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley errors end the same way as a non-"1" result, without changing the
                        // rows shown.
                        if (refreshTag == REFRESH) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (refreshTag == LOADMORE) {
                            AlfarStockYearFragments.this.page = AlfarStockYearFragments.this.page - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });

        mRequestQueue.add(json);
    }


}
