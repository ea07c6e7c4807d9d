/*
 * Covers three robot screens, each started with the robot id as the string extra mRobot1. Each is
 * checked once the stub server's answer has given its list an adapter. The trade details screen
 * must group robot 1's trades into six dated entries, newest first, and the trade record must show
 * two entries. The next-day signal screen shows robot 2's three signals when the stored
 * subscription label reads subscribed, and hides its list behind the purchase prompt otherwise.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJLData;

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
 * D3-D5: a robot's trade details by date, its trade record (sells) and its next-day signals, each answered by the replacement server from the
 * stored robots and trades; the next-day list gives way to the purchase prompt when not subscribed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotScreensTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Every screen in this file reads the robot id from the same extra name.
     */
    private static Intent robot(Class<?> cls, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("mRobot1", id);
    }

    @Test
    public void tradeDetailsAreGroupedByDateNewestFirst() throws Exception {
        ChengJiaoMingXiActivity activity = Robolectric.buildActivity(ChengJiaoMingXiActivity.class,
                robot(ChengJiaoMingXiActivity.class, "1")).setup().get();
        ListView list = activity.findViewById(R.id.jyjl_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null, 15));
        // robot 1's 7 trades fall on 6 days (a sell and a buy on 2025-06-03)
        assertEquals(6, list.getAdapter().getCount());
        // Item 0 is the newest date, and its first trade's symbol pins the ordering.
        JiaoYiJLData newest = (JiaoYiJLData) list.getAdapter().getItem(0);
        assertEquals("SZ000001", newest.getJiaoYiJL_twoData().get(0).getSymbol());
        // Item 2 holds two trades, matching the one day that has both a sell and a buy.
        assertEquals(2, ((JiaoYiJLData) list.getAdapter().getItem(2)).getJiaoYiJL_twoData().size());
    }

    @Test
    public void tradeRecordListsOnlyTheSells() throws Exception {
        JiaoYiJiLuActivity activity = Robolectric.buildActivity(JiaoYiJiLuActivity.class,
                robot(JiaoYiJiLuActivity.class, "1")).setup().get();
        ListView list = activity.findViewById(R.id.jyjl_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null, 15));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void nextDaySignalsOrPurchasePrompt() throws Exception {
        // The subscription label is stored before the activity is built, so the screen reads it at
        // startup.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).saveJQR_TYPE("已订阅");
        JQR_CR_XinHao_Activity activity = Robolectric.buildActivity(JQR_CR_XinHao_Activity.class,
                robot(JQR_CR_XinHao_Activity.class, "2")).setup().get();
        ListView list = activity.findViewById(R.id.sym_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null, 15));
        assertEquals(3, list.getAdapter().getCount());

        // Storing the other label and building a second activity gives the gated layout: the
        // prompt is visible and the list is gone.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).saveJQR_TYPE("立即订阅");
        JQR_CR_XinHao_Activity gated = Robolectric.buildActivity(JQR_CR_XinHao_Activity.class,
                robot(JQR_CR_XinHao_Activity.class, "2")).setup().get();
        assertEquals(View.VISIBLE, gated.findViewById(R.id.goumai_tishi).getVisibility());
        assertEquals(View.GONE, gated.findViewById(R.id.sym_list).getVisibility());
    }
}
