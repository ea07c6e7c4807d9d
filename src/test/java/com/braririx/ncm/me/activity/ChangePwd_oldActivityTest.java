/*
 * Robolectric test for the older password change screen. It registers a fresh user over TCP, seeds
 * the logged-in username and the saved password, then enters the old, new and confirm passwords
 * and presses change. Success is judged by the activity it starts, which must be the login screen,
 * and by the screen finishing. Two TCP logins then show that the server takes the new password and
 * refuses the old one with -3.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.wxapi.WXEntryActivity;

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

/** U9: the old screen sends the new password (md5) to main /User/ResetPassword, then opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangePwd_oldActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void changesThePasswordAndOpensTheLogin() throws Exception {
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        // The host and port are set before this call and the registration, so the registration and
        // the later logins reach the same server.
        TCPDataService tcp = TCPDataService.getInstance();
        assertEquals(0, tcp.regist("13755550201", "pw1234", 0, 600, 305).mResult);
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("prefer_username", "13755550201");
        // Saved so the screen's old-password check has something to compare against.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).savePsw("pw1234");

        ChangePwd_oldActivity activity = Robolectric.buildActivity(ChangePwd_oldActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText("pw1234");
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("pw5678");
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("pw5678");
        activity.findViewById(R.id.bt_change).performClick();
        Intent[] next = new Intent[1];
        // Polls until a started activity appears. It is stored in the array because the lambda
        // cannot assign a local.
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20));
        assertEquals(WXEntryActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());

        assertEquals(0, tcp.login("13755550201", "pw5678", 0, 305).mResult);
        // -3 is the same refused-login result the other password tests see for a password that no
        // longer holds.
        assertEquals(-3, tcp.login("13755550201", "pw1234", 0, 305).mResult);
    }
}
