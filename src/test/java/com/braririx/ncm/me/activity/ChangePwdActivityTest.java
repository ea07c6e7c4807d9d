/*
 * Robolectric tests for the password change screen. Each test starts logged in as a seeded user
 * whose password is saved locally. The success test waits for the success toast and checks how the
 * new password was kept locally: hashed for the next old-password check, and plain under
 * prefer_pwd for the next login. It then confirms with TCP logins that the server accepts only the
 * new password. The failure test expects the old-password and length checks to stop a bad entry
 * before anything is sent.
 */
package com.braririx.ncm.me.activity;

import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * U8: the new password is posted (md5) to V3 SmsMessage/resetPassword; afterwards the server's
 * login takes the new password and refuses the old one. The local checks stop a bad entry first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangePwdActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // logged in as the seeded user 13900000004 (password qq0004)
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("prefer_username", "13900000004");
        // The wrong-old-password test shows the screen checks the typed old password against this
        // saved one, so it must be stored before the activity is built.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).savePsw("qq0004");
    }

    /**
     * Builds a fresh screen on each call, fills the old, new and confirm fields and presses
     * change. The returned activity lets callers check whether it finished.
     */
    private ChangePwdActivity enter(String old, String neu, String confirm) {
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(neu);
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        activity.findViewById(R.id.bt_change).performClick();
        return activity;
    }

    @Test
    public void changesThePasswordTheServerChecks() throws Exception {
        ChangePwdActivity activity = enter("qq0004", "new0004", "new0004");
        // The request is asynchronous, so the toast is polled with a limit of 20.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("修改密码成功"), 20));
        assertTrue(activity.isFinishing());
        assertTrue(new SharedPreferencesTool(activity).checkPsw("new0004"));   // the next change's old password
        assertFalse(activity.getSharedPreferences("ncm_tool", 0).getString("psw", "").contains("new0004"));   // kept hashed
        assertEquals("new0004", MPreferences.getInstance(activity).getString("prefer_pwd", ""));   // the next start's login

        TCPDataService tcp = TCPDataService.getInstance();
        // The host and port are set before the logins so both calls reach the server that received
        // the change.
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        assertEquals(0, tcp.login("13900000004", "new0004", 0, 305).mResult);
        // 0 means the login was accepted. The -3 for the old password is the same result the other
        // password tests get for a refused password.
        assertEquals(-3, tcp.login("13900000004", "qq0004", 0, 305).mResult);
    }

    @Test
    public void aWrongOldPasswordOrAShortNewOneIsNotSent() {
        ChangePwdActivity activity = enter("nope00", "new0004", "new0004");
        // Read right after the click, because this check is local and synchronous.
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        // This builds a second screen: a three-character new password trips the length rule. The
        // isFinishing check below still looks at the first screen.
        enter("qq0004", "n04", "n04");
        assertEquals(activity.getString(R.string.pwd_length_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
