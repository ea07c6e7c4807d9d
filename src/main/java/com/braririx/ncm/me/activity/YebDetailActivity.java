/*
 * Hosts one YeBItemDetailsFragmet in the container of its layout and provides a back button. It
 * can be started with a list and position or with a department name, but initIntent reads only the
 * "departmentName" extra, into mDepartmentName. Both the back button and the back key finish the
 * activity while the fragment is the only back-stack entry.
 */
package com.braririx.ncm.me.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.simulationtraders.YingYeBuItemHolding;
import com.braririx.ncm.me.fragment.YeBItemDetailsFragmet;

import java.io.Serializable;
import java.util.List;

public class YebDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "YebDetailActivity";

    private FragmentTransaction mFm;
    private YeBItemDetailsFragmet mFragment3;

    private TextView mTvBack;
    private TextView mTvStatusBar;
    public List<YingYeBuItemHolding.ListBean> mDatas;
    public int postion;

    public String mDepartmentName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.longhbdmx_activity_home);
        // mDepartmentName is filled from the intent before the fragment transaction is committed,
        // so it is already set when the fragment runs.
        initIntent();

        mFm = getFragmentManager().beginTransaction();
        mFragment3 = new YeBItemDetailsFragmet();
        mFm.replace(R.id.ll_longhbd_containers, mFragment3);
        // The fragment is on the back stack; onBackPressed closes the activity instead of
        // popping it when it is the only entry.
        mFm.addToBackStack(null);
        mFm.commit();

        setViews();
        setListeners();
        initData();

    }

    /**
     * getExtras returns null when no extras were put on the intent, so this guard covers the
     * list-based intentMe path too; a missing "departmentName" key yields "".
     */
    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mDepartmentName = getIntent().getExtras().getString("departmentName", "");
            JYBLog.d(TAG, mDepartmentName + " ========== ");
        }
    }


    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            ViewGroup.LayoutParams lp = mTvStatusBar.getLayoutParams();
            lp.height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        mTvBack.setOnClickListener(this);
    }

    /**
     * 供外部通过intent跳转到本Activity
     */
    public static void intentMe(Context context, List<YingYeBuItemHolding.ListBean> datas, int postion) {
        Intent intent = new Intent(context, YebDetailActivity.class);
        // The cast to Serializable throws ClassCastException unless the caller's List
        // implementation is Serializable; ArrayList is.
        intent.putExtra("datas", (Serializable) datas);
        intent.putExtra("postion", postion);
        context.startActivity(intent);
    }

    /**
     * 供外部通过intent跳转到本Activity
     */
    public static void intentMe(Context context, String departmentName) {
        Intent intent = new Intent(context, YebDetailActivity.class);
        intent.putExtra("departmentName", departmentName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (R.id.tv_back == view.getId()) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry (just the hosted fragment) the activity finishes; with two or more, the
        // default handling pops the top entry, e.g. a count of 2 returns to the first fragment.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initData() {
    }

}
