package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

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

/**
 * M3: the stocks of a block ranked by the quote server (TCP 15252), by change first; a header tap
 * sorts by that column, a second tap reverses it; a row opens the stock page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockListOfBlockActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static String names(RecyclerView left) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < left.getAdapter().getItemCount(); i++) {
            b.append(((TextView) row(left, i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /** The row view the list shows at a position (bound by the screen's own adapter). */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void blockStocksSortedAndOpened() throws Exception {
        QuoteLogin.logIn();
        BlockRankItem bank = new BlockRankItem();
        bank.setBlockName("银行");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockListOfBlockActivity.class);
        intent.putExtra("blockRankItem", bank);
        StockListOfBlockActivity a = Robolectric.buildActivity(StockListOfBlockActivity.class, intent).setup().get();
        RecyclerView left = a.findViewById(R.id.left_container_listview);
        RecyclerView right = a.findViewById(R.id.right_container_listview);

        // by change, falling least first: 平安 -0.67%, 招商 -0.85%, 浦发 -1.93%
        assertTrue(StubServerRule.waitFor(() -> names(left).equals("平安银行 招商银行 浦发银行"), 10));
        View first = row(right, 0);
        assertEquals("-0.67%", ((TextView) first.findViewById(R.id.tv_table_content_right_item2)).getText().toString());
        assertEquals("-0.05", ((TextView) first.findViewById(R.id.tv_table_content_right_item3)).getText().toString());
        assertEquals("1445亿", ((TextView) first.findViewById(R.id.tv_table_content_right_item10)).getText().toString());   // 流通市值: 7.45 x 19.4亿 shares

        a.findViewById(R.id.tv_table_title_5).performClick();   // turnover, largest first
        assertTrue(StubServerRule.waitFor(() -> names(left).equals("招商银行 平安银行 浦发银行"), 10));
        a.findViewById(R.id.tv_table_title_5).performClick();   // again: smallest first
        assertTrue(StubServerRule.waitFor(() -> names(left).equals("浦发银行 平安银行 招商银行"), 10));

        row(left, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndividualStockActivity.class.getName(), next.getComponent().getClassName());
    }
}
