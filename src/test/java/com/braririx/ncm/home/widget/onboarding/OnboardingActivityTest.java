/*
 * Drives OnboardingActivity through its pager and buttons. The first test checks the page count
 * and steps forward and back with the arrow buttons. It then jumps to the last page, taps finish
 * and reads the preferences written and the intent for MainTab_twoActivity. Another test checks
 * that Previous on the first page does not stop Next from working. The third sets first_launch to
 * false before building the activity and expects it to finish at once, start nothing and never
 * inflate the pager.
 */
package com.braririx.ncm.home.widget.onboarding;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W2: the four introduction pages; the last one's finish button (enabled once the start task has
 * run) writes the guest defaults and opens the shell. Not on a first launch, it just closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OnboardingActivityTest {

    @Test
    public void pagesThroughAndFinishesIntoTheShell() {
        // setup() drives the activity through create, start and resume before any check runs.
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Four pages means the valid items run from 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());
        Button finish = (Button) activity.findViewById(R.id.buttonFinish);
        assertTrue(finish.isEnabled());
        assertEquals(activity.getString(R.string.onboarding_finish_button_description), finish.getText().toString());

        activity.findViewById(R.id.imageButtonNext).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Returning to 0 shows that Previous undoes Next by exactly one page.
        activity.findViewById(R.id.imageButtonPre).performClick();
        assertEquals(0, pager.getCurrentItem());
        TextView label = (TextView) pager.getChildAt(0).findViewById(R.id.section_label);
        assertEquals(activity.getString(R.string.onboarding_section_1), label.getText().toString());

        // Jumps straight to the last index (count 4 minus 1) instead of tapping Next three times.
        pager.setCurrentItem(3);
        assertEquals(android.view.View.VISIBLE, finish.getVisibility());
        finish.performClick();
        MPreferences prefs = MPreferences.getInstance(activity);
        // Guest defaults: the level comes from UrlTools.PRID, user version is 1, user type is "1"
        // and the user id is 0. The -1 default in getInt makes a missing id fail instead of
        // passing by chance.
        assertEquals(UrlTools.PRID, prefs.getString("Level_Version", ""));
        assertEquals(1, prefs.getInt("user_version", 0));
        assertEquals("1", prefs.getString("UserType", ""));
        assertEquals(0, prefs.getInt("user_ID", -1));
        Intent shell = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTab_twoActivity.class.getName(), shell.getComponent().getClassName());
        // getStringExtra returns null for an extra stored as another type, so this check also pins
        // the extra's type to String.
        assertEquals("2", shell.getStringExtra("types"));
    }

    @Test
    public void nextStillMovesAfterPreviousOnTheFirstPage() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // On page 0, Previous must leave the pager at 0 without going below it, and Next must
        // still reach 1 afterwards.
        activity.findViewById(R.id.imageButtonPre).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.imageButtonNext).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void closesWhenItIsNoFirstLaunch() {
        // commit() writes synchronously, so the flag is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("first_launch", false).commit();
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A null pager shows that the activity closed before its layout was set.
        assertNull(activity.findViewById(R.id.view_pager));
    }
}
