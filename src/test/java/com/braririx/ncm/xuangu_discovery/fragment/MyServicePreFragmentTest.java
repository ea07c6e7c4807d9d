/*
 * Checks that the subscriptions page lists only the functions of paid orders. The test creates two
 * orders for one user through OrderApi and marks only the gid 201 order paid. It then stores that
 * user and the save_zc flag, hosts the fragment in MainTab_twoActivity and waits for its container
 * to fill.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O13: my subscriptions list the functions of my paid orders only (the paid order is the test's
 * own call to the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MyServicePreFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheFunctionsOfPaidOrders() throws Exception {
        String user = "13800000001";
        // gid 102 stays unpaid, so exactly one row is expected in the end.
        for (String gid : new String[] {"102", "201"}) {
            JSONObject order = new JSONObject(OrderApi.call("POST", "http://main.example/app/order",
                    "username=" + user + "&gid=" + gid + "&payment_type=wechat_test&signature=s&nonce=n")).getJSONObject("data");
            if (gid.equals("201")) OrderApi.setStatus(order.getString("orderid"), "1");
        }
        // Stored after both orders exist and before the fragment is created, so its first load
        // sees them.
        MPreferences.getInstance(MyApplication.getInstance()).setString("prefer_username", user);
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        MyServicePreFragment page = MyServicePreFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView below does not return null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LinearLayout rows = (LinearLayout) page.getView().findViewById(R.id.ll_container);
        // Waiting for any row and then asserting a count of exactly 1 checks that the unpaid order
        // added no row.
        assertTrue(StubServerRule.waitFor(() -> rows.getChildCount() > 0, 15));
        assertEquals(1, rows.getChildCount());
        assertEquals("主力监控", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
