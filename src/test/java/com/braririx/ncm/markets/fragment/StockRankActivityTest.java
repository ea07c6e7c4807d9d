/*
 * Opens StockRankActivity and checks three things: the right-hand table arrives sorted by change,
 * tapping the change title reverses it with the same row count, and a left-hand row starts
 * IndividualStockActivity. Rows.percents reads the percentages of one column, Rows.sorted tests
 * their direction, and the result is polled until true.
 */
package com.braririx.ncm.markets.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.Rows;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M16: all stocks ranked by the quote server (TCP 15252), by change, rising most first; a tap on
 * the sorted column reverses it; a row opens the stock page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockRankActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void rankedSortedAndOpened() throws Exception {
        QuoteLogin.logIn();
        StockRankActivity a = Robolectric.buildActivity(StockRankActivity.class).setup().get();
        RecyclerView left = a.findViewById(R.id.left_container_listview);
        RecyclerView right = a.findViewById(R.id.right_container_listview);
        // More than one row is required, so the sorted check compares at least one pair; true is
        // the direction expected for the initial order.
        assertTrue(StubServerRule.waitFor(() -> right.getAdapter().getItemCount() > 1
                && Rows.sorted(Rows.percents(right, R.id.tv_table_content_right_item2), true), 10));
        // The count is captured so the reversed check can confirm that the same number of rows was
        // re-ordered.
        int count = right.getAdapter().getItemCount();

        a.findViewById(R.id.tv_table_title_2).performClick();
        assertTrue(StubServerRule.waitFor(() -> right.getAdapter().getItemCount() == count
                && Rows.sorted(Rows.percents(right, R.id.tv_table_content_right_item2), false), 10));

        Rows.row(left, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndividualStockActivity.class.getName(), next.getComponent().getClassName());
    }
}
