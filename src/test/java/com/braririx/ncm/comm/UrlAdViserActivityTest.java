/*
 * Opens the adviser web screen with a url extra and a title extra. It checks that the WebView
 * loaded that url and that the rule's HTTP server serves the page. It then calls the view's
 * WebViewClient callbacks by hand, expecting the progress bar to be visible after a page start and
 * gone after a page finish.
 */
package com.braririx.ncm.comm;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W12: the adviser web page loads the page it is given and hides its progress bar once the page
 * has finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrlAdViserActivityTest {
    /**
     * The rule runs the HTTP server that get() fetches the page from.
     */
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheAdviserPage() throws Exception {
        String url = "http://home.example/ia/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlAdViserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "投顾");
        UrlAdViserActivity activity = Robolectric.buildActivity(UrlAdViserActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.wv_news);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // get is shared from StockF10_twoActivityTest. It fetches the page over HTTP and fails on
        // a non-200 status.
        assertTrue(get(url).contains("<title>投顾中心</title>"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progress = activity.findViewById(R.id.pb_loading);
        // Robolectric's WebView renders nothing, so the start and finish callbacks are invoked
        // directly, with a null favicon.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
