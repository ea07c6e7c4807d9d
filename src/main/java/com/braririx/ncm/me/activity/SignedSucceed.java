/*
 * Shows the contract-signed confirmation page with a title bar whose back arrow closes it.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * The last step of opening an account: the contract is signed and waits for review. The back
 * arrow closes it.
 */
public class SignedSucceed extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_signed_succeed);
        // The tv_status_bar view is a spacer under a translucent status bar. When mTranslucent is
        // set it takes the status bar's height so the title is not drawn beneath it; otherwise it
        // is hidden and takes no space.
        TextView statusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            statusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            statusBar.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tetle_text)).setText("签约成功");
        ImageView back = (ImageView) findViewById(R.id.tetle_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        if (R.id.tetle_back == v.getId()) {
            finish();
        }
    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, SignedSucceed.class));
    }
}
