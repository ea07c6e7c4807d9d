/*
 * Exercises the order list screen against the rule's server. Orders are created, and their status
 * moved, through OrderApi before the activity is built. The test then polls until the adapter
 * shows them and drives rows built straight from the adapter. Results are checked on the screen
 * (labels, toasts, started intents, dialogs) and on the server, by reading the order's status back
 * from the user's order list. A @Before hook stores the phone that the activity signs in with.
 */
package com.braririx.ncm.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.TuiKuanHeTongActivity;
import com.braririx.ncm.comm.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O1 (list my orders), O4 (cancel an order) and O7 (an unpaid order asks for the service manager):
 * the orders come from the server's order records of the signed-in phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderActivityTest {
    /**
     * A new rule instance per test, since JUnit creates the test class afresh for each test
     * method.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Orders are created under this id, while the activity finds orders by the phone set in
     * signIn; every test relies on the two meaning the same user.
     */
    private static final String USER_ID = "10001";

    /**
     * Runs before each test, so every activity built below starts signed in with this phone.
     */
    @Before
    public void signIn() {
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", "13800000001");
    }

    /**
     * Asks the adapter for a new row view, with no view to reuse. Clicks on the returned view go
     * through the listeners the adapter binds in getView.
     */
    private static View row(OrderActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.order_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String label(OrderActivity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.item_order_type)).getText().toString();
    }

    /**
     * Checks only row 0 and matches the name text against "(" + orderId + ")". It therefore
     * assumes the newest order is listed first. It returns false while no adapter or no rows
     * exist, so it works as a waitFor condition.
     */
    private static boolean listed(OrderActivity a, String orderId) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.order_list)).getAdapter();
        if (ad == null || ad.getCount() == 0) return false;
        return ((TextView) row(a, 0).findViewById(R.id.item_order_name)).getText().toString().contains("(" + orderId + ")");
    }

    @Test
    public void listsTheUsersOrdersAndCancelsOne() throws Exception {
        String orderId = OrderApi.newOrder(USER_ID);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> listed(a, orderId), 15));
        // A freshly created order, with no status set, shows as awaiting a contract.
        assertEquals("待签合同", label(a, 0));

        row(a, 0).findViewById(R.id.item_quxiao_dd).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling needs the positive answer in the confirmation dialog; the list is then polled
        // until row 0 shows the cancelled label.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StubServerRule.waitFor(() -> listed(a, orderId) && "已取消".equals(label(a, 0)), 15));
        // The server's own record, not only the label, must read status "0" after the cancel.
        assertEquals("0", OrderApi.status(USER_ID, orderId));
    }

    @Test
    public void theCancelToastLeavesNoLoopingThread() throws Exception {
        String orderId = OrderApi.newOrder(USER_ID);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> listed(a, orderId), 15));
        row(a, 0).findViewById(R.id.item_quxiao_dd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StubServerRule.waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()), 15));
        // no thread of the screen is left waiting in a looper of its own
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            // Joins each thread's frames into one string. The test fails if a thread sits in
            // Looper.loop while running code from a nested or anonymous class of OrderActivity
            // ("OrderActivity$").
            String frames = Arrays.toString(stack);
            assertFalse(frames.contains("android.os.Looper.loop") && frames.contains(OrderActivity.class.getName() + "$"));
        }
    }

    @Test
    public void anUnpaidOrderIsNotPaidFromTheList() throws Exception {
        String orderId = OrderApi.newOrder(USER_ID);
        // Status "3" is what makes the row show the unpaid label checked below.
        OrderApi.setStatus(orderId, "3");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> listed(a, orderId), 15));
        assertEquals("待付款", label(a, 0));

        // Tapping the whole row of an unpaid order only shows the toast; the status check after it
        // confirms nothing was paid.
        row(a, 0).findViewById(R.id.all_ll).performClick();
        assertEquals("请联系您的专属客服经理，购买相关版本！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", OrderApi.status(USER_ID, orderId));
    }

    @Test
    public void loadMoreKeepsTheEarlierOrders() throws Exception {
        // Eleven orders fill the first page of 10 and leave 1 for the next page.
        for (int i = 0; i < 11; i++) OrderApi.newOrder(USER_ID);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.order_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 15));

        View layout = a.findViewById(R.id.refreshlayout);   // a pull up at the end of page 1
        // The pull-up asks for page 2; passing the test needs the count to go above 10, so page 1
        // must stay in the list.
        StubServerRule.pullUp(layout);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() > 10, 15));
    }

    @Test
    public void contractAndRefundFollowTheTappedRow() throws Exception {
        // Forces a pre-M SDK level for this test only.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        // Created first and moved to status 6, so it lists below the newer order: row 1 is the
        // older order and row 0 the newer.
        String older = OrderApi.newOrder(USER_ID);
        OrderApi.setStatus(older, "6");
        String newer = OrderApi.newOrder(USER_ID);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> listed(a, newer), 15));

        row(a, 1).findViewById(R.id.hetong_tv).performClick();
        assertTrue(StubServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 15));
        // The contract page's text must carry the older order's number, which shows that the row's
        // own order was used.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("glxw_url").contains("订单号：" + older + "<"));
        row(a, 0).findViewById(R.id.item_hetong).performClick();   // the preview shows the newer order's own
        assertTrue(StubServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 15));
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("hetong_str").contains("订单号：" + newer + "<"));

        // The older order, at status 6, has a refund contract, so its refund tap opens
        // TuiKuanHeTongActivity.
        row(a, 1).findViewById(R.id.item_tuikuan).performClick();   // the refund of the older order
        assertTrue(StubServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 15));
        assertEquals(TuiKuanHeTongActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // For the newer order the tap must end in a dialog and start no activity; the assertNull
        // checks the second part.
        row(a, 0).findViewById(R.id.item_tuikuan).performClick();   // the newer order has none
        assertTrue(StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aSignedOrderCannotBeCancelled() throws Exception {
        String orderId = OrderApi.newOrder(USER_ID);
        OrderApi.setStatus(orderId, "5");
        // Calls the cancel endpoint directly, bypassing the screen, for an order at status "5".
        String answer = OrderApi.call("POST", "http://v2.example/Cust/CancelOrder/" + orderId, "orderid=" + orderId);
        // OrderApi.call prefixes any non-200 reply with "HTTP <code>", so a 400 reply starts with
        // "HTTP 400". The reply itself is the failure message.
        assertTrue(answer, answer.startsWith("HTTP 400"));
        assertEquals("5", OrderApi.status(USER_ID, orderId));
    }
}
