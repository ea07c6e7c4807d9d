/*
 * Reads the app settings JSON straight from the stub server, parses it with Gson and takes the
 * first home-page link. It launches the alpha page through intentMe from a plain host activity and
 * checks that the page's WebView loads the link's url, and that the page served there has the
 * link's title. A second test builds the page with no extras and expects nothing to be loaded.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A14: a home link of /getAppSetting opens the alpha page, which loads the link's address; started
 * without a link it shows an empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlfarStockAcivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void opensTheLinkTheServerLists() throws Exception {
        String json;
        // The settings are fetched directly rather than through the app, so the test uses the same
        // link the server lists. Try-with-resources closes the stream once it has been read in
        // full.
        try (InputStream in = new URL("http://main.example/getAppSetting").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        AppIAItems.DataBean.HomePageBean.LnkBean lnk = new Gson().fromJson(json, AppIAItems.class).getData().getHomePage().getLnk().get(0);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AlfarStockAcivity.intentMe(from, lnk);
        // intentMe only starts an activity. The host's shadow captures the resulting Intent, so it
        // can be fed to a second Robolectric build of the page.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AlfarStockAcivity.class.getName(), next.getComponent().getClassName());
        AlfarStockAcivity page = Robolectric.buildActivity(AlfarStockAcivity.class, next).setup().get();
        assertEquals(lnk.getUrl(), shadowOf((WebView) page.findViewById(R.id.alfar_stock_webview)).getLastLoadedUrl());
        assertTrue(get(lnk.getUrl()).contains("<title>" + lnk.getTitle() + "</title>"));
    }

    @Test
    public void startedWithoutALinkLoadsNothing() {
        AlfarStockAcivity page = Robolectric.buildActivity(AlfarStockAcivity.class).setup().get();
        // getLastLoadedUrl stays null when loadUrl was never called, so a null here means no page
        // was requested.
        assertNull(shadowOf((WebView) page.findViewById(R.id.alfar_stock_webview)).getLastLoadedUrl());
    }
}
