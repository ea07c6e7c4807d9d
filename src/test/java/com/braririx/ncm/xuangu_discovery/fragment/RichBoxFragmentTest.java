/*
 * Walks the shop fragment through its screens by hand. Each step clicks a view, takes the intent
 * the current activity started and builds the next activity from that intent. It then checks the
 * URL that the activity's WebView loaded and fetches that URL with StockF10_twoActivityTest.get to
 * confirm the page's title. tapPaidEntry() sets user_version before building the host, so the
 * fragment reads it, and then clicks the second paid row. The second test compares versions 5 and
 * 4 after installing a one-entry nav list into MyApplication.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.xuangu_discovery.activity.ServiceIntroActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O12: the shop lists the sale items of the sale server; an item opens its introduction, then
 * its sample page, then the purchase screen (O9) with the packages of the item's function.
 */
@RunWith(RobolectricTestRunner.class)
public class RichBoxFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void aSaleItemLeadsThroughIntroAndPreviewToPurchase() throws Exception {
        // Saved before the host is built; the same save_zc call comes before each host in this
        // class.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        RichBoxFragment shop = new RichBoxFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        LinearLayout items = (LinearLayout) shop.getView().findViewById(R.id.ll_te_quan);
        // The wait asks for more than one child because the sale item checked is the child at
        // index 1.
        assertTrue(StubServerRule.waitFor(() -> items.getChildCount() > 1, 15));
        assertEquals("主力监控", ((TextView) items.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        items.getChildAt(1).performClick();
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(ServiceIntroActivity.class.getName(), intro.getComponent().getClassName());
        // Builds the intro screen from the captured intent so it receives the same extras the
        // fragment sent.
        ServiceIntroActivity introScreen = Robolectric.buildActivity(ServiceIntroActivity.class, intro).setup().get();
        assertEquals("http://vhtml.example/func/2/desc", shadowOf((WebView) introScreen.findViewById(R.id.wv_goods)).getLastLoadedUrl());
        // The URL is fetched directly because Robolectric's WebView records the loaded URL without
        // rendering the page.
        assertTrue(get("http://vhtml.example/func/2/desc").contains("<title>主力监控月卡</title>"));

        introScreen.findViewById(R.id.bt_detail).performClick();
        Intent preview = shadowOf(introScreen).getNextStartedActivity();
        assertEquals(ServicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ServicePreviewActivity previewScreen = Robolectric.buildActivity(ServicePreviewActivity.class, preview).setup().get();
        assertEquals("主力监控", ((TextView) previewScreen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://vhtml.example/func/2/example",
                shadowOf((WebView) previewScreen.findViewById(R.id.wv_goods)).getLastLoadedUrl());
        assertTrue(get("http://vhtml.example/func/2/example").contains("<title>主力监控</title>"));
        previewScreen.findViewById(R.id.bt_open).performClick();
        Intent pay = shadowOf(previewScreen).getNextStartedActivity();
        assertEquals(ServicePayActivity.class.getName(), pay.getComponent().getClassName());
        ServicePayActivity payScreen = Robolectric.buildActivity(ServicePayActivity.class, pay).setup().get();
        assertEquals("主力监控", ((TextView) payScreen.findViewById(R.id.tv_service_name)).getText().toString());
        TextView firstPackage = (TextView) payScreen.findViewById(R.id.rb_select);
        // The packages are fetched after setup, so the price is polled. Expecting 128.0 here
        // against 98.0 in ServicePayActivityTest shows that the packages follow the function
        // passed along.
        assertTrue(StubServerRule.waitFor(() -> "128.0元/1个月".equals(firstPackage.getText().toString()), 15));
    }

    private static MainTab_twoActivity tapPaidEntry(int userVersion) {
        // Written before the host is built so the fragment picks up this version when it creates
        // its rows.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("user_version", userVersion);
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        RichBoxFragment shop = new RichBoxFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // row 0 is the simulated trade entry, row 1 the first paid entry of the app settings
        ((LinearLayout) shop.getView().findViewById(R.id.ll_shou_fei)).getChildAt(1).performClick();
        return host;
    }

    @Test
    public void aPaidEntryOpensOnlyForThePaidVersion() throws Exception {
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        // Replaces the app's nav list with a single parsed entry, nid 3 with its URL, so the paid
        // row at index 1 is this entry and opening it targets UrlActivity.
        MyApplication.getInstance().mAppNavs = ProtocolParser.parseAppSetting("{\"result\":\"1\",\"data\":{\"nav\":"
                + "[{\"app\":\"200\",\"nid\":\"3\",\"name\":\"每日金股\",\"url\":\"http://home.example/jg\"}]}}").mNavs;

        // Each call builds a fresh host, so version 5's dialog and empty intent queue do not
        // affect version 4's check, which must reach UrlActivity.
        assertNull(shadowOf(tapPaidEntry(5)).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Intent page = shadowOf(tapPaidEntry(4)).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
    }
}
