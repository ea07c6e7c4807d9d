/*
 * Hosts two child fragments, a month list and a year list, in one frame and switches between them
 * with a radio group. onCreateView finds the views, wires the listener and takes the child
 * fragment manager. On a fresh start it checks the month button, which fires the listener and so
 * calls switchTab. switchTab hides both tagged children, then finds the selected one by tag or
 * creates and adds it, and shows it. Because of the tag lookup, children that already exist are
 * reused instead of added twice. The static sCurTag records which tag was selected last.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.home.been.AlafrStockItem;

import java.util.ArrayList;
import java.util.List;

public class RevenueListFragment extends PageFragment {
    private static final String TAG = "RevenueListFragment";
    private MainTab_twoActivity mActivity;
    private RadioGroup mRgTab;
    private RadioButton mRbMonth;
    private RadioButton mRbYear;
    private FrameLayout mFragmentContainer;
    private FragmentManager mFm;
    private FragmentTransaction mFt;
    private Fragment mCurFragment;
    private Fragment mFgNotice;
    private Fragment mFgNews;
    public List<AlafrStockItem.ListBean> mDatas;
    public static final String ID_MONTH_FRAGMENT = "month_fragment";
    public static final String ID_YEAR_FRAGMENT = "year_fragment";
    /**
     * Static, so it is shared by every instance. It holds the tag of the most recently selected
     * child.
     */
    public static String sCurTag = "";

    public RevenueListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the hosting activity to be a MainTab_twoActivity; any other host
        // throws here.
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View revenueView = inflater.inflate(R.layout.fragment_revenue_container, container, false);
        setViews(revenueView);
        setListeners();
        initData();
        // On a restore the child fragments come back through the fragment manager, so the default
        // month selection is not forced again.
        if (savedInstanceState == null) {
            initUIState();
        }
        return revenueView;
    }

    private void initUIState() {
        // Checking the button fires the OnCheckedChangeListener, which runs switchTab and shows
        // the month child. setListeners must therefore run before this.
        mRbMonth.setChecked(true);
    }

    private void initData() {
        // The child manager scopes the tag lookups to fragments inside this container.
        mFm = getChildFragmentManager();
        mDatas = new ArrayList<>();
    }

    private void setListeners() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
    }

    private void switchTab(int checkedId) {
        // Each switch uses a new transaction. Both children are hidden first so that only the
        // selected one ends up visible.
        mFt = mFm.beginTransaction();
        hideAllFragment(mFt);

        if (checkedId == R.id.rb_month) {
            // Looking up the tag before creating reuses an existing month fragment and its state.
            mFgNotice = mFm.findFragmentByTag(ID_MONTH_FRAGMENT);

            if (mFgNotice == null) {
                mFgNotice = AlfarStockMonthFragments.newInstance();
                mFt.add(R.id.fragment_container, mFgNotice, ID_MONTH_FRAGMENT);
            }
            mCurFragment = mFgNotice;
            sCurTag = ID_MONTH_FRAGMENT;
        }
        if (checkedId == R.id.rb_year) {
            mFgNews = mFm.findFragmentByTag(ID_YEAR_FRAGMENT);

            if (mFgNews == null) {
                mFgNews = AlfarStockYearFragments.newInstance();
                mFt.add(R.id.fragment_container, mFgNews, ID_YEAR_FRAGMENT);
            }
            mCurFragment = mFgNews;
            sCurTag = ID_YEAR_FRAGMENT;
        }
        // The show and the hides all go into the same transaction, so they are applied together
        // when it is committed.
        mFt.show(mCurFragment).commit();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes this container's hidden change on to the child that is currently selected.
        if (mCurFragment != null) {
            mCurFragment.onHiddenChanged(hidden);
        }
    }

    private void hideAllFragment(FragmentTransaction ft) {
        // 先获取到由FragmentManager管理的Fragments 判断，防止重叠
        Fragment fgNews = mFm.findFragmentByTag(ID_YEAR_FRAGMENT);
        if (fgNews != null) {
            ft.hide(fgNews);
        }
        Fragment fgNotice = mFm.findFragmentByTag(ID_MONTH_FRAGMENT);
        if (fgNotice != null) {
            ft.hide(fgNotice);
        }
    }

    /**
     * 初始化UI
     */
    private void setViews(View rootView) {
        mRgTab = (RadioGroup) rootView.findViewById(R.id.rg_alfar);
        mRbMonth = (RadioButton) rootView.findViewById(R.id.rb_month);
        mRbYear = (RadioButton) rootView.findViewById(R.id.rb_year);
        mFragmentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_container);
    }
    /**
     * @return A new instance of fragment RevenueListFragment.
     */
    public static RevenueListFragment newInstance() {
        RevenueListFragment fragment = new RevenueListFragment();
        return fragment;
    }
}
