/*
 * Robolectric tests that add TouGu_TwoFragment into MainTab_twoActivity's container for a given
 * user id under agent 90, then wait for the stub server's answer. User 10001 must get a list of
 * exactly two advisers. User 999 must get the empty view, with no adapter set on the list.
 */
package com.braririx.ncm.aview.tougu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A11: the advisers page lists the advisers of the user's agent (after the user's forum state);
 * an unknown user gets the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TouGu_TwoFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Writes the user id and agent before building the activity, and adds the fragment with
     * commitNow so its view exists when the helper returns. The agent is 90 in both tests.
     */
    private static TouGu_TwoFragment show(int uid) {
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setInt("user_ID", uid);
        p.setString("User_Agent", "90");
        MainTab_twoActivity a = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        TouGu_TwoFragment f = new TouGu_TwoFragment();
        a.getSupportFragmentManager().beginTransaction().add(R.id.ll_container, f).commitNow();
        return f;
    }

    @Test
    public void listsTheAdvisersOfTheUsersAgent() throws Exception {
        // The count is compared with ==, so the list must also leave out the adviser tied to
        // another agent, not merely include the two shared ones.
        TouGu_TwoFragment f = show(10001);
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // advisers 21 and 22 serve every agent; 23 only agent 91
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 15));
    }

    @Test
    public void unknownUserGetsTheEmptyView() throws Exception {
        // 999 is a user id the stub server does not know.
        TouGu_TwoFragment f = show(999);
        View empty = f.getView().findViewById(R.id.error_kong);
        assertTrue(StubServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE, 15));
        // A null adapter shows that no list was built for this user at all, not that an empty one
        // was.
        assertEquals(null, ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter());
    }
}
