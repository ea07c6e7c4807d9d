/*
 * Hosts a single DailyMorningNewsPageFragment built from a page id and a title carried in the
 * launch intent. newIntent stores both extras and starts the activity. createFragment reads them
 * back when the base class asks for its fragment.
 */
package com.braririx.ncm.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.fragment.DailyMorningNewsPageFragment;

public class DailyMorningNewsPageActivity extends BaseSingleFragmentActivity {
    private static final String EXTRA_NID = "page_nid";
    private static final String TITLE = "title";

    public static void newIntent(Context context ,String nid, String title){
            Intent intent= new Intent(context,DailyMorningNewsPageActivity.class);
               intent.putExtra(EXTRA_NID,nid);
               intent.putExtra(TITLE,title);
               context.startActivity(intent);
    }



    @Override
    protected Fragment createFragment() {
        // Both extras are read with getStringExtra, so either one is null if the activity was
        // started without newIntent.
        return DailyMorningNewsPageFragment.newInstance(getIntent().getStringExtra(EXTRA_NID),getIntent().getStringExtra(TITLE));
    }

}
