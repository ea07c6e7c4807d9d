/*
 * Robolectric test of WebVideo_TwoActivity with the course video path in strs_url. open stores the
 * id, phone, level, user type and stutas before building the page, and client returns the
 * WebView's client so links can be fed to it directly. The test checks that the loaded URL carries
 * userid, phone and prdid. It also checks that purchasversion links start WebVideo_F10_XQ_Activity
 * for type 3 with stutas 1, and only show a dialog for stutas 0 or for type 1.
 */
package com.braririx.ncm.aview.tougu;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A3: the course video page carries the user's id, phone and product; its stock link opens the
 * stock page only for an entitled user (others get the purchase prompt, guests the login prompt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebVideo_TwoActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The id, phone and level are the same on every call; only UserType and stutas vary, so these
     * two values decide the outcome of the stock link.
     */
    private static WebVideo_TwoActivity open(String userType, String status) {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setInt("user_ID", 10001);
        p.setString("tel", "13800000001");
        p.setString("Level_Version", "600");
        p.setString("UserType", userType);
        p.setString("stutas", status);
        return Robolectric.buildActivity(WebVideo_TwoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebVideo_TwoActivity.class).putExtra("strs_url", "/#/pages/course/video?id=42")).setup().get();
    }

    private static WebViewClient client(WebVideo_TwoActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getWebViewClient();
    }

    @Test
    public void coursePageOpensTheStockOnlyWhenEntitled() throws Exception {
        WebVideo_TwoActivity a = open("3", "1");
        WebView web = a.findViewById(R.id.webView);
        // The parameters follow the stored values in order: user_ID 10001, tel 13800000001, and
        // Level_Version 600 as prdid.
        assertEquals("http://courses.example/#/pages/course/video?id=42&userid=10001&phone=13800000001&prdid=600",
                shadowOf(web).getLastLoadedUrl());
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("<title>课程视频</title>") && page.contains("<li>id: 42</li>"));
        assertTrue(client(a).shouldOverrideUrlLoading(web, "purchasversion://600036&x"));
        Intent stock = shadowOf(a).getNextStartedActivity();
        assertEquals(WebVideo_F10_XQ_Activity.class.getName(), stock.getComponent().getClassName());
        assertEquals("600036", stock.getStringExtra("str_code"));

        WebVideo_TwoActivity expired = open("3", "0");
        // Reset after the page is built, so a dialog shown during start-up cannot satisfy the
        // later assertNotNull.
        ShadowDialog.reset();
        client(expired).shouldOverrideUrlLoading(expired.findViewById(R.id.webView), "purchasversion://600036&x");
        // No started activity together with a dialog means the link was answered with a prompt
        // instead of the stock page.
        assertNull(shadowOf(expired).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());

        // UserType 1 with an empty stutas is the guest case.
        WebVideo_TwoActivity guest = open("1", "");
        ShadowDialog.reset();
        client(guest).shouldOverrideUrlLoading(guest.findViewById(R.id.webView), "purchasversion://600036&x");
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
