/*
 * Robolectric tests for two small screens. The disclaimer must show its title and finish from the
 * back arrow. The date picker must stay open after a date field tap and the query button, and
 * finish only from cancel.
 */
package com.braririx.ncm.me.activity;

import android.widget.TextView;

import com.braririx.ncm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * U25: the disclaimer screen shows its title and closes by the back arrow; the date picker closes by
 * cancel only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DutyAndPickDataActivityTest {
    @Test
    public void disclaimerShowsItsTitleAndClosesByTheBackArrow() {
        DutyActivity activity = Robolectric.buildActivity(DutyActivity.class).setup().get();
        assertEquals("免责条款", ((TextView) activity.findViewById(R.id.tetle_text)).getText().toString());
        activity.findViewById(R.id.tetle_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void datePickerClosesByCancelOnly() {
        PickDataActivity activity = Robolectric.buildActivity(PickDataActivity.class).setup().get();
        // Tapping the first date field and then querying checks that neither of these steps closes
        // the screen.
        activity.findViewById(R.id.longhbd_tv_rili_time01).performClick();
        activity.findViewById(R.id.longhbd_btn_query).performClick();
        // The query button alone must leave the picker open.
        assertFalse(activity.isFinishing());
        // Cancel is the one control in this test that ends the picker.
        activity.findViewById(R.id.longhbd_tv_cancle).performClick();
        assertTrue(activity.isFinishing());
    }
}
