/*
 * Drives the disclaimer screen in Robolectric through its two buttons. The agree test first marks
 * first_launch as false in the default shared preferences, taps agree, and checks that
 * OnboardingActivity is started and the disclaimer finishes. It then builds the onboarding screen
 * from that same intent and checks that it stays open with its view pager. The disagree test
 * checks that the screen finishes and starts nothing.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.braririx.ncm.R;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W9: agreeing to the disclaimer opens the introduction, which shows;
 * disagreeing closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeiZuDutyActivityTest {

    @Test
    public void agreeingOpensTheIntroduction() {
        MeiZuDutyActivity activity = Robolectric.buildActivity(MeiZuDutyActivity.class).setup().get();
        // an earlier start has already been through the introduction
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_launch", false).commit();
        // The preference is written after setup() but before the tap, so it only has to be in
        // place by the time the agree handler runs.
        activity.findViewById(R.id.bt_agree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The disclaimer must finish itself after handing over, not stay behind the introduction.
        assertTrue(activity.isFinishing());
        // the introduction that the acceptance opens shows
        OnboardingActivity intro = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Being built from the exact intent the disclaimer sent, the introduction must not finish
        // itself at once, and it must have its view pager.
        assertFalse(intro.isFinishing());
        assertNotNull(intro.findViewById(R.id.view_pager));
    }

    @Test
    public void disagreeingClosesTheApp() {
        MeiZuDutyActivity activity = Robolectric.buildActivity(MeiZuDutyActivity.class).setup().get();
        activity.findViewById(R.id.bt_disagree).performClick();
        assertTrue(activity.isFinishing());
        // Disagreeing ends the screen without queuing any further activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
