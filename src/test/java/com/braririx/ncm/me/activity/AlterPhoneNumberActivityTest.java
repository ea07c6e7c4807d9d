/*
 * Robolectric tests for the phone-number change screen on SDK 35. The first test enters a number
 * and asks for a code. It reads that code back from the log lines the SMS layer wrote, submits it,
 * and checks the finishing state, the result code and extra handed to the caller, and the number
 * kept under "tel". The second test submits a two-digit code and expects the local length toast,
 * with the screen left open.
 */
package com.braririx.ncm.me.activity;

import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U15: a new phone number is saved and handed back (result 600) once the SMS code the stand-in
 * sent verifies; a short code is not submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlterPhoneNumberActivityTest {
    /**
     * Scans every log entry tagged SMSSDK for the phone followed by ": " and four digits. Later
     * matches overwrite earlier ones, so the newest code sent to that number wins. An empty string
     * comes back when none was logged.
     */
    private static String sentCode(String phone) {
        String code = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            Matcher m = Pattern.compile(phone + ": (\\d{4})").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    @Test
    public void theVerifiedNumberIsSavedAndReturned() {
        AlterPhoneNumberActivity activity = Robolectric.buildActivity(AlterPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText("13911112222");
        activity.findViewById(R.id.tv_auth).performClick();
        // Runs whatever the click posted to the main looper before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("获取验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(sentCode("13911112222"));
        activity.findViewById(R.id.tv_confirm).performClick();
        // Verification finishes through the main looper; without this idle, isFinishing and the
        // result code would be checked before they are set.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(600, shadowOf(activity).getResultCode());
        // The caller reads the verified number from the "cellnumber" extra of the result intent.
        assertEquals("13911112222", shadowOf(activity).getResultIntent().getStringExtra("cellnumber"));
        assertEquals("13911112222", MPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("tel", ""));
    }

    @Test
    public void aShortCodeIsNotSubmitted() {
        AlterPhoneNumberActivity activity = Robolectric.buildActivity(AlterPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText("13911113333");
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText("12");
        activity.findViewById(R.id.tv_confirm).performClick();
        // Idled only so any posted work runs; the four-digit check fires before anything is sent,
        // and the activity stays open.
        ShadowLooper.idleMainLooper();
        assertEquals("您好！验证码为4位数字，请确认。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
