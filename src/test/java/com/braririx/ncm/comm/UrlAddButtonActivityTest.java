/*
 * Opens the function page screen with a price extra and checks what its button does for different
 * users. The user is chosen through the user_version preference: 3 for the logged-in user set up
 * in setUp, 1 for a guest. A price of "0" makes the button a free trial. The trial needs the
 * paid-function list fetched first, and it places an order that the test then lists by posting to
 * /app/orders. A non-zero price opens the pay screen for a logged-in user and the login screen for
 * a guest.
 */
package com.braririx.ncm.comm;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.been.NeedPayFunctionList;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W11: a function's page with its button. A guest is sent to log in; a logged-in user buys a paid
 * function on the pay screen, or starts a free trial, which places a test order of the function's
 * first package on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrlAddButtonActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The application's preferences instance. setUp writes the logged-in user into it before each
     * test opens the screen.
     */
    private MPreferences prefs;

    @Before
    public void setUp() {
        prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The orders listing later queries this user name.
        prefs.setString("prefer_username", "13800000001");
        prefs.setInt("user_version", 3);
    }

    /**
     * Every test opens the same page, title and function ID "1". Only the price differs, and the
     * button label follows from the price and the user version.
     */
    private UrlAddButtonActivity open(String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlAddButtonActivity.class);
        intent.putExtra("url", ServerManager.getMainServer() + "/help/gcm/1.html");
        intent.putExtra("title", "智能选股");
        intent.putExtra("nid", "1");
        intent.putExtra("price", price);
        return Robolectric.buildActivity(UrlAddButtonActivity.class, intent).setup().get();
    }

    @Test
    public void aFreeTrialPlacesATestOrder() throws Exception {
        // Cleared first, so the wait below can only succeed on the freshly fetched list.
        prefs.setString("need_pay_function", "");
        new NeedPayFunctionList(prefs, RuntimeEnvironment.getApplication()).execGetNeedPayFunction();
        // The fetch runs asynchronously. waitFor polls until the stored JSON contains a "gid"
        // field, with 10 as the limit.
        assertTrue(StubServerRule.waitFor(() -> prefs.getString("need_pay_function", "").contains("\"gid\""), 10));

        UrlAddButtonActivity activity = open("0");
        assertEquals("智能选股", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Button button = (Button) activity.findViewById(R.id.btn_regist);
        // Price "0" for a logged-in user gives the trial label.
        assertEquals("立即体验", button.getText().toString());
        button.performClick();
        // The trial request is asynchronous, so the dialog is waited for rather than checked at
        // once.
        assertTrue(StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("体验服务开启", shadowOf(dialog).getMessage().toString());

        // The orders are listed with fixed signature and nonce values for the same user name as in
        // setUp.
        String orders = post("/app/orders", "username=13800000001&signature=s&nonce=n");
        // The trial order carries the function's name and, as its goods name, the first package
        // "1个月".
        assertTrue(orders, orders.indexOf("\"goods_name\":\"1个月\"") > 0 && orders.contains("\"func_name\":\"智能选股\""));
    }

    @Test
    public void aPaidFunctionOpensThePayScreen() {
        UrlAddButtonActivity activity = open("98");
        Button button = (Button) activity.findViewById(R.id.btn_regist);
        assertEquals("立即购买", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServicePayActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes itself when it hands over to the pay screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // Overrides the version written in setUp so that the same paid page is shown to a guest.
        prefs.setInt("user_version", 1);
        UrlAddButtonActivity activity = open("98");
        Button button = (Button) activity.findViewById(R.id.btn_regist);
        assertEquals("立即注册", button.getText().toString());
        button.performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Posts a form-encoded body to the main server and returns the answer as UTF-8 text.
     * HttpURLConnection's getInputStream throws on an error status, which fails the calling test.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerManager.getMainServer() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST with the body written
        // below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
