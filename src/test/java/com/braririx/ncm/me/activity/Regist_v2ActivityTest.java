/*
 * Runs the newer register screen the way the login screen's register link opens it, against the
 * rule's server. Before each test a flag is saved through SharedPreferencesTool.save_zc. askCode
 * enters the phone, steps the slider puzzle until the toast "验证码已发送" appears, and then fetches the
 * code the server recorded from /_stub/sms. submit fills in the code and password, ticks the
 * agreement image and taps register. A correct code must register the user, close the screen and
 * let the same credentials log in over TCP; a wrong code must leave the screen open with the
 * server's error toast.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.DouYuView;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U5: from the login screen's register link: the slider puzzle, the SMS code the stand-in sent,
 * then V3 Article/registerUser stores the user, whom the TCP login then knows; a wrong code is
 * refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Regist_v2ActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // This runs before each test, so each test begins with the flag already saved.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
    }

    /** The register screen as the login screen's link opens it. */
    private Regist_v2Activity open() {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Regist_v2Activity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so the slider puzzle's views are laid out before the test
        // moves the bar.
        return Robolectric.buildActivity(Regist_v2Activity.class, intent).setup().visible().get();
    }

    /** Asks for a code: the phone, the puzzle slid until it fits, and the code the stand-in sent. */
    private String askCode(Regist_v2Activity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText(phone);
        activity.findViewById(R.id.tv_auth).performClick();
        ShadowLooper.idleMainLooper();
        SeekBar bar = activity.findViewById(R.id.sb_dy);
        DouYuView puzzle = activity.findViewById(R.id.dy_v);
        // The bar is stepped from 0 up to its maximum, and the loop stops as soon as the latest
        // toast is "验证码已发送"; with a maximum of 100 it tries at most 101 positions.
        for (int p = 0; p <= bar.getMax() && !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()); p++) {
            bar.setProgress(p);
            puzzle.testPuzzle();
        }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String[] code = new String[1];
        // A lambda cannot assign a captured local, so the one-element array carries the fetched
        // code out of the wait.
        assertTrue(StubServerRule.waitFor(() -> !(code[0] = smsCode(phone)).isEmpty(), 20));
        return code[0];
    }

    private static String smsCode(String phone) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/_stub/sms?tel=" + phone).openConnection();
            // \\d* also matches an empty code, and that gives "" just like a missing field, so the
            // wait continues.
            Matcher m = Pattern.compile("\"code\":\"(\\d*)\"").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "";
        } catch (Exception e) {
            // A failed request also returns "", which the caller's wait treats as "no code yet".
            return "";
        }
    }

    private static void submit(Regist_v2Activity activity, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        // The agreement image is tapped before register, so the submit includes the agreement
        // tick.
        activity.findViewById(R.id.regist_xieyi_img).performClick();
        activity.findViewById(R.id.tv_regist).performClick();
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserCanLogIn() throws Exception {
        Regist_v2Activity activity = open();
        assertEquals("账号注册", ((android.widget.TextView) activity.findViewById(R.id.title_name)).getText().toString());
        String code = askCode(activity, "13766660001");
        submit(activity, code, "pw1234");
        // The toast is the server's answer, so the wait covers the HTTP round trip.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("注册成功"), 20));
        assertTrue(activity.isFinishing());
        assertEquals("13766660001", MPreferences.getInstance(activity).getString("prefer_username", ""));

        // After registering over HTTP, the TCP login to quote.example:6010 with the same phone and
        // password must return 0.
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        assertEquals(0, TCPDataService.getInstance().login("13766660001", "pw1234", 0, 305).mResult);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Regist_v2Activity activity = open();
        String code = askCode(activity, "13766660002");
        // The submitted code always differs from the real one: "000000" is sent unless that is the
        // real code, in which case "111111" is sent.
        submit(activity, code.equals("000000") ? "111111" : "000000", "pw1234");
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("验证码错误或已过期"), 20));
        // A refused code keeps the register screen open.
        assertFalse(activity.isFinishing());
    }
}
