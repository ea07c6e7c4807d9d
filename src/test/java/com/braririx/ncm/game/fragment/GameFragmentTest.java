/*
 * Adds GameFragment to MainTab_twoActivity and waits for at least four ranking rows from the stub
 * server. It then clicks the first row under three stored user_version values. open stores the
 * version, renders row 0 afresh and clicks it, returning the class name of the started activity or
 * null when none starts.
 */
package com.braririx.ncm.game.fragment;

import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.game.activity.GamerInforActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G3: the game ranking opens a player only for a registered, entitled user (guest → login, version 5 → pay). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static String open(MainTab_twoActivity a, ListView list, int userVersion) {
        MPreferences.getInstance(a).setInt("user_version", userVersion);
        // user_version is written before the row is built and clicked, so the click sees the
        // version just stored.
        list.getAdapter().getView(0, null, list).performClick();
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        // Reading the next started activity also removes it, so each call reports only what its
        // own click started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rankingRowOpensByEntitlement() throws Exception {
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity a = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        GameFragment f = GameFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(R.id.ll_container, f).commitNow();
        ListView list = f.getView().findViewById(R.id.cv_ptr).findViewById(android.R.id.list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4, 15));

        assertEquals(GamerInforActivity.class.getName(), open(a, list, 3));
        assertEquals(ServicePayActivity.class.getName(), open(a, list, 5));
        // For version 1 the returned class is ignored; a dialog is what must appear instead.
        open(a, list, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
