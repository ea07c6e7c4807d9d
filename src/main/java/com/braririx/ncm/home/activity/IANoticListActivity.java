/*
 * Hosts a notice list screen. intentMe passes a title and an id, and onCreate shows the title in
 * the header and hands both to an IANoticListFragment placed in the container. The back view
 * finishes the activity. The fragment is added under a fixed tag only on first creation; after
 * recreation, the restored instance is looked up by that same tag.
 */
package com.braririx.ncm.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.home.fragment.IANoticListFragment;

public class IANoticListActivity extends BaseActivity {
    private TextView mTvBack;
    private TextView mTvTitle;
    private LinearLayout mLlContainer;
    private String mTitle = "";
    private String mId = "";
    private TextView mTvStatusBar;
    private IANoticListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.home_activity_ia_notic_list);

        // getExtras() is used without a null check, so the activity must be started with both
        // extras, as intentMe does.
        mTitle = getIntent().getExtras().getString("title");
        mId = getIntent().getExtras().getString("id");

        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // Same status bar handling as the content screen: size the placeholder when translucent,
        // hide it otherwise.
        if(mTranslucent){
            ViewGroup.LayoutParams params = mTvStatusBar.getLayoutParams();
            params.height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy; the shared tag lets the existing one be found.
        if (savedInstanceState == null) {
            mFragment = IANoticListFragment.newInstance(mTitle,mId);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_container, mFragment,"IANOTICLISTFRAGMENT").commit();
        } else {
            mFragment = (IANoticListFragment) getSupportFragmentManager().findFragmentByTag("IANOTICLISTFRAGMENT");
        }

    }

    /**
     * 意图拼装
     */
    public static void intentMe(Context activity, String title, String id){
        // Arguments come as title then id, the reverse of the content screen's intentMe.
        Intent intent = new Intent(activity, IANoticListActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
