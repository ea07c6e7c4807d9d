/*
 * Logs in through the login screen's typeAndLogin helper, builds the main tabs from the intent the
 * login starts, and opens the Me tab. It then checks what the tab shows and what it writes to
 * MPreferences. The tests cover the account text and a server refresh of the product, switching to
 * a second product added through the server, logging out, the pay prompt's account switch, and the
 * help, agreement and SDK links. setUp clears the user data first.
 */
package com.braririx.ncm.xuangu_discovery;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiRu_XinHao_Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.braririx.ncm.wxapi.WXEntryActivityTest.typeAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab after a phone login: U3 account status and the refresh of the server's product list,
 * U4 switching to another product the user holds (a paid one opens the signals), U2 logging out to
 * the guest values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * This is the preferences singleton the app writes. setUp clears its user data so that values
     * left by an earlier test cannot make an assertion pass.
     */
    private MPreferences prefs;

    @Before
    public void setUp() {
        prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.cleanUserInfo();
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
    }

    /** Logs in on the login screen, then opens the Me tab of the main tabs it starts. */
    private MainTab_twoActivity loginAndOpenMe(String phone, String pwd) throws Exception {
        // typeAndLogin returns right after the tap, and the login completes later, hence the wait
        // below.
        WXEntryActivity login = typeAndLogin(phone, pwd);
        Intent[] main = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda stores it in the
        // one-element array the first time it appears.
        assertTrue(StubServerRule.waitFor(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null, 20));
        // The tabs are built from the started intent, so they receive its extras.
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class, main[0]).setup().get();
        tabs.findViewById(R.id.rb_mystock).performClick();
        // This lets the tab switch finish before the Me tab's views are looked up through the
        // activity.
        ShadowLooper.idleMainLooper();
        return tabs;
    }

    private static String text(MainTab_twoActivity tabs, int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndRefreshesItsProductFromTheServer() throws Exception {
        MainTab_twoActivity tabs = loginAndOpenMe("13800000002", "abc12345");
        // The phone number is shown masked, keeping the first three and last four digits:
        // 13800000002 becomes 138****0002.
        assertEquals("138****0002", text(tabs, R.id.tv_user_name));
        assertEquals("当前版本：免费版", text(tabs, R.id.tv_version));
        assertEquals("永久期限", text(tabs, R.id.tv_data));
        assertEquals("退出账号", text(tabs, R.id.login_exit));
        // the login stored the TCP end date; the refresh applies GetProduct's first product
        assertEquals("20991231", prefs.getString("enddate", ""));
        // The refresh writes the end date in dashed form, 20991231 becoming 2099-12-31, which
        // tells the wait that the server's answer has been applied.
        tabs.findViewById(R.id.shuaxin).performClick();
        assertTrue(StubServerRule.waitFor(() -> "2099-12-31".equals(prefs.getString("enddate", "")), 20));
        assertEquals("600", prefs.getString("Level_Version", ""));
        assertEquals("免费版", prefs.getString("PrdNam", ""));
        assertEquals(10002, prefs.getInt("user_ID", 0));
        // the free product counts as the guest level, and the refresh does not restart the tabs
        assertEquals("1", prefs.getString("UserType", ""));
        // Null means the refresh started no activity, so the tabs stayed as they were.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        // a single product: no version switch
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_version_next).getVisibility());
    }

    @Test
    public void switchesToAnotherProductTheUserHolds() throws Exception {
        // the test's own call gives the user a second product
        HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/_stub/product?tel=13800000001&prdId=500&endDate=20991231").openConnection();
        // A 200 response confirms the server recorded the second product, with id 500, before the
        // login begins.
        assertEquals(200, c.getResponseCode());
        MainTab_twoActivity tabs = loginAndOpenMe("13800000001", "123456");
        // a refresh loads the product list (the current product first)
        tabs.findViewById(R.id.shuaxin).performClick();
        assertTrue(StubServerRule.waitFor(() -> "2099-12-31".equals(prefs.getString("enddate", "")), 20));
        // With two products the switch link is shown, unlike the single-product case in the test
        // above.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_version_next).getVisibility());

        tabs.findViewById(R.id.tv_version_next).performClick();
        // The switch opens a list dialog of product names with the current one first, so index 1
        // is the product added above.
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(sheet).getItems();
        assertEquals(2, items.length);
        assertEquals("基础版", items[1].toString());
        // Picking the item applies the product at once: level 500, its name and user type 3 are
        // stored, and the tabs are restarted.
        shadowOf(sheet).clickOnItem(1);

        assertEquals("500", prefs.getString("Level_Version", ""));
        assertEquals("基础版", prefs.getString("PrdNam", ""));
        assertEquals("3", prefs.getString("UserType", ""));
        Intent restart = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MainTab_twoActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted tabs get types set to "2", the same value the pay result screen sends.
        assertEquals("2", restart.getStringExtra("types"));

        // the paid product opens the signals (D6): the buy list names its stocks
        AI_MaiRu_XinHao_Activity buy = Robolectric.buildActivity(AI_MaiRu_XinHao_Activity.class).setup().get();
        // The buy page is built after the switch, so its list loads while the paid product is
        // stored.
        ListView list = buy.findViewById(R.id.sym_list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15));
        View row = list.getAdapter().getView(0, null, list);
        // A name that is not stars shows that the paid level took effect. The free user in the
        // signal list test sees stars instead.
        assertTrue(!"******".equals(((TextView) row.findViewById(R.id.tv_buy_name1)).getText().toString()));
    }

    @Test
    public void logsOutToTheGuestValues() throws Exception {
        MainTab_twoActivity tabs = loginAndOpenMe("13800000002", "abc12345");
        assertEquals("10002", prefs.getString("uid", ""));
        tabs.findViewById(R.id.login_exit).performClick();

        // the login screen first, then the tabs again (the shadow hands back the latest first)
        Intent restart = shadowOf(tabs).getNextStartedActivity();
        // The first intent taken is the restart of the main tabs, and the second is the login
        // screen.
        assertEquals(MainTab_twoActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(WXEntryActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", restart.getStringExtra("types"));
        // These are the guest values: user type 1 and level 600, the same values the free product
        // gives after a refresh.
        assertEquals("1", prefs.getString("UserType", ""));
        assertEquals("600", prefs.getString("Level_Version", ""));
        assertEquals("", prefs.getString("prefer_username", ""));
        // The default of -1 makes a stored 0 distinguishable from a missing key.
        assertEquals(0, prefs.getInt("user_ID", -1));
        // the guest's my stocks are not the last user's
        assertEquals("0", prefs.getString("uid", ""));

        // the new tabs show the guest: a tap on the name opens the login screen
        MainTab_twoActivity guest = Robolectric.buildActivity(MainTab_twoActivity.class, restart).setup().get();
        guest.findViewById(R.id.rb_mystock).performClick();
        ShadowLooper.idleMainLooper();
        // For a guest, the name view shows the not-logged-in text and the exit button becomes a
        // login button.
        assertEquals("未登录", text(guest, R.id.tv_user_name));
        assertEquals("登录", text(guest, R.id.login_exit));
        // For a guest, tapping the name must start the login screen.
        guest.findViewById(R.id.tv_user_name).performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePayPromptSwitchesTheAccount() throws Exception {
        MainTab_twoActivity tabs = loginAndOpenMe("13800000002", "abc12345");
        // alertToPay is called on the application directly, with the tabs as the dialog's host,
        // and its positive button is tapped.
        com.braririx.ncm.comm.MyApplication.getInstance().alertToPay(tabs);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the click posted has run before the preferences
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals("", prefs.getString("prefer_username", ""));
        // The default passed is "-1", the same value the assertion expects, so uid must be absent
        // or itself "-1" after the switch. A guest's "0" would fail.
        assertEquals("-1", prefs.getString("uid", "-1"));
    }

    @Test
    public void opensHelpAgreementAndSdkPages() {
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        tabs.findViewById(R.id.rb_mystock).performClick();
        ShadowLooper.idleMainLooper();
        // Empties the started-activity queue, so each check below reads only the intent that its
        // own click started.
        while (shadowOf(tabs).getNextStartedActivity() != null) { }

        tabs.findViewById(R.id.tv_help_about).performClick();
        Intent help = shadowOf(tabs).getNextStartedActivity();
        assertEquals(com.braririx.ncm.comm.UrlActivity.class.getName(), help.getComponent().getClassName());
        // The help address is the main server address followed by a fixed help path.
        assertEquals(com.braririx.ncm.comm.ServerManager.getMainServer() + "/help/gcm/index.html", help.getStringExtra("url"));

        tabs.findViewById(R.id.xieyi).performClick();
        // The agreement link opens a list dialog, and item 1 leads to the user agreement page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent agreement = shadowOf(tabs).getNextStartedActivity();
        assertEquals(com.braririx.ncm.markets.activity.StockF10_twoActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title_name"));

        tabs.findViewById(R.id.tv_sdk_style).performClick();
        // Only the title extra is checked for the SDK list page.
        assertEquals("SDK清单明细", shadowOf(tabs).getNextStartedActivity().getStringExtra("title_name"));
    }
}
