package com.braririx.ncm.trade;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.StubServerRule;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the trade tests: follow a started screen, count list rows, ask the trade server. */
public final class TradeTesting {
    private TradeTesting() {}

    /** The next screen from, built as Android would start it (waits for it up to 10 s). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent[] next = new Intent[1];
        StubServerRule.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10);
        if (next[0] == null || !expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", got " + next[0]);
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Rows of a list, without its header rows. */
    public static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** A form POST to the trade server (the same host the app uses), answering the body. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://trade.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
