/*
 * Checks that the order page lists the orders of the user whose phone number is stored.
 * OrderApi.newOrder creates an order for user 10002 and returns its id. The number 13800000002 is
 * then stored under "tel", and the fragment is attached to a bare activity. The single row must
 * end with the order id in brackets and show the status 待签合同. The identity status field, filled by
 * a separate profile reply, must show 待提交.
 */
package com.braririx.ncm.home.fragment;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C7 (old flow, Discern API): the order page lists the user's orders from /i/Cust/Orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheUsersOrders() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        // The order is created before the fragment exists, so the first list request already
        // includes it.
        String orderId = OrderApi.newOrder("10002");
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", "13800000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment page = OrderFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView orders = page.getView().findViewById(R.id.order_list);
        // Exactly one row is expected, so any extra orders for this user would fail the count.
        assertTrue(StubServerRule.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1, 20));
        View row = orders.getAdapter().getView(0, null, orders);
        assertTrue(((TextView) row.findViewById(R.id.item_order_name)).getText().toString().endsWith("(" + orderId + ")"));
        assertEquals("待签合同", ((TextView) row.findViewById(R.id.item_order_type)).getText().toString());
        TextView identity = page.getView().findViewById(R.id.sfrz_status_tv);   // filled by the profile reply, which may come after the list
        // This field is polled for up to 10 on its own, because its reply can arrive after the
        // list check has already passed.
        assertTrue(StubServerRule.waitFor(() -> identity.getText().toString().equals("待提交"), 10));
    }
}
