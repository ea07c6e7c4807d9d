/*
 * Brings the quote connection into a logged-in state for tests. It asks TCPDataService for a
 * load-balanced server, stores that address and port in MyApplication, logs in and asserts a zero
 * result, then writes the uid preferences. Tests call logIn before building any screen that
 * requests quotes.
 */
package com.braririx.ncm.markets;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.ResLoadBalance;
import com.braririx.ncm.datamanager.socket.TCPDataService;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The seeded user 10001 logged in to the quote server (TCP), as the welcome screen leaves it. */
public final class QuoteLogin {
    private QuoteLogin() {
    }

    public static void logIn() {
        TCPDataService service = TCPDataService.getInstance();
        ResLoadBalance balance = service.loadBalance();
        MyApplication.setIp(balance.serverIP);
        MyApplication.setPort(balance.serverPort);
        // Any result other than 0 fails the calling test right here, before a screen is built.
        assertEquals(0, service.login("13800000001", "123456", 0, 305).mResult);
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setString("uid", "10001");
        p.setString("historyuid", "-2");
    }
}
