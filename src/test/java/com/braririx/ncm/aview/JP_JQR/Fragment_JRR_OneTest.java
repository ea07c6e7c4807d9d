/*
 * Hosts the live-cast fragment in a bare AppCompatActivity and checks two authors from the stub
 * data. For author 21 the fragment's WebView must end up on a URL ending in /Content/802. For
 * author 23 the empty placeholder must become visible.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A13: the author's newest live cast opens in the page; an author without casts gets the placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Fragment_JRR_OneTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Each call builds its own host activity, so the two fragments in the test never share a
     * container.
     */
    private static Fragment_JRR_One show(String author) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment_JRR_One f = Fragment_JRR_One.newInstance(author);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void newestCastOrPlaceholder() throws Exception {
        Fragment_JRR_One f = show("21");
        WebView web = f.getView().findViewById(R.id.wb_f10);
        // String.valueOf turns a null URL, seen before anything has loaded, into "null", so
        // endsWith never throws.
        assertTrue(StubServerRule.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/Content/802"), 15));

        Fragment_JRR_One none = show("23");
        View placeholder = none.getView().findViewById(R.id.tuxing_kong);
        assertTrue(StubServerRule.waitFor(() -> placeholder.getVisibility() == View.VISIBLE, 15));
    }
}
