/*
 * Robolectric tests for the dragon-tiger list and its detail screen. The daily test first asks the
 * server directly for page one, its total and the newest date, and uses those as the expected
 * values. It waits for the screen to show that date and that many rows, checks the first row's
 * cells against the first server entry, and follows the row's click into the detail screen. The
 * detail's department rows must match the server's department list. The second test queries a
 * range with no entries and expects the loading bar to be hidden afterwards.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M19/M20: the dragon-tiger list shows the newest day and the first page of entries the server
 * computed; a row opens the detail of that stock and day with its trading departments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LongHbdActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Opens the url and parses the whole UTF-8 body as one JSON object. Try-with-resources closes
     * the stream, and any network or parse error propagates and fails the test.
     */
    static JSONObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Counts data rows only, because header views are part of the adapter count. For example, 21
     * items with one header give 20 rows. A missing adapter counts as 0 so polling can start
     * before the list is filled.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void dailyListAndDetail() throws Exception {
        JSONObject page = get("http://main.example/getEverydayLhbList?start=1&limit=20&startdate=&enddate=");
        JSONObject first = page.getJSONArray("list").getJSONObject(0);
        // The query asks for 20 per page, so a total of 7 expects 7 rows and a total of 35 expects
        // 20.
        int expected = Math.min(20, page.getInt("total"));
        String newest = get("http://main.example/getNewDate").getString("date");

        LongHbdActivity a = Robolectric.buildActivity(LongHbdActivity.class).setup().get();
        TextView day = a.findViewById(R.id.longhbd_tv_rilis);
        // The screen fetches the date asynchronously, so its label is polled until it equals the
        // server's newest date.
        assertTrue(StubServerRule.waitFor(() -> newest.equals(day.getText().toString()), 10));
        ListView shown = ((PullToRefreshHVListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        assertTrue(StubServerRule.waitFor(() -> rows(shown) == expected, 10));

        // The first data row comes after the headers, so its position is the header count.
        View row = shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown);
        // the row's first two cells: name, then code
        assertEquals(first.getString("SNAME"), ((TextView) row.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals(first.getString("SCODE"), ((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString());
        row.performClick();
        // The click must start the detail screen. Its intent is then used to build that screen
        // with the same extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LonHbdDetailActivity.class.getName(), next.getComponent().getClassName());

        LonHbdDetailActivity detail = Robolectric.buildActivity(LonHbdDetailActivity.class, next).setup().get();
        // The department query is built from the first entry's code, trade date and transcode.
        // get() reads TRANSCODE whatever its JSON type, and string concatenation turns it into
        // text.
        JSONObject departments = get("http://main.example/getDepartmentList?scode=" + first.getString("SCODE")
                + "&date=" + first.getString("TRADEDATE") + "&transcode=" + first.get("TRANSCODE"));
        int count = departments.getJSONArray("list").length();
        // A non-empty list keeps the wait below from passing on zero rows.
        assertTrue(count > 0);
        // The null check covers polls made before the detail layout holds the list.
        assertTrue(StubServerRule.waitFor(() -> detail.findViewById(R.id.cv_ptrs) != null
                && rows(((PullToRefreshHVListView) detail.findViewById(R.id.cv_ptrs)).getRefreshableView()) == count, 10));
    }

    @Test
    public void aQueryWithoutEntriesStopsTheLoadingBar() throws Exception {
        LongHbdActivity a = Robolectric.buildActivity(LongHbdActivity.class).setup().get();
        ListView shown = ((PullToRefreshHVListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        // Waiting for the first load means the query below does not race the initial fetch.
        assertTrue(StubServerRule.waitFor(() -> rows(shown) > 0, 10));
        // a range of days before any listing
        a.mStartTiem = "2000-01-03";
        // The fields are set directly so the query uses this range without going through the
        // picker.
        a.mEndTime = "2000-01-07";
        a.findViewById(R.id.longhbd_btn_query).performClick();
        // The loading bar must end up hidden even though no rows come back.
        assertTrue(StubServerRule.waitFor(() -> a.mPbLoading.getVisibility() == View.GONE, 10));
    }
}
