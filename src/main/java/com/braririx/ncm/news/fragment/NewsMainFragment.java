/*
 * Hosts three child fragments behind a radio tab bar: a news list (NewsFragment type 1), a notice
 * list (type 2) and a stock search. Checking a radio button runs switchTab, which hides every
 * child it finds by tag, reuses or creates the chosen child and shows it in one transaction, then
 * records it in mCurFragment and the static sCurTag. getCurrentNewsItemFragment and checkFragment
 * let the host read and drive which list page is showing.
 */
package com.braririx.ncm.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braririx.ncm.R;

public class NewsMainFragment extends Fragment {

    // 消息Fragment的标签
    public static final String ID_NEWS_FRAGMENT = "news_fragment";

    // 公告Fragment的标签
    public static final String ID_NOTICE_FRAGMENT = "notice_fragment";

    // 搜索股票Fragment的标签
    public static final String ID_SEARCH_STOCK = "search_stock";

    // 当前fragment标签
    public static String sCurTag = "";
    // 当前fragment
    private Fragment mCurFragment;
    private Activity ctx;
    private FragmentManager mFm;
    private RadioGroup mRgTab;
    private RadioButton mRbNews; // 消息
    private RadioButton mRbNotice; // 公告
    private RadioButton mRbSearchStock; // 搜索
    private Fragment mFgNews; // 消息
    private Fragment mFgNotice; // 公告
    private Fragment mSearchStock; // 搜索
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_main, container, false);
        // Order matters: initData sets mFm and setListeners installs the listener before
        // initUIState checks the news tab, because that check calls switchTab, which needs both.
        initArgument();
        setViews(view);
        setListeners();
        initData();
        // Only a fresh creation checks the news tab; on restore, the child FragmentManager brings
        // back the tagged children itself.
        if (savedInstanceState == null) {
            initUIState();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to the visible child, since a child fragment does not receive
        // onHiddenChanged when its parent is hidden or shown.
        if (mCurFragment != null) {
            mCurFragment.onHiddenChanged(hidden);
        }
    }

    private void initUIState() {
        mRbNews.setChecked(true);
    }

    private void setViews(View rootView) {
        mRgTab = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        mRbNews = (RadioButton) rootView.findViewById(R.id.rb_news);
        mRbNotice = (RadioButton) rootView.findViewById(R.id.rb_notice);
        mRbSearchStock = (RadioButton) rootView
                .findViewById(R.id.rb_search_stock);
    }

    private void setListeners() {
        mRgTab
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switchTab(checkedId);
                    }

                });
    }


    private void initData() {
        mFm = getChildFragmentManager();
    }

    private void initArgument() {

    }

    private void switchTab(int checkedId) {
        FragmentTransaction transaction = mFm.beginTransaction();
        hideAllFragment(transaction);
        if (checkedId == R.id.rb_search_stock) {
            // Looking the child up by tag first reuses a fragment the manager restored, instead of
            // adding a second one.
            mSearchStock = mFm.findFragmentByTag(ID_SEARCH_STOCK);
            if (mSearchStock == null) {
                mSearchStock = StockSearchFragment.newInstance();
                transaction.add(R.id.ll_fragment_container, mSearchStock,
                        ID_SEARCH_STOCK);
            }
            mCurFragment = mSearchStock;
            sCurTag = ID_SEARCH_STOCK;
        }
        if (checkedId == R.id.rb_notice) { // 公告
            mFgNotice = mFm.findFragmentByTag(ID_NOTICE_FRAGMENT);
            if (mFgNotice == null) {
                mFgNotice = NewsFragment.newInstance(2);
                transaction.add(R.id.ll_fragment_container, mFgNotice,
                        ID_NOTICE_FRAGMENT);
            }
            mCurFragment = mFgNotice;
            sCurTag = ID_NOTICE_FRAGMENT;
        }
        if (checkedId == R.id.rb_news) { // 消息
            mFgNews = mFm.findFragmentByTag(ID_NEWS_FRAGMENT);
            if (mFgNews == null) {
                mFgNews = NewsFragment.newInstance(1);
                transaction.add(R.id.ll_fragment_container, mFgNews,
                        ID_NEWS_FRAGMENT);
            }
            mCurFragment = mFgNews;
            sCurTag = ID_NEWS_FRAGMENT;
        }
        transaction.show(mCurFragment).commit();
    }

    private void hideAllFragment(FragmentTransaction ft) {
        // Works from tags rather than the fields, so restored children not yet stored in the
        // fields are hidden too.
        Fragment fgNews = mFm.findFragmentByTag(ID_NEWS_FRAGMENT);
        if (fgNews != null) {
            ft.hide(fgNews);
        }
        Fragment fgNotice = mFm.findFragmentByTag(ID_NOTICE_FRAGMENT);
        if (fgNotice != null) {
            ft.hide(fgNotice);
        }
        Fragment searchStock = mFm.findFragmentByTag(ID_SEARCH_STOCK);
        if (searchStock != null) {
            ft.hide(searchStock);
        }
    }

    public int getCurrentNewsItemFragment(int newsItemFragmentType) {
        // Returns -1 when no tab was chosen, when the search tab is showing, or when the shown
        // list has another type. For example, with the notice tab showing, a request for type 1
        // gives -1; otherwise it returns that NewsFragment's current item.
        if (mCurFragment == null
                || mCurFragment instanceof StockSearchFragment
                || ((NewsFragment) mCurFragment).getType() != newsItemFragmentType) {
            return -1;
        } else {
            return ((NewsFragment) mCurFragment).getCurrentItem();
        }
    }

    public static NewsMainFragment newInstance() {
        NewsMainFragment fragment = new NewsMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void checkFragment(int newsItemFragmentType, final int position) {
        if (1 == newsItemFragmentType) {
            // setChecked runs switchTab at once, so mCurFragment already points to the list, but
            // commit() performs the transaction later on the main thread. The 100 ms delay gives a
            // newly added list time to attach before checkItem runs.
            mRbNews.setChecked(true);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((NewsFragment) mCurFragment)
                            .checkItem(position);
                }
            }, 100);
        }
        if (2 == newsItemFragmentType) {
            mRbNotice.setChecked(true);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((NewsFragment) mCurFragment)
                            .checkItem(position);
                }
            }, 100);
        }
        if (3 == newsItemFragmentType) {
            // The search tab has no item positions, so only the tab is switched.
            mRbSearchStock.setChecked(true);
        }
    }

}
