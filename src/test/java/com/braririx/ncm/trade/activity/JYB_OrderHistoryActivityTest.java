/*
 * Opens the order history screen for account 80001 in TYPE_HIS mode and waits for the loading
 * spinner to hide. It then changes the date range through the date dialogs and polls the list
 * until the stub server's orders for that range appear. The pick helper is shared with the fill
 * history test. Both screens are therefore expected to open a DatePickerDialog from their date
 * fields and reload once a date is confirmed.
 */
package com.braririx.ncm.trade.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.HisOrder;
import com.braririx.ncm.trade.TradeTesting;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T5: the order history lists the account's orders of the chosen date range, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JYB_OrderHistoryActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Picks a date in the dialog the date field opens (month 1-based). */
    static void pick(android.app.Activity a, int field, int year, int month, int day) {
        // The click opens the dialog, and getLatestDialog fetches it from Robolectric's record of
        // shown dialogs.
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so a month of 6 is passed as 5.
        d.updateDate(year, month - 1, day);
        // The date reaches the screen's listener only when the positive button is pressed;
        // updateDate alone changes just the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersOfADateRange() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYB_OrderHistoryActivity.class);
        intent.putExtra("accid", "80001");
        intent.putExtra("pageType", JYB_OrderHistoryActivity.TYPE_HIS);
        JYB_OrderHistoryActivity a = Robolectric.buildActivity(JYB_OrderHistoryActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        // The hidden spinner marks the first load as done, so the zero count below is a real
        // result and not a list that has not loaded yet.
        assertTrue(StubServerRule.waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() == View.GONE, 15));
        assertEquals(0, TradeTesting.rows(list));                                      // the last 7 days

        pick(a, R.id.rl_start_date, 2025, 6, 12);
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 2, 15));
        // getItem takes a raw adapter position, so the header count is added to reach the first
        // data row, which is the newest order.
        HisOrder newest = (HisOrder) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("600036", newest.stock_code);
        assertEquals(4, newest.order_status);                                          // cancelled

        // With the end date set to the same day as the start, the range shrinks to one day and
        // only one order is left.
        pick(a, R.id.rl_end_date, 2025, 6, 12);
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 1, 15));
        HisOrder only = (HisOrder) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("000858", only.stock_code);
        assertEquals(300, only.filled_qty);
    }
}
