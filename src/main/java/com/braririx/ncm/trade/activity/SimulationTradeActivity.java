/*
 * Simulated-trading screen with a back button that finishes the activity, an optional status-bar
 * spacer, and a single SimulationTradeFragment inside fragment_container. getAccId returns an
 * empty string until setAccId has been called.
 */
package com.braririx.ncm.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.trade.fragment.SimulationTradeFragment;

/**
 * 模拟交易: hosts SimulationTradeFragment, which reports the account it loaded through setAccId.
 */
public class SimulationTradeActivity extends BaseActivity implements View.OnClickListener {

    private String mAccId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.trade_activity_simulation);

        TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the spacer is sized to the status bar's height so the
        // content starts below it. Otherwise the spacer is hidden.
        if (mTranslucent) {
            tvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            tvStatusBar.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the restored fragment is already in the container, so a new fragment
        // is added only when none is found there.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, new SimulationTradeFragment()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.tv_back == view.getId()) {
            finish();
        }
    }

    public void setAccId(String accId) {
        mAccId = accId;
    }

    public String getAccId() {
        return mAccId;
    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, SimulationTradeActivity.class));
    }
}
