/*
 * Opens the refresh interval screen and checks its radio choices against the stored
 * setting_refresh value. The second button starts checked, and each click writes its seconds to
 * preferences at once, with no save step.
 */
package com.braririx.ncm.me.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U19: the refresh interval the quote screens read ("setting_refresh", seconds, default 5, 0 = off). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingRefreshActivityTest {

    @Test
    public void showsTheDefaultAndStoresTheChosenSeconds() {
        SettingRefreshActivity activity = Robolectric.buildActivity(SettingRefreshActivity.class).setup().get();
        RadioGroup group = activity.findViewById(R.id.rg_choice);
        // Children are taken by position, so the test fixes the layout order: index 0 is the off
        // choice and index 1 the preselected one.
        RadioButton five = (RadioButton) group.getChildAt(1);
        assertEquals("5秒", five.getText().toString());
        assertTrue(five.isChecked());

        RadioButton off = (RadioButton) group.getChildAt(0);
        assertEquals("不刷新", off.getText().toString());
        off.performClick();
        // The fallback of 5 differs from the expected 0, so reading 0 proves the click wrote the
        // value.
        assertEquals(0, MPreferences.getInstance(activity).getInt("setting_refresh", 5));

        ((RadioButton) group.getChildAt(4)).performClick();
        // Index 4 must store 30, so the test also pins which position carries that value.
        assertEquals(30, MPreferences.getInstance(activity).getInt("setting_refresh", 5));
    }
}
