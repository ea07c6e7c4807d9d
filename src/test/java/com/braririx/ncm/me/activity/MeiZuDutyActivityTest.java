package com.braririx.ncm.me.activity;

import android.content.Intent;

import com.braririx.ncm.R;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W9: agreeing to the disclaimer is recorded where the introduction checks the first launch;
 * disagreeing closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeiZuDutyActivityTest {

    @Test
    public void agreeingOpensTheIntroduction() {
        MeiZuDutyActivity activity = Robolectric.buildActivity(MeiZuDutyActivity.class).setup().get();
        activity.findViewById(R.id.bt_agree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the introduction reads the acceptance: no first launch any more, it closes at once
        assertTrue(Robolectric.buildActivity(OnboardingActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        MeiZuDutyActivity activity = Robolectric.buildActivity(MeiZuDutyActivity.class).setup().get();
        activity.findViewById(R.id.bt_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
