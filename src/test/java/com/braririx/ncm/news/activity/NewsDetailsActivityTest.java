/*
 * Follows one news item from DataManager to NewsDetailsActivity. The test first requests channel
 * c00002, page 1 of 20, directly. It builds a NewsItemAdapter over that list in a bare host
 * activity, then clicks row 0 to get the intent that opens the detail screen. There it checks the
 * shown fields and taps collect twice, checking my_collection in MPreferences after each tap.
 * Between the two taps it shares through the share popup and looks for the share line in the log.
 */
package com.braririx.ncm.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.datamanager.RequestGetChannnelNewsList;
import com.braririx.ncm.datamanager.RespondGetChannnelNewsList;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.news.adapter.NewsItemAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N2: a news row opens the item; collecting stores it in my_collection with its page address, a
 * second tap removes it, and a QQ share carries that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsDetailsActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void readCollectAndShareANewsItem() throws Exception {
        RequestGetChannnelNewsList request = new RequestGetChannnelNewsList();
        request.cid = "c00002";
        request.page = "1";
        request.num = "20";
        RespondGetChannnelNewsList res = DataManager.getInstance().getChannnelNewsList(request);
        // The reply must report result 1 before its list is used.
        assertEquals(1, res.getResult());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // new ArrayList copies the reply's list into a list of BaseItem, the element type the
        // adapter takes.
        NewsItemAdapter adapter = new NewsItemAdapter(host, new ArrayList<BaseItem>(res.getData().getList()), 1);
        adapter.getView(0, null, new ListView(host)).performClick();
        // Clicking the row starts the detail screen through the host, and that intent carries the
        // item to the activity built next.
        Intent started = shadowOf(host).getNextStartedActivity();
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, started).setup().get();

        assertEquals("国务院常务会议研究部署稳就业工作", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("2025-06-13 16:00", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("会议强调加大稳岗扩岗政策支持力度。", ((TextView) activity.findViewById(R.id.content_tv)).getText().toString());

        Button collect = (Button) activity.findViewById(R.id.bt_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // The new HashSet is only the fallback returned when the key is absent.
        Set<String> saved = MPreferences.getInstance(activity).getStringSet("my_collection", new HashSet<String>());
        assertEquals(1, saved.size());
        // Each entry is stored as JSON text and decoded with CollectItem.fromJSON.
        CollectItem item = CollectItem.fromJSON(saved.iterator().next());
        assertEquals("6001", item.mNID);
        // The url is also the assertion message, so a failure shows the stored address.
        assertTrue(item.mUrl, item.mUrl.contains("/getNewsContent?newsId=6001"));

        // Clearing the log first means any matching share line must come from this click.
        ShadowLog.clear();
        activity.findViewById(R.id.bt_share).performClick();
        // The share button opens a popup window, and the target buttons live in its content view.
        View qq = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_qq);
        qq.performClick();
        boolean shared = false;
        // shared is OR-ed over every line logged under that tag, so a single exact match with the
        // collected url is enough.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Tencent")) shared |= l.msg.equals("shareToQQ " + item.mUrl);
        assertTrue(shared);

        // A second tap on the same button removes the entry, leaving the set empty.
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        assertTrue(MPreferences.getInstance(activity).getStringSet("my_collection", new HashSet<String>()).isEmpty());
    }
}
