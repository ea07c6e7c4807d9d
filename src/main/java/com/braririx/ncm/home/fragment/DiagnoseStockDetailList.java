/*
 * Lists the indicators of one diagnosis category in a RecyclerView. initBundle reads the category
 * number and the DiagnoseStockInfo from the arguments. initWidget creates the adapter, and
 * initData then builds one flat list of rows from the matching data entries and hands it to that
 * adapter. adapterSetData uses mAdapter, so initWidget must have run before initData.
 */
package com.braririx.ncm.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.adapter.DiagnoseStockDetailAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.DiagnoseStockInfo;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseStockDetailList extends BaseFragment {

    private static final String TAG = "DiagnoseStockDetailList";
    public static final String MAIN_CATEGORY = "main_category";
    public static final String DIAGNOSE_DETAIL = "diagnose_detail";
    private RecyclerView mRecyclerView;
    private DiagnoseStockDetailAdapter mAdapter;
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    private DiagnoseStockInfo diagnoseStockInfo;
    private int main_category;

    /**
     * Flat row list handed to the adapter, holding header, indicator and footer rows in display
     * order.
     */
    private ArrayList<DiagnoseStockInfo.DataBean.IndicatorsBean> items = new ArrayList<>();

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        main_category = bundle.getInt(MAIN_CATEGORY);
        diagnoseStockInfo = (DiagnoseStockInfo) bundle.getSerializable(DIAGNOSE_DETAIL);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_datas);
        mAdapter = new DiagnoseStockDetailAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        adapterSetData();
    }

    /**
     * Each data entry whose type id equals the category adds three parts in order. First comes a
     * type 3 header row with the entry's type name, evaluation and score, then the entry's own
     * indicators, then a type 4 footer row named by diagnose_stock_point. For example, one match
     * with four indicators gives six rows, and no match leaves the list empty.
     */
    private void adapterSetData() {
        DiagnoseStockInfo.DataBean.IndicatorsBean indicatorsBean, indicatorsBean2;
        List<DiagnoseStockInfo.DataBean> data = diagnoseStockInfo.getData();
        for (DiagnoseStockInfo.DataBean dataBean : data) {
            if (dataBean.getType_id() == main_category) {
                indicatorsBean = new DiagnoseStockInfo.DataBean.IndicatorsBean();
                indicatorsBean2 = new DiagnoseStockInfo.DataBean.IndicatorsBean();
                indicatorsBean.setInd_evaluation(dataBean.getEvaluate());
                indicatorsBean.setInd_name(dataBean.getType_name());
                indicatorsBean.setInd_value(dataBean.getScore());
                indicatorsBean.setType(3);
                indicatorsBean2.setType(4);
                indicatorsBean2.setInd_name(getString(R.string.diagnose_stock_point));
                items.add(indicatorsBean);
                items.addAll(dataBean.getIndicators());
                items.add(indicatorsBean2);
            }
        }
        // Clearing first makes the adapter show exactly the rows just built.
        mAdapter.clear();
        mAdapter.addAll(items);
        // Drops any view animation set on the list.
        mRecyclerView.setAnimation(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diagnose_stock_list;
    }
}
