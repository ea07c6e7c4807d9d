/*
 * Robolectric test that starts Teacher_kc_UrlActivity with a relative path in the strs_url extra.
 * It checks that the WebView loads that path under the course host and that the stub server
 * returns the course page for it. It then checks that the backapp scheme is consumed by the
 * WebViewClient and finishes the activity.
 */
package com.braririx.ncm.aview;

import android.content.Intent;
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

/** A2: the course web app page opens the given path of the lesson web app and closes on its backapp link. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Teacher_kc_UrlActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void opensThePathAndClosesOnBackapp() throws Exception {
        Teacher_kc_UrlActivity a = Robolectric.buildActivity(Teacher_kc_UrlActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), Teacher_kc_UrlActivity.class).putExtra("strs_url", "/#/pages/course/index?teacheridmain=21")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // The extra is appended to the course host as given, fragment and query included, so
        // teacheridmain=21 must come back unchanged.
        assertEquals("http://courses.example/#/pages/course/index?teacheridmain=21", shadowOf(web).getLastLoadedUrl());
        String page = get(shadowOf(web).getLastLoadedUrl());
        // Passing page as the message prints the fetched body when the check fails.
        assertTrue(page, page.contains("<title>名师课程</title>") && page.contains("<li>teacheridmain: 21</li>"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the client handled the backapp link itself instead of loading it,
        // and isFinishing shows that the handling closed the activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "backapp://"));
        assertTrue(a.isFinishing());
    }
}
