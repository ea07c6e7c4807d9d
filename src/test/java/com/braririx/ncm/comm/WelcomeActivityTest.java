/*
 * Starts the launcher activity against the rule's server and waits for the screen it hands over
 * to. It does this under four saved-login states: nothing saved, a saved user, an empty saved
 * name, and a wrong password. Each test begins with cleared user info and an empty app setting, so
 * the guest path and the setting fetch are seen fresh. Some checks poll the preferences, because
 * the profile and the setting can arrive after the next screen has started.
 */
package com.braririx.ncm.comm;

import android.content.Intent;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W1: the launcher balances load, logs in (as the guest on a first start, else as the saved user)
 * over TCP, fetches the app setting and the profile, and goes on to the introduction; a failed
 * login opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WelcomeActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private MPreferences prefs;

    @Before
    public void setUp() {
        prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Removes the saved login, so a plain launch takes the guest path.
        prefs.cleanUserInfo();
        prefs.setString("app_setting", "");
    }

    /**
     * Polls the shadow for the first started activity, with 20 as the limit. The one-element array
     * lets the lambda hand out the intent it found. If nothing starts, null is returned and the
     * caller's getComponent fails.
     */
    private Intent next(WelcomeActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        StubServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20);
        return next[0];
    }

    @Test
    public void logsInAsTheGuestAndOpensTheIntroduction() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = next(activity);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after handing over.
        assertTrue(activity.isFinishing());

        // the guest the server made, its product level, and the server's app setting
        assertFalse(prefs.getGeust().isEmpty());
        // The guest name the server created also becomes the preferred user name.
        assertEquals(prefs.getGeust(), prefs.getString("prefer_username", ""));
        assertEquals("500", prefs.getString("Level_Version", ""));
        assertEquals(0, prefs.getInt("longincode", -1));
        // The setting is fetched asynchronously, so the test polls until the customer-service
        // number appears in it.
        assertTrue(StubServerRule.waitFor(() -> prefs.getString("app_setting", "").contains("4000000000"), 10));
        // The same number is also copied onto the application object.
        assertEquals("4000000000", MyApplication.getInstance().cservice_no);
    }

    @Test
    public void logsInTheSavedUserAndKeepsItsProfile() throws Exception {
        prefs.setString("prefer_username", "13800000001");
        prefs.setString("prefer_pwd", "123456");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(), next(activity).getComponent().getClassName());
        // the profile of /User/UserInfo, saved with the login's user version
        assertTrue(StubServerRule.waitFor(() -> "小明".equals(prefs.getString("nick_name", "")), 10));
        assertEquals("上海", prefs.getString("city", ""));
        assertEquals(10001, prefs.getInt("user_ID", 0));
        // Any positive version passes; the exact value comes from the login answer.
        assertTrue(prefs.getInt("user_version", -1) > 0);
    }

    @Test
    public void theEmptyNameThatStartLeavesLogsInAGuestAgain() throws Exception {
        prefs.setString("prefer_username", ""); // as OnboardingActivity's 开始使用 saves it
        prefs.setString("prefer_pwd", "");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(), next(activity).getComponent().getClassName());
        // Version 1 is the guest's, the same value the guest login returns in the quote protocol
        // test.
        assertEquals(1, prefs.getInt("user_version", -1));
    }

    @Test
    public void aWrongSavedPasswordOpensTheLoginScreen() throws Exception {
        prefs.setString("prefer_username", "13800000001");
        prefs.setString("prefer_pwd", "wrong");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A refused login goes to the login screen instead of the introduction.
        assertEquals(WXEntryActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
