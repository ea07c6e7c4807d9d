/*
 * Shows a news item passed as a serialised HangQing_Data in the "data" extra: its title, source
 * and summary fill the text views, and the item can be shared or collected. setViews reads the
 * item, fills the views and builds the collect entry. initData then loads the saved set and labels
 * the button, so the two must run in that order. Collected items go to the preferences string set
 * "my_collection_two", kept apart from the "my_collection" set the other news screens use.
 */
package com.braririx.ncm.news.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.markets.view.HangQing_Data;
import com.braririx.ncm.news.share.NewSharePopWindow;
import com.study.xuan.xvolleyutil.base.XVolley;

import java.util.HashSet;

/**
 * 新闻item 详情页面
 */

public class NewsDetails_twoActivity extends BaseActivity implements View.OnClickListener {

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

    private NewSharePopWindow mShareView;
    private Button mBtCollect;
    private Button mBtShare;
    private HashSet<String> mCollect;
    private String mCollectItem;
    /**
     * The shown item; it is never null after setViews, which falls back to an empty HangQing_Data.
     */
    private HangQing_Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.news_activity_news_details_two);
        XVolley.create(getApplicationContext());
        setViews();
        initData();
    }

    private void setViews() {
        // The "data" extra carries a HangQing_Data; started without one, the screen shows an empty
        // item.
        data = (HangQing_Data) getIntent().getSerializableExtra("data");
        if (data == null) data = new HangQing_Data();
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        title_name = (TextView) findViewById(R.id.title_name);
        laiyuan_tv = (TextView) findViewById(R.id.laiyuan_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);

        tetle_text.setText("新闻详情");
        tetle_back.setOnClickListener(this);
        mBtCollect = (Button) findViewById(R.id.bt_collect);
        mBtShare = (Button) findViewById(R.id.bt_share);
        title_name.setText(data.getTitle());
        laiyuan_tv.setText(data.getSource());
        content_tv.setText(data.getSummary());
        // Shares carry the item's title and summary, and the item's page link as the other news
        // pages build it.
        mTitle = data.getTitle();
        mSummary = data.getSummary();
        mURL = NewsDetails_web_Activity.contentUrl(data.getNid());


        mBtShare.setOnClickListener(this);
        mBtCollect.setOnClickListener(this);

        // The entry holds only id, title and summary, with link, image and time left empty, so it
        // differs from the entries NewsDetailsActivity and NewsDetails_web_Activity build for the
        // same item, apart from also living under a different set key.
        mCollectItem = CollectItem.toJSON(
                new CollectItem(
                        data.getNid(),
                        data.getTitle(),
                        "",
                        "",
                        data.getSummary(),
                        ""
                ));
    }

    private void initData() {
        // Must follow setViews: isCollected compares against mCollectItem and updateCollect
        // relabels mBtCollect, and both are set there.
        mCollect = (HashSet<String>) mPreferences.getStringSet("my_collection_two", new HashSet<String>());
        updateCollect();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        int i = v.getId();
        if (R.id.tetle_back == i) {
            finish();
        } else if (R.id.bt_share == i) {
            // The popup is built on the first share tap and reused; its listener reads mURL,
            // mTitle, mImgUrl and mSummary when a target is picked.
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

    /**
     * Toggles this item's entry in the set, saves the whole set under "my_collection_two" and
     * relabels the button; the first log line evaluates isCollected, which logs the set and the
     * entry as well.
     */
    private void execCollect() {
        Log.e("TAG", "isCollected():111111111   " + isCollected());
        if (isCollected()) {
            mCollect.remove(mCollectItem);
            MToast.toast(NewsDetails_twoActivity.this, "已取消收藏");
        } else {
            mCollect.add(mCollectItem);
            MToast.toast(NewsDetails_twoActivity.this, "已收藏");
        }
        Log.e("TAG", "mCollect():22222222222222   " + mCollect);
        mPreferences.setStringSet("my_collection_two", mCollect);
        updateCollect();
    }

    private void updateCollect() {
        Log.e("TAG", "mCollect():333333333   " + mCollect);
        if (isCollected()) {
            mBtCollect.setText("已收藏");
        } else {
            mBtCollect.setText("收藏");
        }

    }

    private boolean isCollected() {
        //显示是否收藏
        Log.e("TAG", "mCollect:   " + mCollect);
        Log.e("TAG", "mCollectItem:   " + mCollectItem);
        // Membership is an exact string match on the JSON entry, so an entry saved with any
        // different field value is not recognised.
        if (mCollect.contains(mCollectItem)) {
            return true;
        }
        return false;
    }
}
