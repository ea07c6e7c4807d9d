/*
 * Hosts a single IdcardPhotoFragment: the base class calls createFragment for its content, and
 * callers open the screen through newIntent without a custom transition.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.home.fragment.IdcardPhotoFragment;

/**
 * 用户实名认证的上传身份证页面
 */

public class IdcardPhotoActivity extends BaseSingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        return IdcardPhotoFragment.newInstance();
    }
    public static void newIntent(Activity context) {
        Intent intent = new Intent(context, IdcardPhotoActivity.class);
        context.startActivity(intent);
    }
}
