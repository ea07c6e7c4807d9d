/*
 * Checks that each AI intro page's static intentMe starts an activity that hosts the page, and not
 * the fragment class itself. A bare Activity is built as the launcher, and Robolectric's shadow
 * records each started intent in order. The two v2 variants, from different packages, are expected
 * to open the same xuangu_discovery intro activity.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.content.Intent;

import com.braririx.ncm.home.activity.AlfarIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI pages' intentMe opens the activity that shows the page, not the fragment class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlfarIntroFragmentTest {
    @Test
    public void intentMeOpensTheIntroActivity() {
        // A plain Activity is enough as the caller, since only the started intent is inspected.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AlfarIntroFragment.intentMe(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AlfarIntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theV2PagesOpenTheirIntroActivity() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AlfarIntroFragment_v2.intentMe(from);
        com.braririx.ncm.xuangu_discovery.AlfarIntroFragment_v2.intentMe(from);
        // getNextStartedActivity removes each intent as it is returned, so two calls read the two
        // starts above in order.
        for (int i = 0; i < 2; i++) {
            assertEquals(com.braririx.ncm.xuangu_discovery.AlfarIntroActivity.class.getName(),
                    shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
