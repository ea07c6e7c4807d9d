/*
 * Exercises the my-stock edit screen against the local TbMyStockHelper table. The test seeds three
 * stocks for user 10001, opens MyStockEditActivity, and moves and deletes rows through their
 * buttons. It then presses back and reads the table again. Saving happens as the screen finishes,
 * so the table is read only after isFinishing turns true.
 */
package com.braririx.ncm.portfolio.activity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P3: my stocks moved to the top and deleted on the edit screen are saved in that order on back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyStockEditActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Reduces stocks to their codes so the saved order can be compared as one list.
     */
    private static List<String> codes(List<BaseStockInfo> stocks) {
        List<String> out = new ArrayList<>();
        for (BaseStockInfo s : stocks) out.add(s.mStockCode);
        return out;
    }

    /**
     * Adds the header count because adapter positions include header rows, so i = 0 is the first
     * stock. The view is built detached, but its buttons still act through the adapter.
     */
    private static View row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        return a.getView(i + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void moveToTopDeleteAndSave() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Clearing the user's rows first stops leftovers from earlier runs from changing the
        // expected order.
        db.deleteMyStocks("10001");
        db.insertMyStock("10001", new ArrayList<>(Arrays.asList(new BaseStockInfo("浦发银行", "B600000", "S"),
                new BaseStockInfo("招商银行", "B600036", "S"), new BaseStockInfo("平安银行", "A000001", "S"))));

        MyStockEditActivity a = Robolectric.buildActivity(MyStockEditActivity.class).setup().get();
        ListView list = a.findViewById(R.id.cv_dslv);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3, 10));

        row(list, 2).findViewById(R.id.ib_move_top).performClick();   // 平安 to the top
        // After the move the list reads A000001, B600000, B600036, so index 2 now points at
        // B600036.
        row(list, 2).findViewById(R.id.ib_delete).performClick();     // 招商 deleted
        a.findViewById(R.id.tetle_back).performClick();
        assertTrue(StubServerRule.waitFor(a::isFinishing, 10));
        // Saved order after the move and the delete: the moved stock first, then the one stock
        // that was never touched.
        assertEquals(Arrays.asList("A000001", "B600000"), codes(db.getMyStock("10001")));
    }
}
