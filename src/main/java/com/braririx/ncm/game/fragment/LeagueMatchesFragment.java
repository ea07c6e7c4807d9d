/*
 * Shows a ranking list fetched ten rows at a time, with pull-to-refresh and load-more on a
 * RecyclerView. onCreateView builds the widgets, then initData installs the refresh and load-more
 * listeners, which both go through execGetAlfarList. The fields page and list are shared between
 * those listeners and the Volley callbacks: page is the page number of the last request, and list
 * is the last page received. A refresh resets page to 1 and replaces the adapter contents; a
 * load-more raises page and appends. A page shorter than ten rows ends loading.
 */
package com.braririx.ncm.game.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.game.activity.GamerInforActivity;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;
import com.braririx.ncm.home.adapter.LeagueMatchesAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.widget.AppBarStateChangeListener;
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
 * 所有的赛事
 */
public class LeagueMatchesFragment extends PageFragment {
    private static final String TAG = LeagueMatchesFragment.class.getSimpleName();

    /**
     * Mode codes passed to execGetAlfarList; the callbacks compare against the literals 0 and 1,
     * which equal these values.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private InvestmentAdvisorActivity mActivity;
    private TextView mFinish;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private LeagueMatchesAdapter mLeagueMatchesAdapter;
    private AppBarLayout mAppBarLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RequestQueue mRequestQueue;
    /**
     * Rows from the most recent response only, not the whole list. onLoadMore reads its size to
     * decide whether another page can exist.
     */
    private List<GameItem.DATABean> list;
    /**
     * 1-based page number of the last page requested; it is sent as pagenum.
     */
    private int page = 1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an InvestmentAdvisorActivity, or this cast throws; mActivity is used
        // for finish, toasts and the adapter and layout manager.
        mActivity = (InvestmentAdvisorActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops holding the activity after detaching.
        mActivity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.league_matches_fragment, container, false);
        initWidget(layout);
        // initWidget must run first, because initData attaches listeners to mRefreshLayout, which
        // initWidget looks up.
        initData();
        return layout;
    }

    private void initData() {
        refreshOrLoadMore();
    }

    private void initWidget(View info) {
        mFinish = info.findViewById(R.id.tv_finish);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mAppBarLayout = info.findViewById(R.id.layout_appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The finish button is hidden while the app bar is expanded and shown once it
                // collapses; states in between leave it as it was.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    mFinish.setVisibility(View.GONE);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    mFinish.setVisibility(View.VISIBLE);
                }
            }
        });
        mRefreshLayout = info.findViewById(R.id.refreshLayout);
        Random value = new Random();
        // A random offset below 604,800,000 ms (one week). The header therefore starts with a
        // last-update time somewhere in the past seven days.
        int lastTime = value.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - lastTime));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second setTimeFormat call is the one left in effect; it replaces the
        // SimpleDateFormat set just above.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        ImageView progressView = mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS);
        mDrawableProgress = progressView.getDrawable();
        // When the progress image is a layer list, only its first layer is kept.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        View recyclerViewParent = info.findViewById(R.id.recyclerView);
        mLeagueMatchesAdapter = new LeagueMatchesAdapter(mActivity);
        mLeagueMatchesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
              // The clicked row's UID opens the player detail screen; this uses getActivity(),
              // which must be a BaseActivity.
              GameItem.DATABean item=  mLeagueMatchesAdapter.getItem(position);
                GamerInforActivity.intentMe((BaseActivity) getActivity(), item.getUID());
            }
        });
        // The adapter and layout manager are only wired when the view found is really a
        // RecyclerView; otherwise mRecyclerView stays null.
        if (recyclerViewParent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) recyclerViewParent;
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(mLeagueMatchesAdapter);
            mRecyclerView = recyclerView;
        }
        // Auto-refresh on every view creation, since each one starts with a new empty adapter.
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onPageSelected() {

    }

    private void refreshOrLoadMore() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                page = 1;
                execGetAlfarList(page, REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A page shorter than the page size of 10 is taken as the last page. For example,
                // 7 rows means there is no more data; exactly 10 rows means the next page is
                // requested. Before any response, list is null, so loading goes on.
                if (list != null && list.size() < 10) {
                    Toast.makeText(mActivity, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // page is raised before the request; the error callback lowers it again, so a
                    // failed load-more retries the same page.
                    ++page;
                    execGetAlfarList(page, LOADMORE);
                }

            }
        });
    }


    public static LeagueMatchesFragment newInstance() {
        return new LeagueMatchesFragment();
    }


    private void execGetAlfarList(int start, final int isRefresh) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Asks the game server for rank data with pagesize 10 and pagenum set to start.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getGametServer()).setPath("/reqData/api.php")
                .append("api", "rank")
                .append("pagesize", "10")
                .append("pagenum", start)
                .build();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject r) {
                String result = r.toString();
                GameItem item = new Gson().fromJson(result, GameItem.class);
                // Overwrites the shared list with this page's rows, for the next onLoadMore check.
                list = item.getDATA();
                JYBLog.d("GameFragment+", result);
                // On refresh, the old rows are cleared before adding and the no-more-data flag is
                // reset, so load-more works again after reaching the end.
                if (isRefresh == 0) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.resetNoMoreData();
                    mLeagueMatchesAdapter.clear();
                } else if (isRefresh == 1) {
                    mRefreshLayout.finishLoadMore();
                }
                // In both modes this page's rows are appended; after a refresh that means they
                // replace the old contents.
                mLeagueMatchesAdapter.addAll(list);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) {
                Log.e("TAG", err.getMessage(), err);
                // On failure only the indicator is stopped; the rows already shown stay.
                if (isRefresh == 0) {
                    mRefreshLayout.finishRefresh();
                } else if (isRefresh == 1) {
                    --page;
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        mRequestQueue.add(jsObjRequest);
    }
}
