/*
 * Checks the web news screen, the plain detail screen and NewsDetails_twoActivity against the
 * collection stored in preferences. Screens are opened by a static intentMe call on a host
 * activity, and start() then builds the activity from the intent the host recorded. The first test
 * follows the loaded URL to the server page and into the my_collection entry, then reopens the
 * item on the plain screen. The other two tests run the second variant without an item and with
 * one.
 */
package com.braririx.ncm.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.HttpUtil;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.markets.view.HangQing_Data;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N3: the web variant loads the news page the server builds for the id and collects the item under
 * my_collection, as the same entry the plain detail screen writes; the second variant, started with
 * no item, collects under its own key, and shares an item's link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsDetails_web_ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * getNextStartedActivity removes and returns the next intent the host started, so start must
     * follow the intentMe call it is meant to open.
     */
    private static <T extends Activity> T start(Activity host, Class<T> type) {
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void loadsTheNewsPageAndSharesTheCollectEntry() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetails_web_Activity.intentMe(host, "6004", "收评：沪指小幅收涨 半导体领涨", "两市成交额超万亿元。", "/upload/news/6004.jpg", "2025-06-13 15:05");
        NewsDetails_web_Activity web = start(host, NewsDetails_web_Activity.class);

        // The WebView shadow records the last URL the screen asked it to load.
        String url = shadowOf((WebView) web.findViewById(R.id.wv_news)).getLastLoadedUrl();
        // Only the ending is checked: the id followed by fixed apiversion and terminaltype
        // parameters. The host part may vary.
        assertTrue(url, url.endsWith("/getNewsContent?newsId=6004&apiversion=1.0&terminaltype=android"));
        // Fetching the URL directly shows that the page holds the summary passed to intentMe,
        // followed by the closing text.
        assertTrue(HttpUtil.get(url).contains("两市成交额超万亿元。 正文完。"));

        web.findViewById(R.id.bt_collect).performClick();
        Set<String> saved = MPreferences.getInstance(web).getStringSet("my_collection", new HashSet<String>());
        assertEquals(1, saved.size());
        // The stored url must equal the address the WebView loaded.
        assertEquals(url, CollectItem.fromJSON(saved.iterator().next()).mUrl);

        // the plain detail screen sees the same item as collected
        NewsDetailsActivity.intentMe(host, "6004", "收评：沪指小幅收涨 半导体领涨", "两市成交额超万亿元。", "/upload/news/6004.jpg", "2025-06-13 15:05");
        NewsDetailsActivity plain = start(host, NewsDetailsActivity.class);
        // The plain screen opens showing the item as collected, proving both screens write the
        // same my_collection entry.
        assertEquals("已收藏", ((Button) plain.findViewById(R.id.bt_collect)).getText().toString());
    }

    @Test
    public void theSecondVariantStartedWithoutAnItemCollectsUnderItsOwnKey() {
        // Started with no extras, the screen shows an empty title.
        NewsDetails_twoActivity two = Robolectric.buildActivity(NewsDetails_twoActivity.class).setup().get();
        assertEquals("", ((TextView) two.findViewById(R.id.title_name)).getText().toString());
        two.findViewById(R.id.bt_collect).performClick();
        assertEquals("已收藏", ((Button) two.findViewById(R.id.bt_collect)).getText().toString());
        // This variant keeps its entry under my_collection_two, while the my_collection key stays
        // empty.
        assertEquals(1, MPreferences.getInstance(two).getStringSet("my_collection_two", new HashSet<String>()).size());
        assertTrue(MPreferences.getInstance(two).getStringSet("my_collection", new HashSet<String>()).isEmpty());
    }

    @Test
    public void theSecondVariantSharesTheItemsLink() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsDetails_twoActivity.class);
        // Gson parses this JSON, which has unquoted keys and single quotes, into a HangQing_Data
        // object, and that object is put in as the data extra.
        intent.putExtra("data", new Gson().fromJson("{nid:'6004',title:'收评：沪指小幅收涨 半导体领涨'}", HangQing_Data.class));
        NewsDetails_twoActivity two = Robolectric.buildActivity(NewsDetails_twoActivity.class, intent).setup().get();
        two.findViewById(R.id.bt_share).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_share_qq).performClick();
        boolean shared = false;
        // The regex requires an http link to the content page for id 6004, with further query
        // parameters after the id.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Tencent")) shared |= l.msg.matches("shareToQQ http.*/getNewsContent\\?newsId=6004&.*");
        assertTrue(shared);
    }
}
