/*
 * Robolectric test that opens MainTab_twoActivity and switches to the tab behind rb_markets. It
 * checks that the Fragment_KeCheng stored under TAG_MARKETS loads the course index from the course
 * host, and that the stub server serves that page. It then drives the fragment's WebViewClient
 * directly: leavehome hides the activity's bottom bar and backhome shows it again, and both links
 * are consumed.
 */
package com.braririx.ncm.aview.tougu;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the Courses tab shows the course index of the lesson web app, whose leavehome/backhome links hide and show the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Fragment_KeChengTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void coursesTabShowsTheCourseIndex() throws Exception {
        // Stored before the activity is built, so the shell starts with it already set.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity a = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        // The courses fragment sits behind the rb_markets button and the TAG_MARKETS tag.
        a.findViewById(R.id.rb_markets).performClick();
        // Idling runs the pending fragment transaction, so the fragment can be found and is
        // visible.
        ShadowLooper.idleMainLooper();
        Fragment_KeCheng tab = (Fragment_KeCheng) a.getSupportFragmentManager().findFragmentByTag(MainTab_twoActivity.TAG_MARKETS);
        assertTrue(tab.isVisible());
        WebView web = tab.getView().findViewById(R.id.wb_f10);
        // Only the prefix is fixed here; the teacheridmain value is whatever the fragment appends.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://courses.example/#/pages/course/index?teacheridmain="));
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("<title>名师课程</title>"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        View bar = a.findViewById(R.id.ll_bottom_bar);
        assertTrue(client.shouldOverrideUrlLoading(web, "leavehome://"));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "backhome://"));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
