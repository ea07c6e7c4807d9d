/*
 * Robolectric tests for the profile screen, each starting with user info cleared. One test logs in
 * through the login screen and follows the Me tab to the profile, checking the fields shown.
 * Another marks the user as a guest and expects the same tap to open nothing. The rest register a
 * fresh user over TCP and seed it as logged in. They then change the nickname, signature, gender
 * and phone through sub-screens or dialogs, upload a cropped avatar, or cancel the account, and in
 * each case poll the server's user info for the change.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.braririx.ncm.wxapi.WXEntryActivityTest.typeAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen: U10 it shows what the login stored (reached from the Me tab, refused to a
 * guest); U11-U15 avatar, nickname, signature, gender and phone go to V3 setThirdUser and the
 * server's profile changes; U17 cancelling the account removes the user from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeMessageActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Reassigned in setUp, so each test writes to the preferences of its own application instance.
     */
    private MPreferences prefs;

    @Before
    public void setUp() {
        prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Clears stored user info so no login from another test leaks in.
        prefs.cleanUserInfo();
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
    }

    /** A user of the test's own (registered over TCP), logged in as the profile screen expects. */
    private void registeredUser(String phone) {
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        // 0 means registration succeeded. The cancel test's final login reuses this fixed
        // password.
        assertEquals(0, TCPDataService.getInstance().regist(phone, "pw1234", 0, 600, 305).mResult);
        prefs.setString("prefer_username", phone);
        prefs.setString("uername", phone);
        prefs.setString("tel", phone);
        // These keys let the profile screen start as this user without going through the login
        // screen.
        prefs.setString("thirdId", "0");
    }

    /** The server's profile of the user (main /User/UserInfo). */
    private static String profile(String phone) throws Exception {
        // Throws on any network failure. Polling callers use profileHas, which turns that into
        // false.
        HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/User/UserInfo?username=" + phone).openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileTheLoginStored() throws Exception {
        // The profile fields are whatever this real login stored for the seeded user.
        WXEntryActivity login = typeAndLogin("13800000001", "123456");
        Intent[] main = new Intent[1];
        // The login starts the main tabs asynchronously. The array holds the started intent for
        // the lambda.
        assertTrue(StubServerRule.waitFor(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null, 20));
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class, main[0]).setup().get();
        tabs.findViewById(R.id.rb_mystock).performClick();
        // Runs the work the tab switch posted, so the Me page exists before its entry is tapped.
        ShadowLooper.idleMainLooper();
        tabs.findViewById(R.id.tv_test).performClick();
        // The tap on tv_test must start the profile screen. That intent is then used to build it.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MeMessageActivity.class.getName(), open.getComponent().getClassName());

        MeMessageActivity me = Robolectric.buildActivity(MeMessageActivity.class, open).setup().get();
        assertEquals("个人资料", text(me, R.id.tetle_text));
        assertEquals("小明", text(me, R.id.tv_nickname));
        assertEquals("上海", text(me, R.id.tv_area));
        assertEquals("价值投资", text(me, R.id.tv_signature));
        assertEquals("13800000001", text(me, R.id.tv_phone));
        assertEquals("免费版", text(me, R.id.tv_version));
    }

    @Test
    public void aGuestIsNotShownTheProfile() {
        // UserType 1 marks the guest case this test covers.
        prefs.setString("UserType", "1");
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        tabs.findViewById(R.id.rb_mystock).performClick();
        ShadowLooper.idleMainLooper();
        // Drains every activity the tabs started at setup, so the assertion below sees only what
        // the tap would start.
        while (shadowOf(tabs).getNextStartedActivity() != null) { }
        tabs.findViewById(R.id.tv_test).performClick();
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void changesNicknameSignatureGenderAndPhoneOnTheServer() throws Exception {
        registeredUser("13755550101");
        MeMessageActivity me = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(me);

        // U12: the nickname screen returns 400 with the new name
        me.findViewById(R.id.tv_nickname).performClick();
        // The tap starts the nickname screen for a result. The request intent is kept because it
        // is needed to deliver the answer.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(AlterNickNameActivity.class.getName(), ask.intent.getComponent().getClassName());
        AlterNickNameActivity nick = Robolectric.buildActivity(AlterNickNameActivity.class, ask.intent).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("新昵称");
        nick.findViewById(R.id.tv_confirm).performClick();
        assertEquals(400, shadowOf(nick).getResultCode());
        // Delivers result 400 with the nickname screen's intent to the profile, as if that screen
        // had closed.
        shadow.receiveResult(ask.intent, 400, shadowOf(nick).getResultIntent());
        assertEquals("新昵称", text(me, R.id.tv_nickname));
        // The label updates at once, but the server write is asynchronous, so the profile is
        // polled.
        assertTrue(StubServerRule.waitFor(() -> profileHas("13755550101", "新昵称"), 20));

        // U13: the signature screen returns 500 with the text
        me.findViewById(R.id.tv_signature).performClick();
        ask = shadow.getNextStartedActivityForResult();
        assertEquals(AlterSignatureActivity.class.getName(), ask.intent.getComponent().getClassName());
        AlterSignatureActivity sign = Robolectric.buildActivity(AlterSignatureActivity.class, ask.intent).setup().get();
        ((EditText) sign.findViewById(R.id.et_nickname)).setText("长线持有");
        sign.findViewById(R.id.tv_confirm).performClick();
        assertEquals(500, shadowOf(sign).getResultCode());
        shadow.receiveResult(ask.intent, 500, shadowOf(sign).getResultIntent());
        assertEquals("长线持有", text(me, R.id.tv_signature));
        assertTrue(StubServerRule.waitFor(() -> profileHas("13755550101", "长线持有"), 20));

        // U14: the gender choice
        me.findViewById(R.id.tv_gender).performClick();
        // Picking item 1 of the gender dialog must set the label to 男.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("男", text(me, R.id.tv_gender));
        // The server stores this choice as the string "true".
        assertTrue(StubServerRule.waitFor(() -> profileHas("13755550101", "\"usergender\":\"true\""), 20));
        // A newly built profile screen also shows the choice, so it outlives the screen that made
        // it.
        assertEquals("男", text(Robolectric.buildActivity(MeMessageActivity.class).setup().get(), R.id.tv_gender));

        // U15: the phone screen returns 600 with the verified number
        me.findViewById(R.id.tv_phone).performClick();
        ask = shadow.getNextStartedActivityForResult();
        assertEquals(AlterPhoneNumberActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The phone screen is not run here. Its result is delivered directly, with the 600 code
        // and "cellnumber" extra that screen returns in its own test.
        shadow.receiveResult(ask.intent, 600, new Intent().putExtra("cellnumber", "13911110101"));
        assertTrue(StubServerRule.waitFor(() -> profileHas("13755550101", "\"tel\":\"13911110101\""), 20));
    }

    @Test
    public void uploadsTheCroppedAvatar() throws Exception {
        registeredUser("13755550102");
        MeMessageActivity me = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(me);
        me.findViewById(R.id.iv_headicon).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the avatar dialog opens the album request.
        shadowOf(choose).clickOnItem(0);
        // the album answers with a picture, the crop screen writes its square
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // Request 572 is the album pick and request 318 below is the crop. Each result is
        // delivered against its own request.
        assertEquals(572, album.requestCode);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(318, crop.requestCode);
        // The screen reads this file once the crop returns, so the test writes a 60 by 60 JPEG
        // there first, creating the folder if needed.
        File out = new File(Environment.getExternalStorageDirectory(), "crop_image_hd.jpg");
        out.getParentFile().mkdirs();
        Bitmap square = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xff3366cc);
        try (FileOutputStream f = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The crop result carries no data; delivering it starts the upload of the written file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The profile gaining a /me/icon/ path marks the upload as done.
        assertTrue(StubServerRule.waitFor(() -> profileHas("13755550102", "/me/icon/"), 20));
        // The avatar bitmap is also kept locally under the key Avatar.
        assertNotNull(new UserDataPersistence().getBitmapByKey(me, "Avatar"));
        String p = profile("13755550102");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"usericon\":\"([^\"]+)\"").matcher(p);
        assertTrue(p, m.find());
        // The usericon value is a path, so it is appended to the server's base and fetched to show
        // the file is served and non-empty.
        HttpURLConnection icon = (HttpURLConnection) new URL("http://main.example" + m.group(1)).openConnection();
        assertEquals(200, icon.getResponseCode());
        assertTrue(icon.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void cancelsTheAccountOnTheServer() throws Exception {
        registeredUser("13755550103");
        MeMessageActivity me = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        me.findViewById(R.id.cencel_ll).performClick();
        // The confirmation is a custom dialog, so its agree button is found in the dialog's window
        // rather than as a standard button.
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.tv_agree).performClick();
        // Success is shown by a toast after the server answers, so it is polled.
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("注销成功"), 20));
        assertEquals(WXEntryActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // the server no longer knows the user
        assertEquals(-2, TCPDataService.getInstance().login("13755550103", "pw1234", 0, 305).mResult);
    }

    /**
     * Never throws: any failure reading the profile gives false, so waitFor keeps polling until
     * its limit.
     */
    private static boolean profileHas(String phone, String part) {
        try {
            return profile(phone).contains(part);
        } catch (Exception e) {
            return false;
        }
    }
}
