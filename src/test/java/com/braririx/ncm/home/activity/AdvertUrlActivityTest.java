/*
 * Starts the advert page with a url and a title extra and checks that its WebView loads exactly
 * that url. It then fetches the same url from the stub server, through the shared get helper, to
 * confirm the page served there carries the same title.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H14: an advert opens its page (url) under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertUrlActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheAdvertPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertUrlActivity.class);
        intent.putExtra("url", "http://home.example/ai");
        intent.putExtra("title", "AI选股上线");
        AdvertUrlActivity activity = Robolectric.buildActivity(AdvertUrlActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records loadUrl calls instead of rendering them, so the
        // last loaded url is exactly what the activity passed.
        assertEquals("http://home.example/ai", shadowOf(webView).getLastLoadedUrl());
        assertTrue(get("http://home.example/ai").contains("<title>AI选股上线</title>"));
    }
}
