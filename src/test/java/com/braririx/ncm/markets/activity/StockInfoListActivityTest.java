/*
 * Opens StockInfoListActivity for one stock in two modes chosen by the type extra, notices and
 * research reports, and reads its pull-to-refresh list. The helpers start the activity, unwrap the
 * inner ListView and build row views straight from its adapter. Every count subtracts
 * getHeaderViewsCount because the list's adapter includes the header rows.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M13: a stock's notices and research reports, newest first; a notice row opens the notice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockInfoListActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * stockCode carries the prefixed code, and type picks what the list holds.
     */
    private static StockInfoListActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockInfoListActivity.class);
        intent.putExtra("stockCode", "B600036");
        intent.putExtra("type", type);
        return Robolectric.buildActivity(StockInfoListActivity.class, intent).setup().get();
    }

    private static ListView list(StockInfoListActivity a) {
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, and its
        // adapter includes the header views.
        return ((PullToRefreshListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
    }

    /**
     * A null convertView makes the adapter build a new row on every call.
     */
    private static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(i, null, list);
    }

    @Test
    public void noticesOfTheStock() throws Exception {
        StockInfoListActivity a = start(StockInfoListActivity.TYPE_NOTICE);
        assertEquals("公告更多", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ListView list = list(a);
        // two stored notices name 600036 (the header of the pull list counts as a row)
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2, 10));
        // The first data row comes right after the headers, so its adapter index equals
        // getHeaderViewsCount().
        View first = row(list, list.getHeaderViewsCount());
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reportsOfTheStock() throws Exception {
        StockInfoListActivity a = start(StockInfoListActivity.TYPE_YANBAO);
        ListView list = list(a);
        // Exactly one stored report is expected for this stock.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10));
        // Reads the message text of the only data row.
        TextView title = row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_message);
        assertEquals("招商银行：零售优势稳固 分红稳定", title.getText().toString());
    }
}
