/*
 * Shows a pull-to-refresh list of advisors and opens a detail screen when one is tapped. Each
 * refresh (the initial auto-refresh, a pull, or onResume) first fetches the user's info from
 * /Forum/UserInfo. Only if its result is "1" does it store that info and fetch the advisor list
 * from /Forum/IAList. The list reply goes to initBannerListData, which either gives the current
 * adapter a header or swaps in a new header-less adapter, attaches it, and then the rows are
 * cleared and refilled. The stored user info supplies the agreement and replay flags to the header
 * and to every opened item, so it must be set before the list request runs.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.activity.LivingMainActivity;
import com.braririx.ncm.home.adapter.InvestmentAdvisroAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.home.been.NewLivingList;
import com.braririx.ncm.home.widget.EmptyLayout;
import com.braririx.ncm.home.widget.banner.HeaderView;
import com.braririx.ncm.home.widget.banner.NewsHeaderView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvestmentAdvisorFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "InvestmentAdvisorFragme";
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private InvestmentAdvisroAdapter mInvestmentAdvisroAdapter;
    private HeaderView mHeaderView;
    private NewLivingList mInvestmentAdvisorBean;
    private LivingUserInfoBeen mLivingUserInfoBeen;
    private EmptyLayout mEmptyLayout;
    /**
     * Set to true by each MessageEvent received and not reset anywhere in this class.
     */
    private boolean isRefresh = false;

    /**
     * Read once, when the fragment instance is constructed, and 0 when no "user_ID" is stored.
     * Both requests send this value, so a later change to the stored ID is not seen by this
     * instance.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_investment_advisor;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        mEmptyLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initRefreshLayout();
        // Built with 1 here, but initBannerListData may replace it with one built with 0. Every
        // new adapter needs setAdapterListener again, and none is attached to the RecyclerView
        // until the first list reply arrives.
        mInvestmentAdvisroAdapter = new InvestmentAdvisroAdapter(mContext, 1);

        setAdapterListener();
    }

    public void setAdapterListener() {
        //添加监听器
        mInvestmentAdvisroAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // When the adapter shows a header row (any top entry), it takes
                // position 0, so higher positions shift down by one. Without one, positions map
                // directly.
                if (position > 0 && mInvestmentAdvisroAdapter.getItemCount() > mInvestmentAdvisroAdapter.getCount()) {
                    position = position - 1;
                }
                // Example: with a header and 5 list rows, getItemCount is 6 and getCount is 5, so
                // a tap at position 3 reads list index 2.
                NewLivingList.DataBean.ListBean listBean = mInvestmentAdvisorBean.getData().getList().get(position);
                LivingMasterItemBean livingMasterItemBean = new LivingMasterItemBean();
                livingMasterItemBean.setIntroduction(listBean.getIntroduction());
                // These two flags come from the user-info reply, not from the list entry, so every
                // advisor opened carries the same values.
                livingMasterItemBean.setAgreementconfirmed(mLivingUserInfoBeen.getData().getAgreementconfirmed());
                livingMasterItemBean.setAllowreplay(mLivingUserInfoBeen.getData().getAllowreplay());
                livingMasterItemBean.setAgentid(listBean.getAgentid());
                livingMasterItemBean.setUserid(listBean.getUserid());
                livingMasterItemBean.setNickname(listBean.getNickname());
                livingMasterItemBean.setStatus(listBean.getStatus());
                livingMasterItemBean.setTags(listBean.getTags());
                livingMasterItemBean.setFollows(listBean.getFollows());
                livingMasterItemBean.setViews(listBean.getViews());
                livingMasterItemBean.setCertificate(listBean.getCertificate());
                livingMasterItemBean.setIcon(listBean.getIcon());
                // The cast requires the fragment's context to be an Activity.
                LivingMainActivity.intentMe((Activity) mContext, livingMasterItemBean);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // autoRefresh calls onRefresh, which starts the first user-info and list request chain.
        // Load more is switched off right after.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus throws when a subscriber registers twice, so the check lets this run more than
        // once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //定义处理接收的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        JYBLog.d(TAG, "event");
        isRefresh = true;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the whole request chain, on top of the chain started by the
        // auto-refresh.
        requestUserInfo();
    }


    public void requestUserInfo() {

        Log.e("TAG", "1111111111111" + "uid=============================" + "uid:" + uid);
        Log.e("TAG", "1111111111111" + "uid=============================" + "uid:" + uid);
        // Builds the user-info URL on the main server with userid set to the stored uid, for
        // example userid=0 when none is stored.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/UserInfo")
                .append("userid", uid)
                .build();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        LivingUserInfoBeen livingUserInfoBeen = gson.fromJson(response, LivingUserInfoBeen.class);
                        Log.e("TAG", "1111111111111" + "response=============================" + "response:" + response.toString());
                        Log.e("TAG", "mLivingUserInfoBeen.getResult()=============================" + "response:" + livingUserInfoBeen.getResult());
                        //如果返回成功，请求列表数据
                        if ("1".equals(livingUserInfoBeen.getResult())) {
                            mLivingUserInfoBeen = livingUserInfoBeen;
                            requestData();
                        }
                        // At this point requestData has only queued its request, so the indicator
                        // stops before the list reply arrives.
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // A failed user-info request leaves any list already shown in place and only
                // switches the empty layout to state 3.
                mEmptyLayout.setErrorType(3);
            }
        });

        JVolley.getVolley(getContext()).addToRequestQueue(stringRequest);

    }

    public void requestData() {
        // State 2 is set before the list request and is replaced by 3 or 4 in whichever callback
        // runs.
        mEmptyLayout.setErrorType(2);
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/IAList")
                .append("userid", uid)
                .build();

        JYBLog.d(TAG,MyApplication.userId);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        // Each reply replaces the whole bean; there is no paging. Item clicks
                        // index into this latest list, so it must match the rows added below.
                        mInvestmentAdvisorBean = gson.fromJson(response, NewLivingList.class);
                        Log.e("TAG", "response=============================" + "response:" + response.toString());
                        Log.e("TAG", "response=============================" + "response:" + response.toString());
                        // Runs before clear and addAll because it may install a new adapter; the
                        // rows then go into the adapter that is actually attached.
                        initBannerListData();
                        mInvestmentAdvisroAdapter.clear();
                        hideLoading();

                        // When data is null, the adapter gets an empty list and the empty layout
                        // switches to state 3.
                        if (mInvestmentAdvisorBean.getData() != null) {
                            mInvestmentAdvisroAdapter.addAll(mInvestmentAdvisorBean.getData().getList());
                            if (mInvestmentAdvisorBean.getData().getList().size() == 0) {
                                mEmptyLayout.setErrorType(3);
                            } else {
                                mEmptyLayout.setErrorType(4);
                            }

                        } else {
                            mInvestmentAdvisroAdapter.addAll(new ArrayList<NewLivingList.DataBean.ListBean>());
                            mEmptyLayout.setErrorType(3);
                        }

                        // Refreshes the view once, after the header, the clear and the refill are
                        // all done.
                        mInvestmentAdvisroAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                mEmptyLayout.setErrorType(3);
            }
        });
        JVolley.getVolley(mContext).addToRequestQueue(stringRequest);

    }



    private void initBannerListData() {
        if (mInvestmentAdvisorBean != null && mInvestmentAdvisorBean.getData() != null) {

            if (mInvestmentAdvisorBean.getData().getTop().size() != 0) {
                // Reads the user-info flags, which requestUserInfo always stores before it calls
                // requestData.
                mHeaderView = new NewsHeaderView(mContext, mInvestmentAdvisorBean.getData().getTop(), mLivingUserInfoBeen.getData().getAgreementconfirmed(), mLivingUserInfoBeen.getData().getAllowreplay());

                mInvestmentAdvisroAdapter.setHeaderView((NewsHeaderView) mHeaderView);
            }
            // With no top entry, a new adapter built with 0 replaces the current one, so no
            // earlier header is shown.
            if (mInvestmentAdvisorBean.getData().getTop().size() == 0) {
                mInvestmentAdvisroAdapter = new InvestmentAdvisroAdapter(mContext, 0);
                setAdapterListener();

            }
        }
        // Runs on every list reply, even when data is null, in which case the current adapter is
        // kept and reattached with a new layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mInvestmentAdvisroAdapter);
    }


    public static InvestmentAdvisorFragment newInstance() {
        return new InvestmentAdvisorFragment();
    }

    /**
     * Stops the pull-to-refresh indicator. Both requests call it in their success and error
     * callbacks.
     */
    public void hideLoading() {

        mRefreshLayout.finishRefresh();
    }

    public void endLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A manual pull reruns the full chain: user info first, then the list only if that
        // succeeds.
        requestUserInfo();
    }

}
