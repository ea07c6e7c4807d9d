/*
 * Runs WelcomeActivity first so the app setting is fetched and stored on MyApplication, and waits
 * until cservice_no holds the expected value. It then opens AboutActivity and checks its title,
 * service line and version text. The order matters: About is built only after the value is
 * present, and its text views are read at once without polling.
 */
package com.braririx.ncm.me.activity;

import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U20: after the start fetched the app setting, About shows the version and the server's service number. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AboutActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheVersionAndTheServiceNumberOfTheAppSetting() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The value is observed through the MyApplication instance and polled with a limit of 20,
        // not the 10 used in the other tests.
        assertTrue(StubServerRule.waitFor(() -> "4000000000".equals(MyApplication.getInstance().cservice_no), 20));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tetle_text)).getText().toString());
        assertEquals("客服电话：4000000000", ((TextView) about.findViewById(R.id.tv_about_service)).getText().toString());
        // Only the "V" prefix is checked, so the test does not depend on the exact version string.
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().startsWith("V"));
    }
}
