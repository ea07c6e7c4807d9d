/*
 * Opens a single-fragment screen that shows an AdvertUrlFragment. newIntent packs a URL and a
 * title into the intent, and createFragment reads them back to build the fragment.
 */
package com.braririx.ncm.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.fragment.AdvertUrlFragment;

public class AdvertUrlActivity extends BaseSingleFragmentActivity{

    public static void newIntent(Context context, String nid, String title){
        Intent intent = new Intent(context, AdvertUrlActivity.class);
        // The nid argument is stored under the "url" key; createFragment reads that same key.
        intent.putExtra("url", nid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return  AdvertUrlFragment.newInstance(getIntent().getStringExtra("url"),getIntent().getStringExtra("title"));
    }
}
