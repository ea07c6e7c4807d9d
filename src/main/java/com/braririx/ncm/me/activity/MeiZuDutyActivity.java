/*
 * Shows an agree/disagree screen. Agreeing calls setKeyFirstLaunch on MPreferences and starts
 * OnboardingActivity in a fresh task. Disagreeing finishes every activity tracked by
 * ActivityContainer. The back view closes only this screen.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.ActivityContainer;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;

public class MeiZuDutyActivity extends BaseActivity implements View.OnClickListener
{
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private Button mAgreeButton;
    private Button mDisagreeButton;
    private TextView mTvText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hideActionBar();
        this.setContentView(R.layout.activity_meizu_duty);
        this.setViews();
        this.setListeners();
        this.initData();
    }

    @Override
    public void onClick(final View v) {
        // These are separate checks rather than else-if, but the ids differ, so at most one branch
        // runs per click.
        if (R.id.tv_back == v.getId()) {
            this.finish();
        }
        if (R.id.bt_disagree == v.getId()) {
            this.exit();
        }
        if (R.id.bt_agree == v.getId()) {
            // The preference is written only on agree; back and disagree leave it untouched.
            MPreferences.getInstance(this).setKeyFirstLaunch();
            final Intent intent = new Intent(this, OnboardingActivity.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so back from onboarding cannot
            // return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
        }
    }

    public void exit() {
        // Closes all activities registered with ActivityContainer, not only this one.
        ActivityContainer.getInstance().finishAllActivity();
    }

    private void setViews() {
        this.mTvBack = (TextView)this.findViewById(R.id.tv_back);
        this.mTvStatusBar = (TextView)this.findViewById(R.id.tv_status_bar);
        this.mTvText = (TextView)this.findViewById(R.id.tv_new_duty);
        this.mDisagreeButton = (Button)this.findViewById(R.id.bt_disagree);
        this.mAgreeButton = (Button)this.findViewById(R.id.bt_agree);
        // With a translucent status bar, the spacer takes the bar's height; otherwise it is
        // removed.
        if (this.mTranslucent) {
            this.mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
        }
        else {
            this.mTvStatusBar.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        this.mTvBack.setOnClickListener((View.OnClickListener)this);
        this.mDisagreeButton.setOnClickListener((View.OnClickListener)this);
        this.mAgreeButton.setOnClickListener((View.OnClickListener)this);
    }

    private void initData() {
    }

    public static void intentMe(final Activity context) {
        context.startActivity(new Intent(context, MeiZuDutyActivity.class));
    }
}
