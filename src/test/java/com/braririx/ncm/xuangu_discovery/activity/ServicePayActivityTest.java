/*
 * Exercises the purchase screen and the order endpoints behind it. open() starts
 * ServicePayActivity with a function id and name, then waits until the first package button shows
 * its price, so the packages have loaded. buyWith() ticks a payment checkbox and the disclosure
 * checkbox, then presses buy. The tests check the outcome by calling OrderApi directly against the
 * main server: the newest order, its status and the user's subscription count. The @Before step
 * stores the username that the screen and those calls share.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;
import com.braririx.ncm.wxapi.AiPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O9: buying a paid function places an unpaid order (WeChat Pay or Alipay, whose answer shows); the
 * voucher that would open the function is refused while the order is unpaid, so the user holds no
 * paid function afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServicePayActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * One account is shared by the screen, through prefer_username, and by the direct order
     * queries, so both see the same orders.
     */
    private static final String USER = "13800000002";

    @Before
    public void signIn() {
        // Runs before each test so that the activity, built later, finds a signed-in username.
        MPreferences.getInstance(MyApplication.getInstance()).setString("prefer_username", USER);
    }

    private static ServicePayActivity open() throws InterruptedException {
        Intent i = new Intent(MyApplication.getInstance(), ServicePayActivity.class);
        // Nid is passed as a double. These extras drive which packages the screen requests, and
        // the wait below expects the first one at 98.0 per month.
        i.putExtra("Nid", 1.0);
        i.putExtra("Name", "智能选股");
        ServicePayActivity a = Robolectric.buildActivity(ServicePayActivity.class, i).setup().get();
        RadioButton first = (RadioButton) a.findViewById(R.id.rb_select);
        // The wait polls because the packages come from the server; the expected text also proves
        // the first RadioButton was filled in.
        assertTrue(StubServerRule.waitFor(() -> "98.0元/1个月".equals(first.getText().toString()), 15));
        assertEquals(View.VISIBLE, first.getVisibility());
        return a;
    }

    /** Opens the pay screen and buys with the given payment, the risk disclosure accepted. */
    private static ServicePayActivity buyWith(int payment) throws InterruptedException {
        ServicePayActivity a = open();
        ((CheckBox) a.findViewById(payment)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cb_fxjss)).setChecked(true);
        a.findViewById(R.id.bt_buy).performClick();
        return a;
    }

    private static int subscriptions(String user) throws Exception {
        // Counts subscriptions by posting to the subscriptions endpoint and taking the length of
        // the data array; 0 means the user holds no paid function.
        String body = OrderApi.call("POST", "http://main.example/app/subscriptions",
                "username=" + user + "&prd=500&signature=s&nonce=n");
        return new JSONObject(body).getJSONArray("data").length();
    }

    @Test
    public void anUnpaidOrderOpensNoFunction() throws Exception {
        ServicePayActivity a = buyWith(R.id.cb_weixin);

        // The order is placed but never paid, so the screen ends on the error toast. Only after
        // that toast are the orders queried.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("订单出错"), 15));
        JSONObject orders = new JSONObject(OrderApi.call("POST", "http://main.example/app/orders",
                "username=" + USER + "&signature=s&nonce=n"));
        // Index 0 of data is taken as the newest order, and status 0 is the unpaid state the test
        // expects.
        JSONObject newest = orders.getJSONArray("data").getJSONObject(0);
        assertEquals("智能选股", newest.getString("func_name"));
        assertEquals(0, newest.getInt("status"));
        assertEquals(0, subscriptions(USER));
    }

    @Test
    public void alipayGetsTheOrderAndItsAnswerShows() throws Exception {
        ServicePayActivity a = buyWith(R.id.cb_zfb);

        // the SDK answers unpaid, and its result page opens with that answer
        Intent[] result = new Intent[1];
        // The intent is stored in a one-element array because a lambda can capture only
        // effectively final locals, and getNextStartedActivity removes each intent it returns.
        assertTrue(StubServerRule.waitFor(() -> (result[0] = shadowOf(a).getNextStartedActivity()) != null, 20));
        assertEquals(AiPayEntryActivity.class.getName(), result[0].getComponent().getClassName());
        // Only requires the status to differ from 9000; the test does not pin which status comes
        // back.
        assertNotEquals("9000", result[0].getStringExtra("resultStatus"));
        assertEquals(0, subscriptions(USER));
    }

    @Test
    public void theRiskDisclosureMustBeAccepted() throws Exception {
        ServicePayActivity a = open();
        ((CheckBox) a.findViewById(R.id.cb_weixin)).setChecked(true);
        a.findViewById(R.id.bt_buy).performClick();
        assertEquals("您需要同意巨景用户协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderIsConfirmedByItsVoucher() throws Exception {
        String user = "13800000003";
        // Creates the order directly for a separate user, so this test's subscriptions are not
        // mixed with USER's.
        JSONObject order = new JSONObject(OrderApi.call("POST", "http://main.example/app/order",
                "username=" + user + "&gid=102&payment_type=wechat_test&signature=s&nonce=n")).getJSONObject("data");
        String voucher = "username=" + user + "&orderid=" + order.getString("orderid") + "&wx_transaction_id="
                + order.getString("out_trade_no") + "&payment_type=wechat_test&signature=s&nonce=n";
        // While the order is still unpaid, the same voucher call answers result 0.
        assertEquals("0", new JSONObject(OrderApi.call("POST", "http://main.example/App/Voucher", voucher)).getString("result"));

        // Marking the order paid on the server side makes the identical voucher answer result 1
        // and gives the user at least one subscription.
        OrderApi.setStatus(order.getString("orderid"), "1");
        assertEquals("1", new JSONObject(OrderApi.call("POST", "http://main.example/App/Voucher", voucher)).getString("result"));
        assertTrue(subscriptions(user) >= 1);
    }
}
