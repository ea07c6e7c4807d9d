/*
 * Shows one news item whose id, title, summary, image address and time arrive as intent extras,
 * and lets the user share it or mark it as collected. onCreate finds the views, then initData
 * fills the texts, builds the item's collect entry and reads the saved set; clicks are routed by
 * view id. The collected state lives in the preferences string set "my_collection", which
 * NewsDetails_web_Activity reads and writes too. An item counts as collected only when its exact
 * JSON string is in that set.
 */
package com.braririx.ncm.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.news.share.NewSharePopWindow;
import com.study.xuan.xvolleyutil.base.XVolley;

import java.util.HashSet;

/**
 * 新闻item 详情页面
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView title_name;
    private TextView laiyuan_tv;
    private TextView time_tv;
    private TextView content_tv;

    private String mId = "";
    private String mURL = "";
    private String mTitle = "";
    private String mSummary = "";
    private String mImgUrl = "";
    private String mTime = "";
    /**
     * Saved collect entries, one JSON string per item; execCollect writes the whole set back after
     * each toggle.
     */
    private HashSet<String> mCollect;
    private NewSharePopWindow mShareView;
    private Button mBtCollect;
    private Button mBtShare;
    /**
     * This item's entry as JSON; two entries match only if every field serialises the same, so a
     * different time or image string makes a separate entry.
     */
    private String mCollectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.news_activity_news_details);
        XVolley.create(getApplicationContext());
        setViews();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.tetle_back == i) {
            finish();
        } else if (R.id.bt_share == i) {
            // The share popup is built on the first share tap and reused afterwards; its listener
            // reads the fields when a target is picked, so it sends this item's link, title, image
            // and summary.
            if (mShareView == null) {
                mShareView = new NewSharePopWindow(this, getWindow().getDecorView(), new NewSharePopWindow.ShareListener() {
                    @Override
                    public void shareWX() {
                        mShareView.shareWX(0, mURL, mTitle, mImgUrl, mSummary);
                    }

                    @Override
                    public void sharePYQ() {
                        mShareView.shareWX(1, mURL, mTitle, mImgUrl, mSummary);
                    }

                    @Override
                    public void shareWeiBo() {

                    }

                    @Override
                    public void shareQQ() {
                        mShareView.shareQQ(mURL, mTitle, mImgUrl, mSummary);
                    }
                });
            }
            mShareView.show();
        } else if (R.id.bt_collect == i) {
            execCollect();
        }
    }


    private void setViews() {
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        title_name = (TextView) findViewById(R.id.title_name);
        laiyuan_tv = (TextView) findViewById(R.id.laiyuan_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);

        tetle_text.setText("新闻详情");

        mBtCollect = (Button) findViewById(R.id.bt_collect);
        mBtShare = (Button) findViewById(R.id.bt_share);
        // initData must run after the views are found, since it sets their text and updateCollect
        // relabels mBtCollect.
        initData();
        tetle_back.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtCollect.setOnClickListener(this);
    }

    private void initData() {
        // The item comes in the extras intentMe puts; its address is the page NewsDetails_web_Activity
        // loads, so a share carries a link and both screens store the same collect entry.
        Intent intent = getIntent();
        // Without an id extra every field stays empty, so the screen shows blank texts and the
        // collect entry is built from empty strings.
        if (intent.hasExtra("id")) {
            mId = intent.getStringExtra("id");
            mTitle = intent.getStringExtra("title");
            mSummary = intent.getStringExtra("summary");
            mImgUrl = intent.getStringExtra("imgurl");
            mTime = intent.getStringExtra("time");
            mURL = NewsDetails_web_Activity.contentUrl(mId);
        }
        title_name.setText(mTitle);
        time_tv.setText(mTime);
        content_tv.setText(mSummary);
        mCollectItem = CollectItem.toJSON(new CollectItem(mId, mTitle, mURL, mImgUrl, mSummary, mTime));
        mCollect = (HashSet<String>) mPreferences.getStringSet("my_collection", new HashSet<String>());
        updateCollect();
    }

    private void execCollect() {
        // Toggles the entry: removes it if present, otherwise adds it, then saves the set and
        // relabels the button; two taps leave the set as it started.
        if (isCollected()) {
            mCollect.remove(mCollectItem);
            MToast.toast(NewsDetailsActivity.this, "已取消收藏");
        } else {
            mCollect.add(mCollectItem);
            MToast.toast(NewsDetailsActivity.this, "已收藏");
        }
        mPreferences.setStringSet("my_collection", mCollect);
        updateCollect();
    }

    private void updateCollect() {
        if (isCollected()) {
            mBtCollect.setText("已收藏");
        } else {
            mBtCollect.setText("收藏");
        }

    }

    private boolean isCollected() {
        //显示是否收藏
        if (mCollect.contains(mCollectItem)) {
            return true;
        }
        return false;
    }

    /**
     * Starts this screen with the extras initData reads; the keys here must match the ones read
     * there.
     */
    public static void intentMe(Context context, String id, String title, String summary, String imgurl, String time) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("imgurl", imgurl);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }
}
