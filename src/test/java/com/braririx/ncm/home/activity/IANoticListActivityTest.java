/*
 * Reaches the notice screens as the app does. The list test goes through ActionModel.doSomeThing
 * with the list action and channel 1, waits for the adapter to fill, and checks that it holds
 * exactly 20 items with issue 12 first. The content test uses IANoticContentActivity.intentMe and
 * checks both the WebView url's nid and the text of the page served there. read fetches a url as
 * UTF-8 text and is also used by the daily notice test.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.ActionModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H15: a channel's notice list shows its first page, newest first; a notice's page shows its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IANoticListActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheChannelsNoticesNewestFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionModel.doSomeThing(host, "list", "1", "", "投顾公告");
        Intent intent = shadowOf(host).getNextStartedActivity();
        IANoticListActivity activity = Robolectric.buildActivity(IANoticListActivity.class, intent).setup().get();
        ListView notices = findList(activity.getWindow().getDecorView());
        // The wait accepts 20 or more items, and the next line demands exactly 20, so a first page
        // longer than 20 fails instead of passing.
        assertTrue(StubServerRule.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() >= 20, 20));
        assertEquals(20, notices.getAdapter().getCount());
        // getView builds the first row with no view to reuse, so its title can be read without
        // laying out the ListView.
        TextView first = notices.getAdapter().getView(0, null, notices).findViewById(R.id.tv_titile);
        assertEquals("投顾公告第12期", first.getText().toString());
    }

    @Test
    public void noticePageShowsTheNotice() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IANoticContentActivity.intentMe(host, "705", "投顾公告第5期");
        Intent intent = shadowOf(host).getNextStartedActivity();
        IANoticContentActivity activity = Robolectric.buildActivity(IANoticContentActivity.class, intent).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_news)).getLastLoadedUrl();
        // The url is also the failure message, so a mismatch prints the url that was actually
        // loaded.
        assertTrue(url, url.contains("/getIANoticContent?nid=705"));
        assertTrue(read(url).contains("本期公告 5"));
    }

    /**
     * A depth-first search that returns the first ListView in the tree, the view itself included,
     * or null when there is none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Package-private so other tests in the package can read served pages. transferTo copies the
     * whole stream, and toString decodes it as UTF-8 so the Chinese text compares correctly.
     */
    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
