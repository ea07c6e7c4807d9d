/*
 * Exercises the analyst-opinion screen with a stub server. One test waits until both the column
 * RecyclerView and the article ListView have adapters with rows. One test stops the stub server
 * before the screen starts, drags the refresh layout both ways, and expects no crash and no
 * article adapter. One test loads past the last page before tapping an article. The pull helper
 * fakes a drag gesture from raw touch events.
 */
package com.braririx.ncm.aview;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.aview.ZiXun_Consult.LanMu_WebVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H12: the analyst-opinion page lists the columns and their articles from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuanDianActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsColumnsAndArticles() throws Exception {
        GuanDianActivity activity = Robolectric.buildActivity(GuanDianActivity.class).setup().get();
        RecyclerView columns = activity.findViewById(R.id.recyclerView_lm);
        ListView articles = activity.findViewById(R.id.lm_nr_list);
        assertTrue(StubServerRule.waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getItemCount() > 0
                && articles.getAdapter() != null && articles.getAdapter().getCount() > 0, 20));
    }

    /**
     * Sends a down at y 300, one move to toY and an up at toY, all at x 10 and spaced 10 ms apart.
     * A toY of 900 drags downward and 0 drags upward, the load-more drag the last test uses.
     */
    private static void pull(View layout, int toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void aPullWithoutTheColumnListDoesNotCrash() throws Exception {
        // the servers cannot be reached, so the token and column requests fail
        ((Runnable) ((Object[]) System.getProperties().remove("stub.server.running"))[1]).run();
        GuanDianActivity activity = Robolectric.buildActivity(GuanDianActivity.class).setup().get();
        pull(activity.findViewById(R.id.refreshlayout), 900);
        pull(activity.findViewById(R.id.refreshlayout), 0);
        // No adapter means that neither the failed requests nor the two pulls filled the article
        // list.
        assertNull(((ListView) activity.findViewById(R.id.lm_nr_list)).getAdapter());
    }

    @Test
    public void anArticleOpensAfterLoadMorePassesTheEnd() throws Exception {
        GuanDianActivity activity = Robolectric.buildActivity(GuanDianActivity.class).setup().get();
        ListView articles = activity.findViewById(R.id.lm_nr_list);
        assertTrue(StubServerRule.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 0, 20));
        pull(activity.findViewById(R.id.refreshlayout), 0);   // the first column has no second page
        // The toast confirms that the screen handled the empty second page before the row is
        // tapped.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("暂无最新数据"), 20));
        // Shows that rows stay clickable after load-more has run past the end.
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanMu_WebVideoActivity.class.getName(), article.getComponent().getClassName());
    }
}
