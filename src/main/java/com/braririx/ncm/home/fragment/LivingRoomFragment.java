/*
 * Lists live-cast rooms from /Forum/LiveCast, page by page, in a swipe-to-load layout, and opens
 * LiveActivity for a tapped room. initData requests page 1 and the /Forum/TopLiveCast data
 * together. The RecyclerView receives its layout manager and adapter only when the second request
 * finishes, whether it succeeds or fails. onRefresh restarts at page 1. onLoadMore asks for mPage
 * only while it does not exceed the page value in the last list response.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.LivingRoomAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.been.LivingTodayBannerBean;
import com.braririx.ncm.home.been.LivingTodayBean;
import com.braririx.ncm.home.widget.EmptyLayout;
import com.braririx.ncm.home.widget.swipetoloadmore.OnLoadMoreListener;
import com.braririx.ncm.home.widget.swipetoloadmore.OnRefreshListener;
import com.braririx.ncm.home.widget.swipetoloadmore.SwipeToLoadLayout;
import com.braririx.ncm.me.activity.LiveActivity;

import java.util.ArrayList;

public class LivingRoomFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private LivingRoomAdapter mLivingRoomAdapter;

    private EmptyLayout mEmptyLayout;

    /**
     * Next page to request. Each successful list response increments it, whatever page it was for,
     * and onRefresh resets it to 1. For example, after a refresh loads page 1 it is 2, and a
     * load-more then requests page 2 and leaves it at 3.
     */
    private int mPage = 1;
    private LivingTodayBannerBean mLivingTodayBannerBean;
    /**
     * Latest list response, replaced on every success. onLoadMore compares mPage with its data
     * page value.
     */
    private LivingTodayBean mLivingTodayBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_room;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        mEmptyLayout = (EmptyLayout) root.findViewById(R.id.error_layout);

        mSwipeToLoadLayout =  root.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView =  root.findViewById(R.id.swipe_target);
        mLivingRoomAdapter = new LivingRoomAdapter(mContext, 1);
        mLivingRoomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // Only a header row, when the adapter shows one, takes position 0 and shifts the
                // items down by one. Without one, positions map directly.
                if(position > 0 && mLivingRoomAdapter.getItemCount() > mLivingRoomAdapter.getCount()){
                    position--;
                }

                // The nickname of the row, after the header shift, is what LiveActivity receives.
                LiveActivity.intentMe(((Activity)mContext), mLivingRoomAdapter.getItem(position).getNickname());
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        // When scrolling stops and the list cannot move further down, the layout is switched into
        // its loading-more state.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(!ViewCompat.canScrollVertically(recyclerView, 1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE){

                    mSwipeToLoadLayout.setLoadingMore(true);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The empty layout starts at type 2. Responses later change it to 3 for an empty list, 4
        // for a non-empty one, and 1 on a network error.
        mEmptyLayout.setErrorType(2);
        requestData(1);
        requestBannerData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears whichever indicator is showing when the fragment pauses. A response arriving
        // later clears both again itself.
        if(mSwipeToLoadLayout.isRefreshing()){
            mSwipeToLoadLayout.setRefreshing(false);
        }

        if(mSwipeToLoadLayout.isLoadingMore()){
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void requestData(final int page){

        UrlBuilder builder = new UrlBuilder();

        final String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCast")
                .append("page", page)
                .build();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Gson gson = new Gson();

                // Both indicators are cleared, whichever one started the request.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);

                // Incremented before parsing, so a response with null data still moves to the next
                // page.
                mPage++;

                mLivingTodayBean = gson.fromJson(s, LivingTodayBean.class);

                    // A page-1 response replaces the adapter contents; a later page is appended.
                    if(page == 1){
                        mLivingRoomAdapter.clear();
                    }
                    // getCount covers every loaded page, so type 3 is chosen only when nothing at
                    // all has been loaded.
                    if(mLivingTodayBean.getData() != null){
                        mLivingRoomAdapter.addAll(mLivingTodayBean.getData().getList());

                        if(mLivingRoomAdapter.getCount()==0) {
                            mEmptyLayout.setErrorType(3);
                        }else{
                            mEmptyLayout.setErrorType(4);
                        }
                    }else{
                        // With no data the adapter gets an empty list and the empty layout keeps
                        // its previous type. After a page-1 response this leaves the list empty.
                        mLivingRoomAdapter.addAll(new ArrayList<LivingMasterItemBean>());
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                // mPage and the loaded rows are left unchanged, so the same page can be requested
                // again.
                mEmptyLayout.setErrorType(1);
            }
        });

        JVolley.getVolley(mContext).addToRequestQueue(request);
    }

    public void requestBannerData(){

        UrlBuilder builder = new UrlBuilder();

        final String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/TopLiveCast")
                .build();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Gson gson = new Gson();

                mLivingTodayBannerBean = gson.fromJson(s, LivingTodayBannerBean.class);

                initBannerListData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The list is attached on failure too, so rooms still show when this request
                // fails.
                initBannerListData();
            }
        });

        JVolley.getVolley(mContext).addToRequestQueue(request);
    }


    /**
     * The layout manager and adapter are attached when the banner request completes or fails.
     */
    private void initBannerListData(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mLivingRoomAdapter);
    }

    /**
     * No arguments are set, and initBundle reads none.
     */
    public static LivingRoomFragment newInstance() {
        LivingRoomFragment fragment = new LivingRoomFragment();
        return fragment;
    }

    @Override
    public void onRefresh(){
        // Reset before the request, so a successful response leaves mPage at 2.
        mPage = 1;
        requestData(1);
    }

    @Override
    public void onLoadMore() {
        // Stops without a request until a list response with data has arrived, or once mPage
        // passes the page value. For example, a page value of 3 with mPage at 4 ends load-more
        // without a request.
        if(mLivingTodayBean == null || mLivingTodayBean.getData() == null || mPage > mLivingTodayBean.getData().getPage()){
            mSwipeToLoadLayout.setLoadingMore(false);
            return;
        }
        requestData(mPage);
    }


}
