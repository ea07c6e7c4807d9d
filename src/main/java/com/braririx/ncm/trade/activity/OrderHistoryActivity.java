/*
 * Screen for an account's order history: it keeps the account id from the launching intent and
 * offers it through getAccId. Its only handled click is the back view, which closes the screen.
 */
package com.braririx.ncm.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView  mTvBack;
    private TextView mTvStatusBar;

    private String mAccId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.trade_activity_order_history);

        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view) {

        int vid = view.getId();

        if (R.id.tv_back == vid) {
            finish();
        }
    }

    private void initIntentData() {
        // getExtras() must not be null; intentMe always puts "accid".
        mAccId = getIntent().getExtras().getString("accid");
    }

    /**
     * Returns the id read in onCreate, or "" if it is read before then.
     */
    public String getAccId(){
        return mAccId;
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView)findViewById(R.id.tv_status_bar);
        // Sizes the spacer to the status bar when translucent, otherwise removes it.
        if (mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
    }

    private void initData() {

    }

    public static void intentMe(Activity activity, String accid) {
        Intent intent = new Intent(activity, OrderHistoryActivity.class);
        intent.putExtra("accid", accid);
        activity.startActivity(intent);
    }
}
