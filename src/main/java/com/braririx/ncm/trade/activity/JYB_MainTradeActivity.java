/*
 * Hosts one trade screen, chosen by an integer tag passed in the launch intent. intentMe packs the
 * tag and an account id into extras, and onCreate reads them back before building the views.
 * setViews sets the title and places a single fragment into fragment_container, picked by
 * createFragment. The account id from the intent is passed to the order, delegation and query
 * fragments. Fragments can also store an account id and a holdings list here through the public
 * setters and read them back later. The back image simply finishes the activity.
 */
package com.braririx.ncm.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.StockHoldingItem;
import com.braririx.ncm.trade.fragment.JYB_AccountFragment;
import com.braririx.ncm.trade.fragment.JYB_DelegationFragment;
import com.braririx.ncm.trade.fragment.JYB_OrderFragment;
import com.braririx.ncm.trade.fragment.JYB_QueryFragment;

import java.util.ArrayList;

/**
 * 
 *交易客户端主界面，有资金查询、交易和查询功能
 */

public class JYB_MainTradeActivity extends BaseActivity implements View.OnClickListener {
    Window window;
    protected Bundle mBundle;
    /**
     * Extra keys shared by intentMe and onCreate; changing one side alone breaks the hand-off.
     */
    private static final String ACC_ID = "acc_id";
    private static final String STARTTAG = "starttag";
    // init actionbar_relative


    private TextView tetle_text;
    private ImageView tetle_back;


    /**
     * Separate from accId: this value is only set through setAccId, while accId comes from the
     * launch intent.
     */
    private String mAccId = "";
    private boolean isAccountInited = false;
    private ArrayList<StockHoldingItem> mStockHolding = new ArrayList<StockHoldingItem>();

    private String accId;
    private int tag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.jyb_activity_main_trade);
        // getExtras returns null when the intent carries no extras, so launch through intentMe,
        // which always adds both keys. A missing tag reads as 0.
        mBundle=getIntent().getExtras();
        tag=mBundle.getInt(STARTTAG);
        accId = mBundle.getString(ACC_ID);
        window=getWindow();
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

        if (R.id.tetle_back == v.getId()) {// 返回
            finish();
        }

    }

    private void initData() {

    }

    private void setViews() {
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("模拟交易");
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment into the container.
        // The null check keeps a second copy from being added on top.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment(tag);
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Tag 0 gives the account screen, 1 and 2 the order screen in mode 1 or 2, 3 the delegation
     * list and 4 the query screen. Any other value falls back to the account screen.
     */
    public Fragment createFragment(int tag){
        if(tag==0){
            return JYB_AccountFragment.newInstance();
        }else if(tag==1){
            return JYB_OrderFragment.newInstance(1,accId);
        }else if(tag==2){
            return JYB_OrderFragment.newInstance(2,accId);
        }else if(tag==3){
            return JYB_DelegationFragment.newInstance(accId);
        }else if(tag==4){
            return JYB_QueryFragment.newInstance(accId);
        }
        return JYB_AccountFragment.newInstance();
    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
    }

    public void setAccId(String accId) {
        mAccId = accId;
        isAccountInited = true;
    }

    public String getAccId() {
        return mAccId;
    }

    public void setStockHolding(ArrayList<StockHoldingItem> stockHolding) {
        mStockHolding = stockHolding;
    }

    public ArrayList<StockHoldingItem> getStockHolding() {
        return mStockHolding;
    }

    /**
     * Launch helper that writes the tag and account id under the same keys onCreate reads.
     */
    public static void intentMe(Activity activity,int tag,String accId) {
        Intent intent = new Intent(activity, JYB_MainTradeActivity.class);
        intent.putExtra(STARTTAG,tag);
        intent.putExtra(ACC_ID,accId);
        activity.startActivity(intent);
    }
}
