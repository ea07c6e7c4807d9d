/*
 * Checks block ranking on ListOfBlockActivity after a quote login. The right list holds the
 * percentage columns and the left list holds the block names. The test waits for the first
 * percentage column to be descending, then taps the first header and waits for it to be ascending.
 * Finally it taps the first left row and checks that the started intent carries that block's name.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.Rows;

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
 * M17: blocks ranked by their change (TCP 15250), a header tap reverses the order, a row opens
 * the block's stocks (M3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListOfBlockActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void blocksSortedAndOpened() throws Exception {
        QuoteLogin.logIn();
        ListOfBlockActivity a = Robolectric.buildActivity(ListOfBlockActivity.class).setup().get();
        RecyclerView left = a.findViewById(R.id.left_container_listview);
        RecyclerView right = a.findViewById(R.id.right_container_listview);
        // Both conditions sit inside the wait because rows fill asynchronously, and sorted needs
        // at least two values before it can return true.
        assertTrue(StubServerRule.waitFor(() -> right.getAdapter().getItemCount() > 1
                && Rows.sorted(Rows.percents(right, R.id.tv_table_content_right_item1), true), 10));

        // One tap on the first header flips the order to ascending.
        a.findViewById(R.id.tv_table_title_0).performClick();
        assertTrue(StubServerRule.waitFor(() -> right.getAdapter().getItemCount() > 1
                && Rows.sorted(Rows.percents(right, R.id.tv_table_content_right_item1), false), 10));

        // The name is read before the click so it can be compared with the BlockRankItem extra.
        // Each Rows.row call binds a new view.
        String block = ((TextView) Rows.row(left, 0).findViewById(R.id.tv_name)).getText().toString();
        Rows.row(left, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockListOfBlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(block, ((BlockRankItem) next.getSerializableExtra("blockRankItem")).getBlockName());
    }
}
