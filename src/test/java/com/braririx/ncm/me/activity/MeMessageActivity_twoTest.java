/*
 * Runs the profile screen in Robolectric against the rule's server and checks the changes it sends
 * to /User/UserInfo. The first test registers an account over TCP, stores its number in the
 * preferences, then changes the gender through a dialog and the phone number through
 * AlterPhoneNumberActivity. It reads the saved profile back with profileHas after each change. The
 * second test opens the album picker from the head icon and returns a result that carries no data.
 * sentCode pulls each SMS code out of the log that the code-sending step writes under the "SMSSDK"
 * tag.
 */
package com.braririx.ncm.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U16: the profile variant sends a gender choice and a verified new phone number to the main
 * server's /User/UserInfo; an album that comes back without a photo changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeMessageActivity_twoTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Fetches the profile for the given username and does a plain substring check on the raw body.
     * Any failed request or read returns false, so it counts as "not yet" inside waitFor and does
     * not throw.
     */
    private static boolean profileHas(String phone, String part) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/User/UserInfo?username=" + phone).openConnection();
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(part);
        } catch (Exception e) {
            return false;
        }
    }

    private static String sentCode(String phone) {
        String code = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The phone must be followed by ": " and exactly four digits. A later matching entry
            // overwrites an earlier one, so the last code logged for that number wins, and "" is
            // returned if none matched.
            Matcher m = Pattern.compile(phone + ": (\\d{4})").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    @Test
    public void sendsTheGenderAndTheNewPhone() throws Exception {
        String phone = "13755550301";
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        // The quote address and port are set before this TCP registration, and the assertion
        // treats an mResult of 0 as success.
        assertEquals(0, TCPDataService.getInstance().regist(phone, "pw1234", 0, 600, 305).mResult);
        MPreferences prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Both keys hold the same number, so the screen works on the account just registered;
        // profileHas later looks up that same username.
        prefs.setString("prefer_username", phone);
        prefs.setString("tel", phone);

        MeMessageActivity_two me = Robolectric.buildActivity(MeMessageActivity_two.class).setup().get();
        me.findViewById(R.id.tv_gender).performClick();
        // Item 1 is the second entry of the gender dialog; the next two lines require it to show
        // as "男" and to be saved on the server as usergender "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("男", ((TextView) me.findViewById(R.id.tv_gender)).getText().toString());
        assertTrue(StubServerRule.waitFor(() -> profileHas(phone, "\"usergender\":\"1\""), 20));

        me.findViewById(R.id.tv_phone).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be read only once.
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(AlterPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        AlterPhoneNumberActivity alter = Robolectric.buildActivity(AlterPhoneNumberActivity.class, next).setup().get();
        ((EditText) alter.findViewById(R.id.et_cell_number)).setText("13955556666");
        alter.findViewById(R.id.tv_auth).performClick();
        // Running the main looper's pending tasks lets the code-sending step write its log entry
        // before sentCode searches for it.
        ShadowLooper.idleMainLooper();
        ((EditText) alter.findViewById(R.id.et_auth_code)).setText(sentCode("13955556666"));
        alter.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The activities are built separately, so no result passes between them on its own; the
        // test hands alter's result code and intent back to the profile screen, matched to the
        // intent that started it.
        shadowOf(me).receiveResult(next, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertEquals("13955556666", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        // The lookup still uses the original username, and the record's tel must now be the new
        // number.
        assertTrue(StubServerRule.waitFor(() -> profileHas(phone, "\"tel\":\"13955556666\""), 20));
    }

    @Test
    public void anAlbumReturnWithoutAPhotoChangesNothing() {
        // The read permission is granted before the activity is built, so the album path does not
        // hinge on a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MeMessageActivity_two me = Robolectric.buildActivity(MeMessageActivity_two.class).setup().get();
        me.findViewById(R.id.iv_headicon).performClick();
        // Item 0 of the head-icon dialog must start an ACTION_PICK intent, as the next assertion
        // checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // RESULT_OK with an empty intent means the result has no picked image Uri.
        shadowOf(me).receiveResult(album, Activity.RESULT_OK, new Intent());
        // Nothing more is started, for example no crop screen, when the picker returns without a
        // photo.
        assertNull(shadowOf(me).getNextStartedActivity());
    }
}
