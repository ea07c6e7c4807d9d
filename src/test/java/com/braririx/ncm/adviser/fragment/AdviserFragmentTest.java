/*
 * Checks the adviser tab against the stub server. The cached app setting is emptied and one
 * fragment fetches the setting; the test waits until that setting is stored in preferences. A
 * second fragment then lays out its sections from the stored value. The assertions read the
 * section titles, the rows of the first section, and the intent that a tap on the first row of the
 * second section starts.
 */
package com.braririx.ncm.adviser.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.home.activity.IANoticListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A10: the adviser tab fetches /getAppSetting and lays out its IA sections (titles, the simulated
 * trading row, link and list rows); a list row opens the notice list of its nid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdviserFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Adds a new fragment over the activity's content and commits at once, so its view exists when
     * this returns; each call adds one more fragment.
     */
    private static AdviserFragment show(MainTab_twoActivity tabs) {
        AdviserFragment f = AdviserFragment.newInstance();
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void laysOutTheIaSectionsTheServerSends() throws Exception {
        MPreferences prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Emptying the stored setting gives the wait below meaning: it passes only once the fetch
        // has written a non-empty value.
        prefs.setString("app_setting", "");
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        show(tabs).initAppSettingData();
        assertTrue(StubServerRule.waitFor(() -> !prefs.getString("app_setting", "").isEmpty(), 20));

        // The second fragment is shown only after the value is stored, so it builds its view from
        // the fetched setting.
        View root = show(tabs).getView();
        assertEquals("投顾服务", ((TextView) root.findViewById(R.id.ll_adviser_title001)).getText().toString());
        assertEquals("投顾公告", ((TextView) root.findViewById(R.id.ll_adviser_title002)).getText().toString());
        assertEquals("特色服务", ((TextView) root.findViewById(R.id.ll_adviser_title003)).getText().toString());
        LinearLayout first = root.findViewById(R.id.ll_shou_fei);
        assertEquals(2, first.getChildCount());
        assertEquals("模拟操盘", ((TextView) first.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        LinearLayout second = root.findViewById(R.id.ll_zhu_ce);
        second.getChildAt(0).performClick();
        // getNextStartedActivity returns the newest intent the tabs activity started; the row's
        // nid arrives as the string extra "id".
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(IANoticListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
