/*
 * Checks the old robot strip against the stub server's robot list. The fragment is added to the
 * main tab activity, and the test waits for three rows. It then lays out the list so the first
 * row's holder exists and checks that row's total return text. A tap on that row is expected to
 * show the registration prompt and start no activity, since no user is logged in.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D12: the old robot strip lists the robots of the robot service (/api/ai/robot/list.json) with their
 * total return; a guest's tap on one gets the registration prompt, not the robot page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlfarRobotFragmentsTest {
    /**
     * JUnit applies the stub-server rule around the test; waitFor then polls until the list holds
     * the three robots.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheRobotsAndKeepsGuestsOut() throws Exception {
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        AlfarRobotFragments f = AlfarRobotFragments.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3, 20));

        // The list is measured and laid out, then the main looper is idled, so
        // findViewHolderForAdapterPosition(0) returns a bound holder rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        ShadowLooper.idleMainLooper();
        // the total return is the gains over the robot's start funds
        String rate = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_total_market_value)).getText().toString();
        // The pattern accepts an optional minus, digits, exactly two decimals and a percent sign,
        // for example "-3.25%" or "12.00%".
        assertTrue(rate, rate.matches("-?\\d+\\.\\d{2}%"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals("权限不足，请注册账号再访问", shadowOf(prompt).getMessage().toString());
        // Null means the tap started no activity, so the robot page stayed closed to the guest.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }
}
