/*
 * Checks that a float-ball manager obtained for one activity does not put its ball on an earlier
 * activity. The first screen gets a manager while the stored app setting lists one shortcut; the
 * second screen gets one after the setting is cleared and shows its ball.
 */
package com.braririx.ncm.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.braririx.ncm.Util.MPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A manager got for one screen drives only that screen's float ball. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatBallViewManagerTest {
    @Test
    public void laterScreenDoesNotShowEarlierScreensBall() {
        MPreferences prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // One empty object in the shortcut list is the setting in force while the first screen's
        // manager is made.
        prefs.setString("app_setting", "{\"data\":{\"HomePage\":{\"shortcut\":[{}]}}}");
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBallViewManager.getInstance(first);

        // The setting is cleared before the second screen, so its manager is made under a
        // different setting than the first.
        prefs.setString("app_setting", "");
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBallViewManager.getInstance(second).showFloatBall();
        // Only the first screen is checked: a ball placed on the wrong activity would show up as a
        // child of its content frame.
        assertEquals(0, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
    }
}
