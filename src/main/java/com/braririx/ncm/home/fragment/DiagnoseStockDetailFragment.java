/*
 * Pages five tabs, each a DiagnoseStockDetailList for one diagnosis category from 1 to 5, and all
 * of them share the same DiagnoseStockInfo. newInstance stores the info and a starting page index
 * in the arguments. initBundle reads both back, and setCurrentItem moves the pager to that stored
 * index.
 */
package com.braririx.ncm.home.fragment;

import android.os.Bundle;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseViewPagerFragment;
import com.braririx.ncm.home.been.DiagnoseStockInfo;

public class DiagnoseStockDetailFragment extends BaseViewPagerFragment {

    private static final String ARG_PAGE_INDEX = "page_index";
    private static final String ARG_DIAGNOSE_STOCK_DETAIL = "DiagnoseStockInfo";
    private int indexs;
    private DiagnoseStockInfo diagnoseStockInfo;

    /**
     * The catalog number is the category the list matches against each data entry's type id; the
     * same info object goes into every page's bundle.
     */
    private Bundle getBundle(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt(DiagnoseStockDetailList.MAIN_CATEGORY, catalog);
        bundle.putSerializable(DiagnoseStockDetailList.DIAGNOSE_DETAIL, diagnoseStockInfo);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        diagnoseStockInfo = (DiagnoseStockInfo) bundle.getSerializable(ARG_DIAGNOSE_STOCK_DETAIL);
        indexs = bundle.getInt(ARG_PAGE_INDEX);
    }

    /**
     * After the base call, the pager jumps to the index from the arguments, whatever position was
     * passed.
     */
    @Override
    protected void setCurrentItem(int position) {
        super.setCurrentItem(position);

        mBaseViewPager.setCurrentItem(indexs);
    }

    @Override
    protected PagerInfo[] getPagers() {
        // Array order sets the tab order, so page index n shows category n+1; an index of 2, for
        // example, opens the category 3 page.
        return new PagerInfo[]{
                new PagerInfo(getString(R.string.value_analysis), DiagnoseStockDetailList.class, getBundle(1)),
                new PagerInfo(getString(R.string.k_line_form), DiagnoseStockDetailList.class, getBundle(2)),
                new PagerInfo(getString(R.string.upside_potential), DiagnoseStockDetailList.class, getBundle(3)),
                new PagerInfo(getString(R.string.main_strength), DiagnoseStockDetailList.class, getBundle(4)),
                new PagerInfo(getString(R.string.popularity_quota), DiagnoseStockDetailList.class, getBundle(5)),

        };
    }


    public static DiagnoseStockDetailFragment newInstance(DiagnoseStockInfo diagnoseStockInfo, int index) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIAGNOSE_STOCK_DETAIL, diagnoseStockInfo);
        args.putInt(ARG_PAGE_INDEX, index);
        DiagnoseStockDetailFragment fragment = new DiagnoseStockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
