/*
 * Shows a screen whose title comes from the "name" extra that intentMe puts in the intent, and the
 * back view closes it. initIntentData must run before setViews, because setViews copies
 * mSerializable into the title view. Only the back view gets a listener.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

/**
 * 实盘
 *
 */
public class LiveActivity extends BaseActivity{

    private static final String TAG = "LiveActivity";
    private static final String EXTRA_LIVING_NAME="name";
    private TextView mTvBack;//返回
    private TextView mTvTitle;//名称
    private TextView mTvStatusBar;
    public String mSerializable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.live_activity_main);

        initIntentData();
        setViews();
        setListeners();
    }

    public void initIntentData() {
        // Without extras, mSerializable stays null, and setText then shows an empty title.
        if(getIntent().getExtras()!=null) {
            Bundle bundle = getIntent().getExtras();
            // The literal "name" is the same key as EXTRA_LIVING_NAME, which intentMe uses to
            // store the title.
            mSerializable = bundle.getString("name");
        }
    }

    public void initData() {

    }

    public void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent)
        {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }
        else
        {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_live_title);
        mTvTitle.setText(mSerializable);

    }

    public void setListeners() {

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }
        );
    }

    public static void intentMe(Activity context, String name) {
        Intent intent=new Intent(context,LiveActivity.class);
        intent.putExtra(EXTRA_LIVING_NAME,name);
        context.startActivity(intent);
    }
}
