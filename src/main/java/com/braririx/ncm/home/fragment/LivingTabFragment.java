/*
 * Shows one author's live-cast posts as a paged list with pull-to-refresh and load-more.
 * newInstance puts the author id into the arguments, and initBundle reads it back into mUserId.
 * initData sets up the adapter and then calls autoRefresh, which reaches onRefresh and requests
 * page 1. requestData sends a Volley GET and parses the reply with Gson. Page 1 replaces the
 * adapter contents; later pages append to them, and mPage only moves forward after a successful
 * reply. A click either shows a register-or-login dialog, when the stored UserType is "1", or
 * opens the item's content URL in TouGuWebViewActivity.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.LivingMasterAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.markets.activity.TouGuWebViewActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LivingTabFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key that newInstance writes and initBundle reads; both must use the same key for
     * the author id to arrive.
     */
    private static final String ARG_USERID = "userId";
    private String mUserId;
    /**
     * Next page that load-more will request; it starts at 1. It is only set after a reply whose
     * result is "1": after page 1 succeeds it becomes 2. A failed or rejected request leaves it
     * unchanged, so the next load-more asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Holds the most recently parsed reply; injectDataToViewPager reads its list right after
     * onResponse sets it.
     */
    private LivingListBean mLivingListBean;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LivingMasterAdapter mLivingMasterAdapter;

    public LivingTabFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given author.
     *
     * @param param1 Author user id.
     * @return A new instance of fragment LivingTabFragment.
     */
    public static LivingTabFragment newInstance(String param1) {
        // The id travels in the arguments Bundle rather than a constructor parameter, so the value
        // is read again in initBundle whenever the fragment is built.
        LivingTabFragment fragment = new LivingTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USERID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments mUserId stays null and is passed as-is into the authorid query
        // parameter.
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_USERID);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = root.findViewById(R.id.refreshLayout);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        // The layout's title bar belongs to the more-comments page; as a tab nothing listens to it.
        ((View) root.findViewById(R.id.tetle_back).getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mLivingMasterAdapter = new LivingMasterAdapter(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mLivingMasterAdapter);
        mLivingMasterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, long l) {
                Log.e("TAG ","这里是访客还是用户111："+ MPreferences.getInstance(getContext())
                        .getInt("user_version", 1));

                Log.e("TAG ","这里是访客还是用户222："+ MPreferences.getInstance(MyApplication.getInstance())
                        .getString("UserType",""));
                // The two Log calls above only print preference values. This check alone decides
                // between the dialog and opening the post.
                if (MPreferences.getInstance(MyApplication.getInstance()).getString("UserType","").equals("1")){
                    alertToRegist();
                }else {
                    // The adapter holds every loaded page, so read the clicked item from it
                    LivingListBean.DataBean.ListBean item =
                            mLivingMasterAdapter.getItem(i);
                    Intent intentWebView = new Intent(getActivity(), TouGuWebViewActivity.class);
                    intentWebView.putExtra("title",item.getAuthor());
                    // The item's content URL is concatenated directly onto the main server
                    // address, so it is expected to be a path on that server.
                    intentWebView.putExtra("url", ServerManager.getInstance().getMainServer()+item.getContenturl());
                    startActivity(intentWebView);
                }
            }
        });
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Load-more stays off while the list is shorter than the screen, so a short first page
        // does not trigger a page-2 request on its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // This fires onRefresh, which calls requestData(1), so the first load happens here. It has
        // to come after the adapter is attached, because the response handler uses it.
        mRefreshLayout.autoRefresh();
    }
    private void alertToRegist(){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens WXEntryActivity for sign-up or login. The
                        // negative button does nothing beyond the dialog's default dismissal.
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        getActivity().startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alertDialog.show();
    }
    public void requestData(final int page) {
        // Builds the GET URL with authorid and page as query parameters on the /Forum/LiveCast
        // path.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCast")
                .append("authorid", mUserId)
                .append("page", page)
                .build();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Page 1 is a refresh, so the old rows are cleared before the new ones are added
                // and the list is replaced. Any other page only stops the load-more indicator and
                // keeps the existing rows.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    mLivingMasterAdapter.clear();
                }else {
                    mRefreshLayout.finishLoadMore();
                }
                Gson gson = new Gson();
                mLivingListBean = gson.fromJson(response,LivingListBean.class);
                // Only result "1" counts as success. Any other result adds no rows and keeps mPage
                // as it was.
                if ("1".equals(mLivingListBean.getResult())){
                    // mPage is derived from the page that was answered, not incremented. A reply
                    // for page 3 sets it to 4 regardless of its previous value.
                    mPage = page + 1;
                    injectDataToViewPager();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG ", "LiveCast request failed", error);
                // Whichever indicator this request started is stopped, so the layout does not keep
                // spinning after a failure.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        JVolley.getVolley(getContext()).addToRequestQueue(stringRequest);
    }
    private void injectDataToViewPager() {
        // Appends to the adapter; for page 1 the clear in onResponse has already emptied it.
        mLivingMasterAdapter.addAll(mLivingListBean.getData().getList());
        mRecyclerView.setAnimation(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page stored after the last successful reply.
        requestData(mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh always restarts from page 1, which also clears the list when the reply
        // arrives.
        requestData(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_tab;
    }
}
