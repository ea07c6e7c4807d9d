package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W7: a plain web page (the privacy policy the consent dialog links to) under its title; the
 * stand-in serves the document from its store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockF10_twoActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsThePrivacyPolicy() throws Exception {
        String url = "http://www.company.example/product/jzx/privacys.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockF10_twoActivity.class);
        intent.putExtra("glxw_url", url);
        intent.putExtra("title_name", "隐私条款");
        StockF10_twoActivity activity = Robolectric.buildActivity(StockF10_twoActivity.class, intent).setup().get();

        assertEquals("隐私条款", ((TextView) activity.findViewById(R.id.tetle_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wb_f10)).getLastLoadedUrl());
        String page = get(url);
        assertTrue(page, page.contains("<title>隐私政策</title>") && page.contains("<p>我们重视您的个人信息和隐私保护。</p>"));
    }

    /**
     * The page a WebView shows for the address (sent, as a WebView sends it, with other than ASCII
     * percent-encoded), answered 200: for a "/#/" address of the course web app, its root page (which
     * shows the hash's page in its place) and then the hash's page.
     */
    public static String get(String url) throws Exception {
        if (url.contains("/#/")) get(url.substring(0, url.indexOf('#')));
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(url.replace("/#/", "/")).toASCIIString()).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
