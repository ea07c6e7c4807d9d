/*
 * Seeds user 10001's my-stock table with three stocks and opens StockListOfBlockActivity for a
 * block item. It then checks the embedded StockListFragment's list: the quote-filled change
 * column, the order set by the change header, and the edit link. The database is written before
 * the activity is built, so the fragment can load exactly these three rows. The column helper
 * joins one text view from every data row, so a whole ordering is compared as one string.
 */
package com.braririx.ncm.markets.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.activity.StockListOfBlockActivity;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2: my stocks under the block list show the quote server's quotes (TCP 15205); the change
 * header sorts them, a second tap reverses; edit opens P3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockListFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Skips header and footer views by index and inflates each data row fresh (null convertView).
     * It joins the chosen TextView's text with spaces, so three rows give "a b c" once trim drops
     * the trailing space.
     */
    private static String column(ListView list, int id) {
        ListAdapter a = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            View row = a.getView(i, null, list);
            b.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void myStocksWithQuotesSorted() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Clearing first leaves exactly the three inserted stocks, which is why each expected
        // column string has three entries.
        db.deleteMyStocks("10001");
        db.insertMyStock("10001", new ArrayList<>(Arrays.asList(new BaseStockInfo("浦发银行", "B600000", "S"),
                new BaseStockInfo("招商银行", "B600036", "S"), new BaseStockInfo("平安银行", "A000001", "S"))));
        BlockRankItem bank = new BlockRankItem();
        bank.setBlockName("银行");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockListOfBlockActivity.class);
        // The block item travels as the "blockRankItem" extra; only its name is set.
        intent.putExtra("blockRankItem", bank);
        StockListOfBlockActivity a = Robolectric.buildActivity(StockListOfBlockActivity.class, intent).setup().get();
        Fragment f = null;
        // The fragment is found by type among the manager's fragments; the last StockListFragment
        // found is kept.
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof StockListFragment) f = x;
        View root = f.getView();
        ListView list = root.findViewById(R.id.hlv_mystock);

        // quotes arrive: the change column is filled for every stock (stored order first)
        assertTrue(StubServerRule.waitFor(() -> column(list, R.id.tv_zdf).equals("-1.93% -0.85% -0.67%"), 10));
        assertEquals("浦发银行 招商银行 平安银行", column(list, R.id.tv_stock_name));

        // From the stored changes -1.93%, -0.85% and -0.67%, the first tap gives the reverse name
        // order, largest change first: -0.67%, then -0.85%, then -1.93%.
        root.findViewById(R.id.ll_table_head).findViewById(R.id.tv_zdf).performClick();
        assertEquals("平安银行 招商银行 浦发银行", column(list, R.id.tv_stock_name));
        // A second tap on the same header flips the direction back to ascending, which here
        // matches the stored order.
        root.findViewById(R.id.ll_table_head).findViewById(R.id.tv_zdf).performClick();
        assertEquals("浦发银行 招商银行 平安银行", column(list, R.id.tv_stock_name));

        root.findViewById(R.id.tv_edit).performClick();
        // Only the class of the started intent is checked, not its extras.
        assertEquals(MyStockEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
