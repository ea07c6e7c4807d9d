package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A reconnect (login after the load balancing) closes the old socket: its receive thread ends, but
 * must not mark the new connection dead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SocketManagerTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void aReconnectStaysConnected() throws Exception {
        MyApplication.setIp("quote.example");
        MyApplication.setPort(6010);
        SocketManager socket = new SocketManager(data -> { });
        for (int i = 0; i < 20; i++) {
            socket.connect();
            Thread.sleep(50);
            assertTrue("reconnect " + i, socket.isConnected());
        }
        socket.closeSocket();
    }
}
