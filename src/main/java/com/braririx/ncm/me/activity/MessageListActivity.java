/*
 * Shows up to 50 push messages kept in mPreferences as a set of JSON strings under
 * push_message_set. Every onResume rebuilds the list from storage, sorts it newest first and trims
 * it. onStop serializes the current list back, so trimming and read marks become permanent only
 * then. Opening the screen also resets the push_message_num counter to zero.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.PushMessageItem;
import com.braririx.ncm.me.adapter.PushMessageItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public class MessageListActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView tetle_back;
    private TextView  tetle_text;
    private TextView  save_tv;
    private ListView                        mLvCollect;
    private ArrayList<PushMessageItem>      mDatas;
    private PushMessageItemAdapter          mAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hideActionBar();
        this.setContentView(R.layout.me_activity_message_list);
        this.setViews();
        this.setListeners();
        this.initData();
        this.mPreferences.setInt("push_message_num", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.update();
    }

    @Override
    protected void onStop() {
        super.onStop();
        final HashSet<String> set = new HashSet<String>();
        // Writes back whatever is in mDatas, so messages trimmed in update are dropped from
        // storage here. Because the target is a set, two items with identical JSON are stored
        // once.
        for (final PushMessageItem data : this.mDatas) {
            set.add(PushMessageItem.toJSON(data));
        }
        this.mPreferences.setStringSet("push_message_set", set);
    }

    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.tetle_back) {
            this.finish();
        }
        else if (id == R.id.save_tv) {
            // Marks every loaded message as read in memory only. The change reaches storage on the
            // next onStop.
            final Iterator<PushMessageItem> iterator2 = this.mDatas.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().readed = true;
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setViews() {
        this.tetle_back = (ImageView)this.findViewById(R.id.tetle_back);
        (this.save_tv = (TextView)this.findViewById(R.id.save_tv)).setVisibility(View.VISIBLE);
        this.save_tv.setText((CharSequence)"\u5168\u90e8\u5df2\u8bfb");
        (this.tetle_text = (TextView)this.findViewById(R.id.tetle_text)).setText((CharSequence)"\u6211\u7684\u6d88\u606f");
        final PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.cv_ptr);
        this.mLvCollect = pullToRefreshListView.getRefreshableView();
        // Pull-to-refresh is disabled, so the view acts as a plain list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setListeners() {
        this.tetle_back.setOnClickListener((View.OnClickListener)this);
        this.save_tv.setOnClickListener((View.OnClickListener)this);
    }

    private void initData() {
        // The empty list and adapter are set up once in onCreate, before the first onResume calls
        // update, which needs mAdapter. update then replaces mDatas with a freshly parsed list.
        this.mDatas = new ArrayList<PushMessageItem>();
        this.mAdapter = new PushMessageItemAdapter(this, this.mDatas);
        this.mLvCollect.setAdapter(this.mAdapter);
    }

    private void update() {
        this.mDatas = new ArrayList<PushMessageItem>();
        final Iterator<String> iterator = this.mPreferences.getStringSet("push_message_set", new HashSet<String>()).iterator();
        while (iterator.hasNext()) {
            final PushMessageItem item = PushMessageItem.parse(iterator.next());
            // Entries that parse to null are skipped, so they are left out of the set saved at the
            // next onStop.
            if (item != null) {
                this.mDatas.add(item);
            }
        }
        // newest first, keep at most 50 messages
        Collections.sort(this.mDatas, new Comparator<PushMessageItem>() {
            public int compare(final PushMessageItem lhs, final PushMessageItem rhs) {
                // The arguments are swapped (rhs before lhs), which sorts descending by time.
                return rhs.time.compareTo(lhs.time);
            }
        });
        // Example: 53 stored messages leave the 50 newest. Indices 52, 51 and 50, the three
        // oldest, are removed from the tail.
        while (this.mDatas.size() > 50) {
            this.mDatas.remove(this.mDatas.size() - 1);
        }
        this.mAdapter.updateData(this.mDatas);
    }

    public static void intentMe(final Context context) {
        final Intent intent = new Intent(context, MessageListActivity.class);
        // Starting an activity from a non-Activity context requires NEW_TASK. From an Activity,
        // the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
