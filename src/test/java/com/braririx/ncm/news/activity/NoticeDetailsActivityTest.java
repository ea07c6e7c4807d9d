/*
 * Checks the notice details screen against the stub server. A notice is fetched from the channel
 * notice list and parsed by ProtocolParser. It is then passed through
 * NoticeDetailsActivity.intentMe, and the started screen's title, time, attachment label and web
 * view are inspected. The notice helper has to run before open, because open takes its fields from
 * the parsed NoticItem. Two notices from the same list cover a notice with an attachment and one
 * without.
 */
package com.braririx.ncm.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.HttpUtil;
import com.braririx.ncm.datamanager.NoticItem;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.RespondGetNoticNewsList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N7: a notice row of a channel's notice list opens the notice with its attachment; a notice
 * without an attachment shows the hint only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoticeDetailsActivityTest {
    /**
     * JUnit starts the stub server before each test; both HttpUtil.get and the activity reach the
     * example hosts through it.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Finds a notice by exact title on page 1 of channel n00003. A result of 1 is taken as
     * success, and a missing title fails the test with an AssertionError instead of returning
     * null.
     */
    private NoticItem notice(String title) throws Exception {
        RespondGetNoticNewsList res = ProtocolParser.parseNoticNewsList(HttpUtil.get(
                "http://notice.example/getChannelNoticList?cid=n00003&page=1&num=20&apiversion=1.0.1&terminaltype=android"));
        assertEquals(1, res.getResult());
        for (NoticItem item : res.getData().getList()) if (item.getTitle().equals(title)) return item;
        throw new AssertionError("no notice " + title);
    }

    /**
     * intentMe is called on a plain host activity. The intent it starts is read back from the
     * host's shadow and used to build the real screen, so the screen gets exactly the extras the
     * app sends.
     */
    private NoticeDetailsActivity open(NoticItem item) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeDetailsActivity.intentMe(host, item.atta, item.atta_url, item.title, item.time);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NoticeDetailsActivity.class, started).setup().get();
    }

    @Test
    public void showsTheNoticeAndLoadsItsAttachment() throws Exception {
        NoticItem item = notice("招商银行：2024年度A股分红派息实施公告");
        NoticeDetailsActivity activity = open(item);

        assertEquals("招商银行：2024年度A股分红派息实施公告", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("2025-06-13 18:30", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("附件：招商银行：2024年度A股分红派息实施公告.html", ((TextView) activity.findViewById(R.id.tv_atta)).getText().toString());
        // The shadow only records the last URL the web view was asked to load and renders nothing,
        // so the attachment's content is checked by fetching the same URL.
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_notice)).getLastLoadedUrl();
        assertEquals("http://notice.example/atta/7002.html", url);
        assertTrue(HttpUtil.get(url).contains("每股派发现金红利2.0元"));
    }

    @Test
    public void aNoticeWithoutAttachmentShowsTheHint() throws Exception {
        NoticeDetailsActivity activity = open(notice("招商银行：董事会决议公告"));

        assertEquals("暂无附件", ((TextView) activity.findViewById(R.id.tv_atta)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wv_notice);
        // Without an attachment the web view is hidden and never asked to load, so its last loaded
        // URL stays null.
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
    }
}
