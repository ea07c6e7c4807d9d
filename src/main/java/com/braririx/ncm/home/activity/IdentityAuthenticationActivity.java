/*
 * Identity authentication screen: the single-fragment base activity hosts what createFragment
 * returns, here a new IdentityAuthenticationFragment, and newIntent starts it without extras.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.fragment.IdentityAuthenticationFragment;

/**
 * 身份认证页面
 */
public class IdentityAuthenticationActivity extends BaseSingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return IdentityAuthenticationFragment.newInstance();
    }

    public static void newIntent(Activity context) {
        context.startActivity(new Intent(context, IdentityAuthenticationActivity.class));
    }
}
