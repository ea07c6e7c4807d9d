/*
 * Shows the K-line layout. newInstance puts the given stock info into the arguments under
 * "StockInfo". initWidget finds the container view, and initData gives it a click listener with an
 * empty body.
 */
package com.braririx.ncm.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseFragment;

public class KLineFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the serializable BaseStockInfo. Any reader of the
     * arguments must use the same key.
     */
    private static final String ARG_STOCK = "StockInfo";
    private static final String ARG_ACTIVITY = "activity";

    private View mCvKLineContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kline;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // initData attaches its listener to this view, so it needs initWidget to have run first.
        mCvKLineContainer = root.findViewById(R.id.cv_kline_container);
    }

    @Override
    protected void initData() {
        super.initData();
        mCvKLineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public static KLineFragment newInstance(BaseStockInfo stockInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_STOCK, stockInfo);
        KLineFragment kLineFragment = new KLineFragment();
        kLineFragment.setArguments(bundle);
        return kLineFragment;
    }

}
