/*
 * Shows the user's saved collection as a list. The adapter is bound to an empty list in onCreate,
 * and every onResume rebuilds the list from the my_collection string set in preferences, so items
 * added or removed on other screens appear when the user returns.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.me.adapter.CollectItemAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 我的收藏
 */

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tetle_back;
    private TextView tetle_text;


    private ListView mLvCollect;
    private ArrayList<CollectItem> mDatas;
    private CollectItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_collect);
        setViews();
        setListeners();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;
        }
    }

    private void setViews() {
        mLvCollect = (ListView) findViewById(R.id.lv_collect);

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("我的收藏");

    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
    }

    /**
     * Must run before the first onResume, because update hands its rebuilt list to this adapter.
     */
    private void initData() {
        mDatas = new ArrayList<CollectItem>();
        mAdapter = new CollectItemAdapter(this, mDatas);
        mLvCollect.setAdapter(mAdapter);
    }

    // 从本地存储的收藏集合中重新读取列表
    private void update() {
        mDatas = new ArrayList<CollectItem>();

        // Each set entry is one item's JSON, and a missing set yields an empty list; because the
        // source is a HashSet, the display order is not fixed.
        HashSet<String> collectJson = (HashSet<String>) mPreferences.getStringSet("my_collection", new HashSet<String>());
        Log.e("TAG",   "mImgUrl::" + collectJson);


        for (String json : collectJson) {
            // Entries for which CollectItem.fromJSON returns null are dropped instead of stopping
            // the load.
            CollectItem item = CollectItem.fromJSON(json);
            if (item != null) mDatas.add(item);
        }


        mAdapter.updateData(mDatas);
    }

    public static void intentMe(BaseActivity context) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }
}
