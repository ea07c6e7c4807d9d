/*
 * Checks that the colour style radio group and MarketUtil work from one preference, setting_style.
 * With the default 0, a positive change is coloured comm_red. After the second button is clicked
 * the stored value is 1, a positive change turns comm_green and a negative one turns comm_red.
 */
package com.braririx.ncm.me.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MarketUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U19: the colour style chosen on SettingStyleActivity is the one the quote screens' MarketUtil uses. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingStyleActivityTest {

    @Test
    public void choosingGreenRisesSwapsTheQuoteColours() {
        SettingStyleActivity activity = Robolectric.buildActivity(SettingStyleActivity.class).setup().get();
        RadioGroup group = activity.findViewById(R.id.rg_choice);
        assertTrue("rises red is the default", ((RadioButton) group.getChildAt(0)).isChecked());
        int red = activity.getResources().getColor(R.color.comm_red);
        // Passing 1f asks for the colour of a positive change under the current style.
        assertEquals(red, new MarketUtil(activity).getStyleColor(1f));

        ((RadioButton) group.getChildAt(1)).performClick();

        assertEquals(1, MPreferences.getInstance(activity).getInt("setting_style", 0));
        // Each check builds a new MarketUtil, so the colour comes from the preference as stored at
        // that moment.
        assertEquals(activity.getResources().getColor(R.color.comm_green), new MarketUtil(activity).getStyleColor(1f));
        // Under style 1 the negative case (-1f) takes the red that style 0 gave to a positive
        // change, so the two colours are swapped.
        assertEquals(red, new MarketUtil(activity).getStyleColor(-1f));
    }
}
