/*
 * Starts the robot screen with a Title_Data that carries only robot id 1, and waits until the
 * holdings list shows three rows from the stub server. It then taps the trade record link and
 * checks that the intent targets JiaoYiJiLuActivity with the id as the string extra mRobot1.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;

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
 * D2: one robot's page (header, then holdings named from the symbol table) from the stored robot,
 * and its link to the trade record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JP_JQRActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void robotPageShowsHoldingsAndOpensItsTrades() throws Exception {
        Title_Data robot1 = new Title_Data();
        robot1.setRobotId(1);
        // Only the id is set on the robot passed in, so every other field stays at its default.
        JP_JQRActivity activity = Robolectric.buildActivity(JP_JQRActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JP_JQRActivity.class).putExtra("robot1", robot1)).setup().get();
        ListView list = activity.findViewById(R.id.jq_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 15));

        activity.findViewById(R.id.JiaoYi_jl_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiaoYiJiLuActivity.class.getName(), next.getComponent().getClassName());
        // The int id 1 set above comes back as the string "1".
        assertEquals("1", next.getStringExtra("mRobot1"));
    }
}
