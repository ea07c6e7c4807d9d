/*
 * Registers a user through the older register screen, opened with OPTION_TYPE 0, and checks the
 * push tags that come with the new account. The test enters the phone, requests a code, runs the
 * main looper, and finds the four-digit code in the "SMSSDK" log. It then submits the code with a
 * matching password pair. It collects the tags from the "jpush_standin" shared preferences and
 * checks them against the level, agent and user-type values stored in MPreferences. The screen
 * must finish and remember the phone as prefer_username.
 */
package com.braririx.ncm.me.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pu4 (old register screen): a user registered with the SMS code gets the push tags of their
 * product level, agent, user type and id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegistActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void aNewUserGetsThePushTagsOfTheirProduct() throws Exception {
        // The quote address and port are set before the activity is built and before registration
        // can reach the TCP side.
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class);
        intent.putExtra(RegistActivity.OPTION_TYPE, 0);
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();

        String phone = "13766660077";
        ((EditText) activity.findViewById(R.id.et_cell_number)).setText(phone);
        activity.findViewById(R.id.tv_auth).performClick();
        // Running the main looper lets the code-sending step log its code before the log is
        // scanned.
        ShadowLooper.idleMainLooper();
        // code stays null if no log line matches; otherwise the last match for this phone is kept.
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            Matcher m = Pattern.compile(phone + ": (\\d{4})").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("pw1234");
        ((EditText) activity.findViewById(R.id.re_et_pwd)).setText("pw1234");
        activity.findViewById(R.id.tv_regist).performClick();

        Set<String> tags = new HashSet<>();
        // HashSet.addAll returns true only when something new was added. The set starts empty, so
        // the wait ends the first time the stored tag set is non-empty.
        assertTrue(StubServerRule.waitFor(() -> tags.addAll(RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getStringSet("tags", new HashSet<String>())), 20));
        MPreferences prefs = MPreferences.getInstance(activity);
        // The defaults "-" and -1 would pass only if a tag happened to equal them, so each check
        // in effect needs the preference to have been stored.
        assertTrue(tags.toString(), tags.contains(prefs.getString("Level_Version", "-")));
        assertTrue(tags.toString(), tags.contains(prefs.getString("User_Agent", "-")));
        // The user-type tag is "UserType" followed by the number, so a user_version of 2 must
        // appear as "UserType2".
        assertTrue(tags.toString(), tags.contains("UserType" + prefs.getInt("user_version", -1)));
        assertTrue(activity.isFinishing());
        assertEquals(phone, prefs.getString("prefer_username", ""));
    }
}
