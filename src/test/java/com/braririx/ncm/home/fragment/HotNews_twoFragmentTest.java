/*
 * Checks that the hot-news fragment, hosted in a bare FragmentActivity, first lists three items
 * for its first channel. After tag_tv2 is tapped it lists two items, and a pull to refresh keeps
 * those two. Finally a row click starts NewsDetailsActivity with the row's title. The pull reuses
 * the drag from Home_News_FragmentTest.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.news.activity.NewsDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N5: the hot news page lists the news of the chosen channel; a row opens the news item.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNews_twoFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Returns -1 while no adapter is set, so waiting for a count of 3 or 2 cannot be satisfied by
     * a list that has not loaded yet.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void listsTheChosenChannelAndOpensARow() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNews_twoFragment page = HotNews_twoFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.list_list);
        assertTrue(StubServerRule.waitFor(() -> count(list) == 3, 15));   // 时事新闻

        page.getView().findViewById(R.id.tag_tv2).performClick();          // 市场评论
        assertTrue(StubServerRule.waitFor(() -> count(list) == 2, 15));
        Home_News_FragmentTest.pullDown(page.getView().findViewById(R.id.refreshlayout));
        // Read right after the pull without waiting; a reload of the same channel must still give
        // two rows.
        assertEquals(2, count(list));   // a pull keeps 市场评论 on screen, not the first channel's saved news
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(R.id.tv_sumary)).getText().toString();   // the row shows its title there
        // The click goes to the row view built by getView rather than through the ListView, so the
        // listener the adapter sets on the row is what starts the details page.
        row.performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(title, details.getStringExtra("title"));
    }
}
