/*
 * Checks where the home screen's signing shortcut leads for two users with different contract
 * states. The shared helper sets preferences, builds the main tab activity, and inflates the
 * shortcut row and binds it through Activity01ViewHolder. It then waits for the state requests and
 * clears the activity starts recorded so far before tapping. Each test then inspects the next
 * started activity and the latest toast.
 */
package com.braririx.ncm.home.view;

import android.content.Intent;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.me.activity.SurveyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * C9: the home "online signing" shortcut follows the user's contract and survey state: a contract
 * without a survey leads to the survey (S1); no contract sends the user to a branch.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity01ViewHolderTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static MainTab_twoActivity tapSigning(String user) throws Exception {
        // The flag and the username are stored before the activity is built, so they are in place
        // when the activity and the holder start.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MPreferences.getInstance(MyApplication.getInstance()).setString("prefer_username", user);
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        View row = host.getLayoutInflater().inflate(R.layout.home_view_activity_01, null);
        Activity01ViewHolder.getFunctionViewHolder(host, row);
        // The condition is always false, so this wait always runs for its full limit and gives the
        // holder's requests time to answer before the tap.
        StubServerRule.waitFor(() -> false, 3);   // the contract and survey state
        // Drops the starts recorded while the activity came up, so the next started activity each
        // test sees is the one caused by the tap.
        shadowOf(host).clearNextStartedActivities();
        row.findViewById(R.id.rl_ggzx).performClick();
        return host;
    }

    @Test
    public void aContractWithoutSurveyLeadsToTheSurvey() throws Exception {
        MainTab_twoActivity host = tapSigning("13800000002");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请填写问卷调查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noContractSendsTheUserToABranch() throws Exception {
        MainTab_twoActivity host = tapSigning("13800000003");
        // This user gets no activity start; only the toast tells them what to do.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("您目前是还没签约,请先去营业部签约！", ShadowToast.getTextOfLatestToast());
    }
}
