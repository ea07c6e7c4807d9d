/*
 * Drives the forced-logout path against StubServerRule. logIn asks TCPDataService for a balanced
 * server, points MyApplication at it and logs in. kick then has the stub push 15005 to that user's
 * sessions over HTTP. The first test builds a screen beforehand, so the activity started in
 * response can be read from that screen's shadow. The second clears BaseActivity.curContext and
 * checks that the application starts nothing. Both wait with StubServerRule.waitFor because the
 * logout arrives on the socket's receive thread, not on the test thread.
 */
package com.braririx.ncm.datamanager.socket;

import android.content.Intent;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.UrlAdViserActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * W8: when the server ends the session (TCP 15005) while a screen is in front, the app logs out
 * and opens the login screen in a fresh task with shutdownflag -1; with no screen in front it
 * does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TCPDataServiceLogoutTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private void logIn() {
        TCPDataService service = TCPDataService.getInstance();
        ResLoadBalance balance = service.loadBalance();
        // The login has to reach the server the balancer names, so its address and port replace
        // the application's before login is called. A result of 0 counts as success.
        MyApplication.setIp(balance.serverIP);
        MyApplication.setPort(balance.serverPort);
        assertEquals(0, service.login("13800000001", "123456", 0, 305).mResult);
    }

    /** The stand-in's own trigger: sends 15005 to the user's sessions. */
    private static void kick() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/_stub/kick?user=13800000001").openConnection();
        assertEquals(200, c.getResponseCode());
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A reply reporting zero sessions means no connection received the kick, so the test fails
        // here with the reply text instead of timing out in a later wait.
        assertFalse(answer, answer.contains("\"sessions\":0"));
    }

    @Test
    public void aForcedLogoutOpensTheLoginScreen() throws Exception {
        // The activity exists before login and kick, and its shadow is where the started login
        // intent is read.
        UrlAdViserActivity screen = Robolectric.buildActivity(UrlAdViserActivity.class).setup().get();
        logIn();
        kick();
        Intent[] next = new Intent[1];
        // Reading the next started activity removes it from the queue, so the one-element array
        // keeps the intent that the polling lambda found.
        StubServerRule.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10);
        assertNotNull(next[0]);
        assertEquals(WXEntryActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(-1, next[0].getIntExtra("shutdownflag", 0));
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());
    }

    @Test
    public void withoutAScreenInFrontNothingOpens() throws Exception {
        BaseActivity.curContext = null;
        logIn();
        kick();
        // The condition never holds, so this just gives the receive thread two seconds to react
        // before the absence of a started activity is checked.
        StubServerRule.waitFor(() -> false, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
