/*
 * Builds the prompt-dialog screen through its full Robolectric lifecycle and taps the test entry.
 * It then checks the newest AlertDialog, taps the back arrow and expects the activity to be
 * finishing.
 */
package com.braririx.ncm.Util.tankuang;

import android.app.AlertDialog;

import com.braririx.ncm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;

/** U26: the test entry's tap shows the prompt dialog; the back arrow closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CeskTwoActivityTest {
    @Test
    public void aTapShowsThePromptDialog() {
        CeskTwoActivity activity = Robolectric.buildActivity(CeskTwoActivity.class).setup().get();
        activity.findViewById(R.id.tv_cesk_dialog).performClick();
        // Robolectric keeps the last AlertDialog built during the test, so null here means the tap
        // showed none.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        activity.findViewById(R.id.tetle_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
