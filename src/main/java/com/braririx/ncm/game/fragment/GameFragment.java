/*
 * Shows a paged ranking list from a game server in a pull-to-refresh list, appending each page of
 * results as it arrives. onCreateView runs setViews, setListeners and initData in that order.
 * setViews starts a page request on a background thread, and pulling up from the end fetches the
 * next page through the shared start counter. Each response is parsed with Gson into GameItem, and
 * its DATA entries are added to mDatas, the list backing the adapter. The adapter is then
 * refreshed, and the refresh indicator and loading bar are cleared.
 */
package com.braririx.ncm.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.game.adapter.GameFragmentAdapter;
import com.braririx.ncm.game.bean.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = "GameFragment";
    /**
     * Cast in onAttach and set to null in onDetach.
     */
    private MainTab_twoActivity mActivity;

    private PullToRefreshListView mCvPTR;
    /**
     * The inner ListView of the pull-to-refresh view, read from it in initData.
     */
    private ListView mLvPTR;
    private GameFragmentAdapter mAdapter;

    private Fragment mFgNews;
    private Fragment mFgNotice;

    private RadioGroup mRgTab;
    private RadioButton mRbMonth;
    private RadioButton mRbYear;

    private LinearLayout mLlMore;

    private Fragment mCurFragment;

    public static String sCurTag = "";
    private FragmentManager mFm;
    /**
     * Only ever grows: every response adds to it, and the adapter reads this same list.
     */
    public List<GameItem.DATABean> mDatas;
    private ProgressBar mPbLoading;

    /**
     * Fetched again from the application on each request rather than held across requests.
     */
    private RequestQueue mRequestQueue;
    private String mTotal;

    public GameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.game_fragment_list, container, false);
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }


    private void setViews(View rootView) {

        // More pages are loaded when the list is pulled up from the end
        mCvPTR = (PullToRefreshListView) rootView.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.longbd_pb_loading);
        // The thread reads start when it runs, so it requests whatever page number the field holds
        // at that moment (1 on first creation).
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetAlfarList(start);
            }
        }).start();
    }

    private void initData() {
        mFm = getChildFragmentManager();
        mDatas = new ArrayList<>();
        // The adapter gets mDatas itself, so later addAll calls show up after
        // notifyDataSetChanged.
        mAdapter = new GameFragmentAdapter(mActivity, mLvPTR, mDatas);
        mLvPTR = mCvPTR.getRefreshableView();
        mLvPTR.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // start counts pages requested. While it is 10 or less, the pre-increment fetches
                // the next page, so pages 2 through 11 can be requested. For example, start 10
                // requests page 11 and becomes 11, and the next pull just ends the refresh.
                if (start <= 10) {
                    execGetAlfarList(++start);
                    mCvPTR.onRefreshComplete();
                } else {
                    // Posting runs onRefreshComplete on the view's message queue after this
                    // listener callback has returned.
                    mCvPTR.post(new Runnable() {
                        @Override
                        public void run() {
                            mCvPTR.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    private void execGetAlfarList(int curPage) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Requests pagesize=10 and pagenum=curPage with api=rank.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getGametServer())
                .setPath("/reqData/api.php")
                .append("api", "rank")
                .append("pagesize", "10")
                .append("pagenum", Integer.valueOf(curPage))
                .build();
        // With a null request body, this JsonObjectRequest constructor sends a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        Gson gson = new Gson();
                        // The JSONObject is turned back into a string so Gson can map it onto
                        // GameItem.
                        GameItem recordsInfo = gson.fromJson(result, GameItem.class);
                        List<GameItem.DATABean> data = recordsInfo.getDATA();
                        JYBLog.d("GameFragment+",result);
                        // Appends rather than replaces, so fetching the same page twice lists its
                        // entries twice.
                        mDatas.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        mCvPTR.onRefreshComplete();
                        // The loading bar hides on the first response, whether it succeeds or
                        // fails.
                        mPbLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // The error path also ends the refresh, so a failed pull does not leave the list
                // stuck in its refreshing state.
                mCvPTR.onRefreshComplete();
                mPbLoading.setVisibility(View.GONE);
            }

        });
        mRequestQueue.add(request);
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public static GameFragment newInstance() {
        GameFragment fragment = new GameFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is requested here only while mDatas is null. Once initData has created the list,
        // this branch is skipped.
        if (mDatas == null) {
            execGetAlfarList(1);
        }
    }

    private void initArgument() {

    }

    /**
     * Page counter shared by the initial request in setViews and the pull-up listener, starting at
     * 1.
     */
    int start = 1;

}
