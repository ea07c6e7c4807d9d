package com.braririx.ncm;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braririx.ncm.Util.MPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server (stubs/) in-process, afresh from its seed data for each test class,
 * so that no class sees what another one stored; the host names the app names reach it through
 * -Djdk.net.hosts.file=stubs/hosts (surefire's argLine). The running server is kept in the system
 * properties, which every Robolectric sandbox shares.
 */
public class StubServerRule extends ExternalResource {
    private static final String KEY = "stub.server.running";
    private String testClass;

    @Override
    public Statement apply(Statement base, Description description) {
        testClass = description.getClassName();
        return super.apply(base, description);
    }

    @Override
    protected void before() throws Throwable {
        synchronized (System.class) {
            Object[] running = (Object[]) System.getProperties().get(KEY);
            if (running != null && running[0].equals(testClass)) return;
            if (running != null) ((Runnable) running[1]).run();
            StubServer server = null;
            for (int tries = 0; server == null; tries++) {
                try {
                    server = StubServer.start(new StubServer.Config().quiet(true));
                } catch (BindException e) {   // the last server's accept threads are still letting go of its ports
                    if (tries == 50) throw e;
                    Thread.sleep(100);
                }
            }
            System.getProperties().put(KEY, new Object[] {testClass, (Runnable) server::stop});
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

    /** A server on this machine that answers every request with the page (200), set as the app's main server; stop it after. */
    public static HttpServer mainServer(String page) throws IOException {
        HttpServer main = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        main.createContext("/", ex -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        main.start();
        MPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setStringSet("server_list", Collections.singleton("127.0.0.1:" + main.getAddress().getPort() + ":main"));
        return main;
    }

    /** Lays a pull-to-refresh list out 360 x 4000 px and pulls it up from its end, as a finger does. */
    public static void pullUp(View layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 360, 4000);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 2000, 0));
    }
}
