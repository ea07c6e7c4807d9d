package com.braririx.ncm.wxapi;

import android.content.Intent;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U1: phone + password login over TCP 15013 against the stand-in's users; the profile of
 * /User/UserInfo is stored and the main tabs open. A wrong password or an empty field stays here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXEntryActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private MPreferences prefs;

    @Before
    public void setUp() {
        prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.cleanUserInfo();
    }

    /** Types the phone and password on a new login screen and taps 登录. */
    public static WXEntryActivity typeAndLogin(String phone, String pwd) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainTabs() throws Exception {
        WXEntryActivity activity = typeAndLogin("13800000002", "abc12345");
        Intent[] next = new Intent[1];
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20));
        assertEquals(MainTab_twoActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the seeded user's free product and the profile the server holds
        assertEquals("600", prefs.getString("Level_Version", ""));
        assertEquals("1", prefs.getString("stutas", ""));
        assertEquals("老王", prefs.getString("nick_name", ""));
        assertEquals("深圳", prefs.getString("city", ""));
        assertEquals("true", prefs.getString("user_gender", ""));   // 男, as the profile page reads it
        assertEquals(10002, prefs.getInt("user_ID", 0));
        assertEquals("10002", prefs.getString("uid", ""));   // the key of the user's own stocks
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() throws Exception {
        WXEntryActivity activity = typeAndLogin("13800000002", "wrong1");
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("密码错误，请重新输入"), 20));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs.getString("Level_Version", ""));
    }

    @Test
    public void anEmptyPasswordIsNotSent() {
        WXEntryActivity activity = typeAndLogin("13800000002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
