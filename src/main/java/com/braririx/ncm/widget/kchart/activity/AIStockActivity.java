/*
 * Opens a detail screen that holds a single AIStockFragment for one stock. Callers start it
 * through intentMe, which puts the stock and an optional diagnose flag into Intent extras.
 * initBundle reads those extras back into fields, and createFragment passes the stock and the flag
 * to the fragment.
 */
package com.braririx.ncm.widget.kchart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.widget.kchart.fragment.AIStockFragment;

/**
 * 智能诊断详情
 */
public class AIStockActivity extends BaseSingleFragmentActivity {

    private BaseStockInfo stockInfo;

    private AlafrStockItem.ListBean itemsData;

    private String monthIncome;

    private String yearIncome;

    /**
     * Stays false when the extra is absent, because getBoolean returns false for a missing key;
     * the two-argument intentMe relies on this.
     */
    private boolean isDiagnoseStock = false;

    private String sellBuyType;  //买卖状态

    /**
     * These keys are shared by intentMe and initBundle, so renaming one side alone leaves the
     * stock null or the flag false.
     */
    private static final String STOCK_INFO = "stock_info";

    private static final String IS_DIAGNOSE_STOCK = "is_diagnose_stock";

    private static final String STOCK_ITEM_INFO = "stock_item_info";

    @Override
    protected Fragment createFragment() {
        // Reads the fields that initBundle fills; without a stock the page closes.
        if (stockInfo == null) {
            finish();
            // An empty Fragment keeps the return value non-null while finish() closes the screen.
            return new Fragment();
        }
        return AIStockFragment.newInstance(stockInfo,isDiagnoseStock);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The cast expects the extra to have been written as a BaseStockInfo; a missing extra
        // gives null here.
        stockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
        itemsData = (AlafrStockItem.ListBean) bundle.getSerializable(STOCK_ITEM_INFO);
        isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);
    }



    public static void intentMe(Context context, BaseStockInfo stockInfo) {
        Intent intent = new Intent(context, AIStockActivity.class);
        intent.putExtra(STOCK_INFO, stockInfo);
        context.startActivity(intent);
    }

    public static void intentMe(Context context, BaseStockInfo stockInfo, boolean isDiagnoseStock) {
        Intent intent = new Intent(context, AIStockActivity.class);
        intent.putExtra(STOCK_INFO, stockInfo);
        intent.putExtra(IS_DIAGNOSE_STOCK, isDiagnoseStock);
        context.startActivity(intent);
    }
}
