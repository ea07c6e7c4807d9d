/*
 * Checks the department tab of LongHbdActivity, and the detail screen it opens, against data
 * fetched straight from the stub server. LongHbdActivityTest.get first reads the ranking, and the
 * tab's list must then hold exactly that many data rows. Clicking the first ranked row yields an
 * intent carrying the department name. That name drives a second direct query whose entry count
 * the detail screen's list must match.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M21: the department tab of the dragon-tiger list ranks the trading departments (20 a page); a
 * row opens that department's entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YebDetailActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Header views are included in a ListView adapter's count, so they are subtracted to leave the
     * data rows. A list with no adapter yet counts as 0, which lets the wait poll before the data
     * arrives.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void departmentRankingAndDetail() throws Exception {
        // start=1&limit=20 asks for the first page of 20, and its list length becomes the row
        // count the screen must show.
        JSONObject rank = LongHbdActivityTest.get("http://main.example/getDepartmentRankList?start=1&limit=20");
        int expected = rank.getJSONArray("list").length();
        String name = rank.getJSONArray("list").getJSONObject(0).getString("DEPARTMENT_NAME");
        assertTrue(expected > 0);

        LongHbdActivity a = Robolectric.buildActivity(LongHbdActivity.class).setup().get();
        // The tab's list is looked up only after the click, and the wait checks that it exists
        // before counting rows.
        a.findViewById(R.id.rb_yyb).performClick();
        assertTrue(StubServerRule.waitFor(() -> a.findViewById(R.id.yyb_cv_ptr) != null
                && rows(((PullToRefreshHVListView) a.findViewById(R.id.yyb_cv_ptr)).getRefreshableView()) == expected, 10));
        ListView shown = ((PullToRefreshHVListView) a.findViewById(R.id.yyb_cv_ptr)).getRefreshableView();
        // Position getHeaderViewsCount() is the first data row, since lower positions belong to
        // headers.
        View row = shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("departmentName"));

        // The name is URL-encoded as UTF-8, so a name with non-ASCII characters still forms a
        // valid query string.
        int entries = LongHbdActivityTest.get("http://main.example/getSearchLHBList?searchtype=depart&searchname="
                + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&start=1&limit=20").getJSONArray("list").length();
        assertTrue(entries > 0);
        // The detail screen is built from the captured intent, so it receives the departmentName
        // extra checked above.
        YebDetailActivity detail = Robolectric.buildActivity(YebDetailActivity.class, next).setup().get();
        assertTrue(StubServerRule.waitFor(() -> detail.findViewById(R.id.cv_ptrs) != null
                && rows(((PullToRefreshHVListView) detail.findViewById(R.id.cv_ptrs)).getRefreshableView()) == entries, 10));
    }
}
