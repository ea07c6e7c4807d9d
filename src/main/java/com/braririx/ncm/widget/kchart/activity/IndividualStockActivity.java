/*
 * Opens a screen that holds a single IndividualStockFragment for one stock, with an optional
 * diagnose flag. The intentMe overloads write the stock and the flag into Intent extras.
 * initBundle reads them back into fields, and createFragment hands both to the fragment, or closes
 * the screen when no stock was supplied.
 */
package com.braririx.ncm.widget.kchart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.widget.kchart.fragment.IndividualStockFragment;

public class IndividualStockActivity extends BaseSingleFragmentActivity {


    private static final String TAG = "IndividualStockActivity";

    private BaseStockInfo stockInfo;

    /**
     * These are the same key strings that AIStockActivity uses, so extras built for one screen
     * carry the stock and the flag for the other.
     */
    private static final String STOCK_INFO = "stock_info";

    private static final String IS_DIAGNOSE_STOCK = "is_diagnose_stock";

    /**
     * Defaults to false, which is also what getBoolean returns when the two-argument intentMe
     * leaves this extra out.
     */
    private boolean isDiagnoseStock = false;


    @Override
    protected Fragment createFragment() {
        // Started without a stock (e.g. from the launcher) the page has nothing to show: close it.
        if (stockInfo == null) {
            finish();
            // An empty Fragment keeps the return value non-null while finish() closes the screen.
            return new Fragment();
        }
        return IndividualStockFragment.newInstance(stockInfo,isDiagnoseStock);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With no STOCK_INFO extra this yields null, which makes createFragment close the screen.
        stockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
        isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);
    }


    /**
     * Starts the screen with no extras, so it closes at once (createFragment has no stock).
     */
    public static void intentMe(Context context) {
        Intent intent = new Intent(context, IndividualStockActivity.class);
        context.startActivity(intent);
    }

    public static void intentMe(Context context, BaseStockInfo stockInfo) {
        Intent intent = new Intent(context, IndividualStockActivity.class);
        intent.putExtra(STOCK_INFO, stockInfo);
        context.startActivity(intent);
    }


    public static void intentMe(Context context, BaseStockInfo stockInfo, boolean isDiagnoseStock) {
        Intent intent = new Intent(context, IndividualStockActivity.class);
        intent.putExtra(STOCK_INFO, stockInfo);
        intent.putExtra(IS_DIAGNOSE_STOCK, isDiagnoseStock);
        context.startActivity(intent);
    }


}
