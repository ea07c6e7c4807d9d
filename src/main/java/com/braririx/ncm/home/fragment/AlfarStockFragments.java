/*
 * Hosts two child pages, one for month and one for year, in a shared container and switches
 * between them with a radio group; a "more" row opens an intro screen. onCreateView finds the
 * views, sets the listeners, and creates the child FragmentManager, in that order. On a fresh
 * start it then checks the month button, and the checked-change listener calls switchTab.
 * switchTab hides both tagged children, adds the chosen one the first time it is needed, shows it,
 * and records its tag in the static sCurTag. execGetAlfarList fetches a page of ten income entries
 * and appends them to mDatas.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.activity.AlfarIntroActivity;
import com.braririx.ncm.home.adapter.AlfarStockFragmentsAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlfarStockFragments extends PageFragment implements View.OnClickListener {
    private static final String TAG = "AlfarStockFragments";

    public static final String ID_MONTH_FRAGMENT = "month_fragment";
    public static final String ID_YEAR_FRAGMENT = "year_fragment";
    /**
     * Static, so it is shared by every instance and outlives this fragment; it is empty until the
     * first switchTab and then holds the tag of the tab shown most recently.
     */
    public static String sCurTag = "";

    private MainTab_twoActivity mActivity;
    private FragmentManager mFm;
    private FragmentTransaction mFt;
    private Fragment mFgNews, mFgNotice;
    private Fragment mCurFragment;
    private PullToRefreshListView mCvPTR;
    private AlfarStockFragmentsAdapter mAdapter;
    private ListView mLvPTR;
    private RadioGroup mRgTab;
    private RadioButton mRbMonth;
    private RadioButton mRbYear;
    private LinearLayout mLlMore;
    public List<AlafrStockItem.ListBean> mDatas;
    private RequestQueue mRequestQueue;
    int start = 1;

    public AlfarStockFragments() {

    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a MainTab_twoActivity; onClick
        // passes this reference on, and it is null after onDetach.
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
        View view = inflater.inflate(R.layout.alfar_fragment_intross, container, false);
        initArgument();
        setViews(view);
        setListeners();
        // initData creates mFm; it must run before initUIState, because checking a button calls
        // switchTab, which uses mFm.
        initData();
        // Only a fresh creation selects a tab here; on recreation the child FragmentManager brings
        // back children under their tags, and switchTab finds them by tag rather than adding
        // copies.
        if (savedInstanceState == null) {
            initUIState();
        }

        return view;
    }

    /**
     * 初始化UI显示状态
     */
    private void initUIState() {
        // setChecked fires the listener attached in setListeners, so the month child is created
        // and shown here; this depends on setListeners having run first.
        mRbMonth.setChecked(true);
    }

    private void initData() {
        mFm = getChildFragmentManager();
        mDatas = new ArrayList<>();
    }

    private void initArgument() {

    }

    private void setListeners() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
        mLlMore.setOnClickListener(this);
    }

    private void switchTab(int checkedId) {
        mFt = mFm.beginTransaction();
        // Both known children are hidden before one is shown, so at most one is visible in the
        // container.
        hideAllFragment(mFt);

        if (checkedId == R.id.rb_month) {
            // A lookup by tag reuses an existing child. A new instance is added only when none
            // exists, so tapping month twice leaves one month child.
            mFgNotice = mFm.findFragmentByTag(ID_MONTH_FRAGMENT);
            if (mFgNotice == null) {
                mFgNotice = AlfarStockMonthFragments.newInstance();
                mFt.add(R.id.ll_fragment_container, mFgNotice, ID_MONTH_FRAGMENT);
            }
            mCurFragment = mFgNotice;
            sCurTag = ID_MONTH_FRAGMENT;
        }

        if (checkedId == R.id.rb_year) {
            mFgNews = mFm.findFragmentByTag(ID_YEAR_FRAGMENT);
            if (mFgNews == null) {
                mFgNews = AlfarStockYearFragments.newInstance();
                mFt.add(R.id.ll_fragment_container, mFgNews, ID_YEAR_FRAGMENT);
            }
            mCurFragment = mFgNews;
            sCurTag = ID_YEAR_FRAGMENT;
        }
        // When checkedId matches neither button, mCurFragment keeps its earlier value and that
        // fragment is shown again.
        mFt.show(mCurFragment).commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mCurFragment != null) {
            // Forwards this page's hidden state to the active child, so the child can react when
            // the whole page is hidden or shown.
            mCurFragment.onHiddenChanged(hidden);
        }
    }

    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fg1 = mFm.findFragmentByTag(ID_YEAR_FRAGMENT);
        if (fg1 != null) {
            ft.hide(fg1);
        }
        Fragment fg2 = mFm.findFragmentByTag(ID_MONTH_FRAGMENT);
        if (fg2 != null) {
            ft.hide(fg2);
        }
    }

    private void setViews(View view) {
        mRgTab = (RadioGroup) view.findViewById(R.id.rg_alfar);
        mRbMonth = (RadioButton) view.findViewById(R.id.rb_month);
        mRbYear = (RadioButton) view.findViewById(R.id.rb_year);
        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        mLlMore = (LinearLayout) view.findViewById(R.id.ll_date);
    }

    private void execGetAlfarList(int start) {

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        // Builds a GET URL with limit=10 and start=<start> and reqtype=month; for example, start
        // 11 asks for the ten entries after the first ten, if start is counted by entry.
        String url = builder.setHost(ServerManager.getInstance().getMainServer())

                .setPath("/Ai/getIncomeList")
                .append("limit", "10")
                .append("start", "" + start)
                .append("reqtype", "month")
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();

        JsonObjectRequest request = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String s = response.toString();
                        AlafrStockItem AlafrStockItem = new Gson().fromJson(s, AlafrStockItem.class);
                        List<AlafrStockItem.ListBean> list = AlafrStockItem.getList();
                        // Result "1" appends the page to mDatas instead of replacing it, so
                        // successive calls build up one list, and it ends the pull-to-refresh
                        // spinner. Result "0" changes nothing.
                        if (AlafrStockItem.getResult().equals("1")) {
                            JYBLog.d("AlfarStockFragments+", s);
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mCvPTR.onRefreshComplete();
                        } else if (AlafrStockItem.getResult().equals("0")) {


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; mDatas and the refresh state stay as they
                        // were.
                        Log.e("TAG", error.getMessage(), error);

                    }
                });
        mRequestQueue.add(request);

    }

    public static AlfarStockFragments newInstance() {
        AlfarStockFragments instance = new AlfarStockFragments();
        return instance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the ll_date row reacts; it opens the intro screen using the attached activity.
        if (R.id.ll_date == id) {
            AlfarIntroActivity.intentMe(mActivity);
        }
    }
}
