/*
 * Robolectric tests for the old forgot-password screen. A helper fills the number and both
 * password fields and presses confirm. The first test walks the local checks in turn (blank
 * number, wrong length, mismatched passwords), reading each result straight from the latest toast.
 * The other tests go to the server: a registered number gets its password replaced, shown by TCP
 * logins, and an unknown number gets the no-such-account toast.
 */
package com.braririx.ncm.me.activity;

import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * U7 (old forgot-password screen): the checks before a reset, then TCP 15007 option 1 sets the new
 * password of the number (the old one no longer logs in); an unknown number is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgetPwdActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Fills all three fields before the click, so each check sees only this call's values. The
     * same activity can be reused across calls.
     */
    private static void confirm(ForgetPwdActivity a, String phone, String pwd, String rePwd) {
        ((EditText) a.findViewById(R.id.et_cell_number)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.re_et_pwd)).setText(rePwd);
        a.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void checksTheNumberAndThatBothPasswordsMatch() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A single space is treated as an empty number.
        confirm(a, " ", "pw1", "pw1");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short, trips the length check.
        confirm(a, "1381234567", "pw1", "pw1");
        assertEquals("您好！您输入的手机号位数不正确，请您重新输入。", ShadowToast.getTextOfLatestToast());
        confirm(a, "17812345678", "pw1", "pw2");   // a 17x number passes the number check
        assertEquals("密码不能为空且两次输入的密码必须一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheNewPasswordOfTheNumber() throws Exception {
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        TCPDataService tcp = TCPDataService.getInstance();
        // Registration must succeed first so the reset has an account to change.
        assertEquals(0, tcp.regist("13755550701", "pw1234", 0, 500, 0).mResult);

        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        confirm(a, "13755550701", "pw5678", "pw5678");
        // The reset answer arrives asynchronously, so the toast is polled with a limit of 20.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("修改密码成功"), 20));
        assertTrue(a.isFinishing());
        assertEquals(0, tcp.login("13755550701", "pw5678", 0, 305).mResult);
        // -3 shows the old password no longer logs in.
        assertEquals(-3, tcp.login("13755550701", "pw1234", 0, 305).mResult);
    }

    @Test
    public void anUnknownNumberIsRefused() throws Exception {
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // This number is never registered, so the server has no account for it.
        confirm(a, "13755550709", "pw5678", "pw5678");
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("查无此账户"), 20));
    }
}
