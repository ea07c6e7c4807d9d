/*
 * Hosts a single DiagnoseStockFragment for one stock, configured from intent extras. intentMe
 * stores the stock name, the code and the starting page index. createFragment passes them to the
 * fragment factory when the base class asks for its fragment.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.fragment.DiagnoseStockFragment;

public class DiagnoseStockActivity extends BaseSingleFragmentActivity {
    public static final String EXTRA_STOCK_NAME = "com.braririx.ncm.stock_name";
    public static final String EXTRA_STOCK_CODE = "com.braririx.ncm.stock_code";
    public static final String EXTRA_PAGE_INDEX = "com.braririx.ncm.page_index";


    @Override
    protected Fragment createFragment() {
        // The page index defaults to 0 when the extra is absent, while a missing name or code
        // arrives as null.
        return DiagnoseStockFragment.newInstance(
                getIntent().getStringExtra(EXTRA_STOCK_NAME),
                getIntent().getStringExtra(EXTRA_STOCK_CODE),
                getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0));
    }

    /**
     * currentPage is stored as an int extra, matching the getIntExtra read in createFragment.
     */
    public static void intentMe(Activity context, String stockname, String stockcode, int currentPage) {
        Intent intent = new Intent(context, DiagnoseStockActivity.class);
        intent.putExtra(EXTRA_STOCK_NAME, stockname);
        intent.putExtra(EXTRA_STOCK_CODE, stockcode);
        intent.putExtra(EXTRA_PAGE_INDEX, currentPage);
        context.startActivity(intent);
    }


}
