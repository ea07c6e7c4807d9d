/*
 * Robolectric tests for the SMS-based account cancellation screen, run with the server rule. The
 * main test registers a fresh user over TCP and asks the screen for a code. It fetches that code
 * from the server's SMS record, submits it, and polls the server's user info until the user is
 * reported missing. The other two tests cover a wrong six-digit code, which must surface as a
 * toast after the server answers, and a four-digit code, which is refused locally.
 */
package com.braririx.ncm.me.activity;

import android.os.Build;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * U17 by SMS: the code the server sent for the phone (V2 Cust/Verify) is checked (Cust/Verification)
 * and the account is cancelled over TCP 15256; a wrong code is told by a toast; a code that is not 6 digits is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Cancel_ActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Returns the body decoded as UTF-8, or an empty string on any failure, so polling callers
     * treat a failing request as "not yet".
     */
    private static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pulls the digits out of "code":"…" in the returned JSON. A missing entry or an empty code
     * both give an empty string, which keeps the waitFor loop below polling.
     */
    private static String smsCode(String phone) {
        Matcher m = Pattern.compile("\"code\":\"(\\d*)\"").matcher(get("http://main.example/_stub/sms?tel=" + phone));
        return m.find() ? m.group(1) : "";
    }

    @Test
    public void cancelsTheAccountWithTheSmsCode() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        String phone = "13755550201";
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        // Result 0 means the TCP registration succeeded. The host and port are set just before so
        // this call goes to that server.
        assertEquals(0, TCPDataService.getInstance().regist(phone, "pw1234", 0, 600, 305).mResult);

        Cancel_Activity activity = Robolectric.buildActivity(Cancel_Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText(phone);
        activity.findViewById(R.id.tv_auth).performClick();
        // The one-element array lets the lambda store the fetched code, since a captured local
        // must be effectively final.
        String[] code = new String[1];
        // Each poll re-reads the SMS record until the code the tv_auth click asked for is there,
        // within a limit of 20.
        assertTrue(StubServerRule.waitFor(() -> !(code[0] = smsCode(phone)).isEmpty(), 20));
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code[0]);
        activity.findViewById(R.id.tv_regist).performClick();
        // Success is seen only on the server: the lookup of the cancelled number turns into the
        // user-does-not-exist text.
        assertTrue(StubServerRule.waitFor(() -> get("http://main.example/User/UserInfo?username=" + phone).contains("用户不存在"), 20));
    }

    @Test
    public void aWrongCodeIsToldOnTheMainThread() throws Exception {
        Cancel_Activity activity = Robolectric.buildActivity(Cancel_Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText("13755550203");
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText("000000");
        activity.findViewById(R.id.tv_regist).performClick();
        // The toast follows an asynchronous server reply, so it is polled instead of read once.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("验证码输入错误或已失效"), 20));
    }

    @Test
    public void aShortCodeIsNotSent() {
        Cancel_Activity activity = Robolectric.buildActivity(Cancel_Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText("13755550202");
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText("1234");
        activity.findViewById(R.id.tv_regist).performClick();
        // Four digits fail the six-digit check before any request, so one idle of the main looper
        // is enough for the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("您好！验证码为6位数字，请确认。", ShadowToast.getTextOfLatestToast());
    }
}
