/*
 * Hosts a GeGuItemDetailsFragmet in ll_longhbd_containers and receives a list of holding rows and
 * a position through the intent that intentMe builds. initIntent runs before the fragment
 * transaction, so mDatas and postion are already set when the fragment is created. The back view
 * finishes the activity through onClick.
 */
package com.braririx.ncm.me.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.me.fragment.GeGuItemDetailsFragmet;

import java.io.Serializable;
import java.util.List;

/**
 * 龙虎榜
 *
 */
public class LonHbdDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LonHbdDetailActivity";

    private TextView mTvBack;//返回
    private TextView mTvStatusBar;//状态栏
    /**
     * Filled from the "datas" extra. It stays null when the activity is started without extras.
     */
    public List<SimulationtradersHolding.ListBean> mDatas;

    /**
     * Index taken from the "postion" extra. It is 0 when the extra or all extras are absent, since
     * both getInt and the field default are 0.
     */
    public int postion;

    private FragmentTransaction mFm;
    private GeGuItemDetailsFragmet mFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.longhbdmx_activity_home);

        initIntent();
        mFm=getFragmentManager().beginTransaction();
        mFragment2=new GeGuItemDetailsFragmet();
        mFm.replace(R.id.ll_longhbd_containers,mFragment2);
        mFm.commit();
        setViews();
        setListeners();
        initData();
    }

    private void initIntent() {
        if(getIntent().getExtras() != null){
            Bundle bundle=getIntent().getExtras();
            postion=bundle.getInt("postion");
            // The unchecked cast restores the list that intentMe stored as a Serializable extra.
            mDatas = (List<SimulationtradersHolding.ListBean>) bundle.getSerializable("datas");
        }
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent)
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        else
            mTvStatusBar.setVisibility(View.GONE);

    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
    }

    public static void intentMe(Context context, List<SimulationtradersHolding.ListBean> datas, int postion) {
        Intent intent = new Intent(context, LonHbdDetailActivity.class);
        // The cast needs the list implementation to be Serializable, otherwise a
        // ClassCastException is thrown here.
        intent.putExtra("datas",(Serializable) datas);
        intent.putExtra("postion",postion);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        if(R.id.tv_back==v.getId()){
            finish();
        }
    }

    private void initData() {

    }
}
