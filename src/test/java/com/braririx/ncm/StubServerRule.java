package com.braririx.ncm;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server (stubs/) in-process once for the test JVM; the host names the app
 * names reach it through -Djdk.net.hosts.file=stubs/hosts (surefire's argLine).
 */
public class StubServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        synchronized (StubServerRule.class) {
            if (!running()) StubServer.start(new StubServer.Config().quiet(true));
        }
    }

    private static boolean running() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 6010), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper (where network answers are delivered) until the condition holds or time runs out. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
