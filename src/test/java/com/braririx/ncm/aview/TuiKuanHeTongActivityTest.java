/*
 * End-to-end Robolectric test of the refund termination flow against the stub server. It creates
 * an order through OrderApi, sets its status, opens OrderActivity and waits until the first list
 * row shows the order id. Clicking that row's refund item must start TuiKuanHeTongActivity with
 * agreement text naming the order. The test builds that activity from the captured intent, signs
 * through Signing and agrees, then reads the refund application back from the server.
 */
package com.braririx.ncm.aview;

import android.content.Intent;
import android.os.Build;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderActivity;
import com.braririx.ncm.home.activity.OrderApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O5: for an order in refund, the order list opens the termination agreement; the customer signs
 * it and agrees, and the refund application goes to review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TuiKuanHeTongActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void theSignedTerminationSendsTheRefundToReview() throws Exception {
        // Must run before any activity is built, so that the activities read the lowered value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", "13800000001");
        String orderId = OrderApi.newOrder("10001");
        // Status "6" is the state this test uses for an order in refund, which is what makes the
        // row offer the item_tuikuan action.
        OrderApi.setStatus(orderId, "6");
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        // Each poll calls getView with no convert view, so it reads the adapter's current data.
        // The row name must contain the id in parentheses before the limit of 15 runs out.
        assertTrue(StubServerRule.waitFor(() -> lv.getAdapter() != null && ((TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.item_order_name)).getText().toString().contains("(" + orderId + ")"), 15));

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_tuikuan).performClick();
        // A one-element array lets the lambda store what it polls for. getNextStartedActivity
        // removes the intent it returns, so that intent must be kept from the first non-null poll.
        Intent[] next = new Intent[1];
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 15));
        assertEquals(TuiKuanHeTongActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("hetong_str").contains(orderId));

        TuiKuanHeTongActivity a = Robolectric.buildActivity(TuiKuanHeTongActivity.class, next[0]).setup().get();
        // The condition is never true, so this just waits out the full limit of 2 and gives the
        // activity's loading time to finish before the taps.
        StubServerRule.waitFor(() -> false, 2);
        // This image opens the signature pad dialog, which Signing then finds as the latest
        // dialog.
        a.findViewById(R.id.jg_khqm_time_img2).performClick();
        Signing.draw();
        Signing.press("确定");
        a.findViewById(R.id.Consent_tv).performClick();
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        // OTHER_THREE as the result code is what tells the order list that the agreement was
        // accepted.
        assertEquals(UrlTools.OTHER_THREE, shadowOf(a).getResultCode());

        // The result is read straight from the server rather than from the app, so it proves the
        // application was really submitted. An auditstatus of "1" is the review state this test
        // expects.
        JSONObject apply = new JSONObject(OrderApi.call("GET", "http://v2.example/Agent/RefundApply/" + orderId, null))
                .getJSONArray("result").getJSONObject(0);
        assertEquals("1", apply.getString("auditstatus"));
        assertNotNull(apply.getString("aplid"));
    }
}
