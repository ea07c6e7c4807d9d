/*
 * Shows a fixed screen titled 免责条款 whose only action is a back arrow that closes it, and intentMe
 * opens it from any activity. onCreate sets the layout before setViews looks up views, and
 * setListeners needs the back arrow that setViews found.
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

public class DutyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tetle_text;
    private ImageView tetle_back;
    private TextView mTvStatusBar;
    private TextView mTvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_duty);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        if(R.id.tetle_back==v.getId()){
            finish();
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mTvText = (TextView) findViewById(R.id.tv_new_duty);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        // The back arrow is made visible explicitly so it can be tapped, and onClick finishes the
        // activity when it is.
        tetle_back.setVisibility(View.VISIBLE);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("免责条款");
        // When the window is translucent, the spacer view is sized to the status bar height so the
        // content starts below it. Otherwise the spacer is removed.
        if (mTranslucent)
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        else
            mTvStatusBar.setVisibility(View.GONE);
    }
    private void setListeners() {
        tetle_back.setOnClickListener(this);
    }

    public static void  intentMe(Activity act){
        Intent intent=new Intent(act,DutyActivity.class);
        act.startActivity(intent);
    }

    private void initData() {
    }

}
