package com.braririx.ncm.comm;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W6: the help centre of the user's product level (ActionModel 2025's page) in UrlActivity; the
 * stand-in lists the topics of that level, and a jxaction link of the page opens the screen its
 * code names (2020 = my messages, 2010 = the simulated trade client).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrlActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheHelpCentreAndFollowsItsAppLinks() throws Exception {
        String url = ServerManager.getMainServer() + "/help/list.html?prd=500";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "帮助中心");
        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        assertEquals("帮助中心", ((TextView) activity.findViewById(R.id.tetle_text)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wv_news);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page lists the topics of level 500 only
        String page = get(url);
        assertTrue(page, page.contains("如何添加自选股") && page.contains("我的消息"));
        assertFalse(page, page.contains("高级版功能说明"));

        // its app link opens my messages and is not loaded as a page
        Matcher m = Pattern.compile("href=\"(jxaction://[^\"]+)\"").matcher(page);
        assertTrue(m.find());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, m.group(1)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // and another topic opens the simulated trade client (T1)
        assertTrue(m.find());
        assertTrue(client.shouldOverrideUrlLoading(webView, m.group(1)));
        assertEquals(JYB_MainTradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a topic link loads in place
        String topic = ServerManager.getMainServer() + "/help/gcm/1.html";
        client.shouldOverrideUrlLoading(webView, topic);
        assertEquals(topic, shadowOf(webView).getLastLoadedUrl());
        assertTrue(get(topic).contains("在行情页点击右上角加号即可添加自选股。"));
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
