/*
 * Hosts two child fragments in one container and switches between them with a two-button radio
 * group; it also has an edit link and a search button that open other activities. onCreateView
 * binds the views, takes the child fragment manager and wires the listeners. On a fresh start
 * only, it then checks the news button, which fires the radio-group listener and so runs
 * switchTab. switchTab hides every tagged child, reuses or creates the one for the checked button,
 * and records it in mCurFragment and the static sCurTag before committing. The edit link is
 * visible only while the news button is checked.
 */
package com.braririx.ncm.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.news.fragment.NewsFragment;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;

public class AlphaStockAndDiagnoseStockFragment extends Fragment implements View.OnClickListener {
    private RadioGroup mRgTab;
    private RadioButton mRbNotice, mRbNews;
    private FragmentManager mFm;
    private TextView mTvEdit;
    private ImageButton mIbSearch;
    private Fragment mFgNotice, mFgNews;
    /**
     * Child most recently shown by switchTab; stays null until the first switch, which
     * onHiddenChanged and getCurrentNewsItemFragment both guard against.
     */
    private Fragment mCurFragment;
    public static final int MARKET_FRAGMENT = 2;
    public static final int MY_STOCK_FRAGMENT = 1;
    private MainTab_twoActivity mActivity;
    public static final String ID_ALFAR_STOCK_FRAGMENT = "alfar_stock_fragment";
    public static final String ID_DIAGNOSE_STOCK_FRAGMENT = "diagnose_stock_fragment";
    /**
     * Static, so it is shared by every instance and holds the tag of whichever child any instance
     * showed last; it is empty until the first switch.
     */
    public static String sCurTag = "";
    private View mCvLoading;
    private LoadingViewHolder mLoadingHolder;

    public LoadingViewHolder getLoadingHolder() {
        return mLoadingHolder;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainTab_twoActivity or this cast throws ClassCastException; the
        // reference starts activities in onClick and is cleared in onDetach.
        mActivity = (MainTab_twoActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.alfar_diagnose_fragment_main, container, false);
        setViews(root);
        initData();
        setListeners();
        // After a restore the child manager brings back the tagged children itself, but
        // mCurFragment stays null until the user changes tabs.
        if (savedInstanceState == null) {
            initUIState();
        }
        return root;
    }

    private void initUIState() {
        // setChecked fires the listener installed in setListeners, so setListeners must run before
        // this for the first child to be added.
        mRbNews.setChecked(true);
    }

    private void setViews(View root) {
        mTvEdit = (TextView) root.findViewById(R.id.tv_edit);
        mIbSearch = (ImageButton) root.findViewById(R.id.ib_search);
        mCvLoading = root.findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mRgTab = (RadioGroup) root.findViewById(R.id.rg_tab);

        mRbNews = (RadioButton) root.findViewById(R.id.rb_news);
        mRbNotice = (RadioButton) root.findViewById(R.id.rb_notice);

    }
    public void setViewVisibile(boolean tag){
        if (tag){
            mTvEdit.setVisibility(View.VISIBLE);
        }else {
            mTvEdit.setVisibility(View.GONE);
        }

    }

    private void setListeners() {
        mTvEdit.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
    }

    private void initData() {
        mFm = getChildFragmentManager();
    }


    private void switchTab(int checkedId) {
        // Runs after the check has changed, so isChecked already reflects the new selection.
        setViewVisibile(mRbNews.isChecked());
        FragmentTransaction transaction = mFm.beginTransaction();
        // Hiding both tagged children first leaves only the one shown at the end of this
        // transaction visible.
        hideAllFragment(transaction);
        if (checkedId == R.id.rb_news) {
            // Looking up by tag reuses an existing instance. For example, the first news tap adds
            // an AlfarStockFragment under ID_DIAGNOSE_STOCK_FRAGMENT, and later taps only show it
            // again, so no duplicates are added.
            mFgNotice = mFm.findFragmentByTag(ID_DIAGNOSE_STOCK_FRAGMENT);
            if (mFgNotice == null) {
                mFgNotice =  AlfarStockFragment.newInstance();
                transaction.add(R.id.fragment_my_Stock_market_container, mFgNotice, ID_DIAGNOSE_STOCK_FRAGMENT);
            }
            mCurFragment = mFgNotice;
            sCurTag =ID_DIAGNOSE_STOCK_FRAGMENT;
        } else {
            // Any checked id other than rb_news lands here and shows the
            // DiagnoseStockSearchFragment stored under ID_ALFAR_STOCK_FRAGMENT.
            mFgNews = mFm.findFragmentByTag(ID_ALFAR_STOCK_FRAGMENT);
            if (mFgNews == null) {
                mFgNews = DiagnoseStockSearchFragment.newInstance();
                transaction.add(R.id.fragment_my_Stock_market_container, mFgNews, ID_ALFAR_STOCK_FRAGMENT);
            }
            mCurFragment = mFgNews;
            sCurTag = ID_ALFAR_STOCK_FRAGMENT;
        }
        transaction.show(mCurFragment).commit();

    }

    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fragmentAlfar = mFm.findFragmentByTag(ID_ALFAR_STOCK_FRAGMENT);
        if (fragmentAlfar != null) {
            ft.hide(fragmentAlfar);
        }

        Fragment fragmentDiagnose = mFm.findFragmentByTag(ID_DIAGNOSE_STOCK_FRAGMENT);
        if (fragmentDiagnose != null) {
            ft.hide(fragmentDiagnose);
        }
    }

    /**
     * Returns the current child's current item only when its getType equals the requested type;
     * otherwise, or before any child is shown, it returns -1.
     */
    public int getCurrentNewsItemFragment(int newsItemFragmentType) {
        if (mCurFragment == null) {
            return -1;
        }
        if (((NewsFragment)mCurFragment).getType() == newsItemFragmentType) {
            return ((NewsFragment)mCurFragment).getCurrentItem();
        }
        return -1;
    }

    /**
     * A value of 1 checks the news button and any other value checks the notice button; the check
     * change then runs switchTab through the listener.
     */
    public void checkFragment(int ItemFragmentType) {
        if (MY_STOCK_FRAGMENT == ItemFragmentType) {
            mRbNews.setChecked(true);
        } else {
            mRbNotice.setChecked(true);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Passes the hidden state on to the visible child, so it learns when this container is hidden
     * or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mCurFragment != null) {
            mCurFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                MyStockEditActivity.intentMe(mActivity);
                break;
            case R.id.ib_search:
                StockSearch_TwoActivity.intentMe(mActivity);
                break;
        }
    }

    /**
     * Sets an empty arguments bundle; nothing here reads it.
     */
    public static AlphaStockAndDiagnoseStockFragment newInstance() {
        AlphaStockAndDiagnoseStockFragment newsFragment = new AlphaStockAndDiagnoseStockFragment();
        Bundle bundle = new Bundle();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }
}
