/*
 * Places an unpaid order for a user directly through OrderApi, then shows OrderHistoryFragment for
 * that same user and clicks the row to pay. newest takes the first entry of the order list the
 * server returns for a user. The test uses it both to learn the created order's id and to check
 * afterwards that the order is unchanged. The toast wait covers the round trip from the unified
 * order to the payment SDK's unpaid answer.
 */
package com.braririx.ncm.discovery.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O10: the order history lists the user's function orders; paying an unpaid one with Alipay
 * gets the unified order from the server, the SDK answers unpaid, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static JSONObject newest(String user) throws Exception {
        return new JSONObject(OrderApi.call("POST", "http://main.example/app/orders", "username=" + user + "&signature=s&nonce=n"))
                .getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void anUnpaidOrderStaysUnpaidWhenAlipayAnswersUnpaid() throws Exception {
        String user = "13800000001";
        // The order exists before any screen is built, so the fragment has an unpaid row to show
        // on its first load.
        OrderApi.call("POST", "http://main.example/app/order", "username=" + user + "&gid=101&payment_type=alipay&signature=s&nonce=n");
        String orderId = newest(user).getString("orderid");
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        // prefer_username is set to the same user the order was placed for, so that order is the
        // one expected in row 0.
        MPreferences.getInstance(MyApplication.getInstance()).setString("prefer_username", user);
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        OrderHistoryFragment page = OrderHistoryFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LinearLayout rows = (LinearLayout) page.getView().findViewById(R.id.ll_container);
        assertTrue(StubServerRule.waitFor(() -> rows.getChildCount() > 0, 15));
        assertEquals("智能选股", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("/未成交", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sale_unit)).getText().toString());

        rows.getChildAt(0).performClick();
        // Payment runs off the test thread, so the failure toast is polled for up to 20.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("支付失败"), 20));
        // The same id at the head of the list and a status of 0 show that the failed payment
        // neither added an order nor changed this one.
        assertEquals(orderId, newest(user).getString("orderid"));
        assertEquals(0, newest(user).getInt("status"));
    }
}
