/*
 * Shows a list of live broadcasts from the main server in a RecyclerView and fetches it again on
 * every resume and every refresh callback. requestData sends a GET request and parses the JSON
 * body with Gson. When the result is "1", it stores the bean, clears the adapter and refills it.
 * The empty-state layout is shown when the list is empty, when the result is anything else, or
 * when the request fails. Item clicks read the stored bean by row position, and a stored
 * "user_version" preference decides whether the click opens a registration prompt or a
 * WebViewActivity for that item. initWidget assigns the view fields that initData, requestData and
 * its callbacks use.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.HotLivingAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.HotLivingBeen;
import com.braririx.ncm.markets.activity.WebViewActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HotLivingFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private HotLivingAdapter mHotLivingAdapter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private HotLivingBeen mLivingListBean;
    private RelativeLayout error_kong;

    /**
     * The arguments bundle is empty but set, so getArguments() returns a non-null Bundle for
     * instances made here.
     */
    public static HotLivingFragment newInstance() {
        HotLivingFragment fragment = new HotLivingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_living;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fetch. The adapter is cleared only when a response is accepted, so
        // the rows already shown stay visible until then.
        requestData();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        error_kong = (RelativeLayout) root.findViewById(R.id.error_kong);

    }

    /**
     * Turns load-more off, so the refresh layout offers only pull-to-refresh. autoRefresh starts a
     * refresh at once, which reaches onRefresh and then requestData.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void initData() {
        super.initData();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mHotLivingAdapter = new HotLivingAdapter(getContext(), 0);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mHotLivingAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mHotLivingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {

                // The preference defaults to 1 when missing, so a user with no stored value also
                // gets the prompt. Only values other than 1 and 2 open the item.
                if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 || MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else {
                    Log.e("TAG", "mLivingListBean热门直播URl====" + mLivingListBean.getResult());
                    Log.e("TAG", "mLivingListBean热门直播URl3333333333====" + ServerManager.getInstance().getMainServer() + mLivingListBean.getData().getList().get(position).getContenturl());
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The position indexes the same list that injectDataToViewPager gave the
                    // adapter, so rows and entries line up. Example: tapping the third row gives
                    // position 2, and the URL becomes the main server followed by
                    // list.get(2).getContenturl().
                    intent.putExtra("title", mLivingListBean.getData().getList().get(position).getAuthor());
                    intent.putExtra("url", ServerManager.getInstance().getMainServer() + mLivingListBean.getData().getList().get(position).getContenturl());
                    startActivity(intent);

                }

            }

        });

    }

    /**
     * The positive button starts WXEntryActivity through the host activity. The negative button
     * has an empty handler, so the dialog is only dismissed.
     */
    private void alertToRegist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        getActivity().startActivity(intent);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh refetches the whole list; the request has no page parameter.
        requestData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }


    /**
     * Fetches /Forum/TopLiveCast from the main server. Only a successful response replaces
     * mLivingListBean; failed ones leave it as is.
     */
    public void requestData() {
        // The URL is the main server host plus a fixed path, with no query parameters.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/TopLiveCast")
                .build();
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which is why the logging and the
                        // check below test bean for null.
                        HotLivingBeen bean = gson.fromJson(response, HotLivingBeen.class);
                        Log.e("TAG", "mLivingListBean热门直播====" + (bean == null ? null : bean.getResult()));
                        Log.e("TAG", "mLivingListBean热门直播====" + (bean == null ? null : bean.getResult()));
                        Log.e("TAG", "mLivingListBean。size====" + (bean != null && bean.getData() != null && bean.getData().getList() != null ? bean.getData().getList().size() : 0));
                        // Comparing with the literal "1" first also treats a null result as a
                        // failure and avoids a null dereference.
                        if (bean != null && "1".equals(bean.getResult())) {
                            mLivingListBean = bean;
                            // Clearing before adding makes each accepted response replace the rows
                            // instead of appending a second copy.
                            mHotLivingAdapter.clear();
                            injectDataToViewPager();
                            // An accepted response with zero entries still shows the empty-state
                            // layout.
                            if (mLivingListBean.getData().getList().size() > 0) {
                                error_kong.setVisibility(View.GONE);
                            } else {
                                error_kong.setVisibility(View.VISIBLE);
                            }
                        } else {
                            error_kong.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the rows already shown stay in the
                        // adapter, and the empty-state layout is made visible over them.
                        error_kong.setVisibility(View.VISIBLE);
                    }
                });
        JVolley.getVolley(getContext()).addToRequestQueue(strReq);
    }

    /**
     * Adds every entry of the stored bean's list, which requestData has just made the accepted
     * response, to the adapter. It then removes any view animation set on the RecyclerView.
     */
    private void injectDataToViewPager() {
        mHotLivingAdapter.addAll(mLivingListBean.getData().getList());
        mRecyclerView.setAnimation(null);
    }

}
