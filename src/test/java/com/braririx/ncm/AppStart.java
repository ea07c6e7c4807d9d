/*
 * Builds a launch intent from system properties and sets up the first activity through
 * Robolectric. It then polls the main looper and the application's queue of started activities
 * until the time budget runs out. A newly started activity replaces the current one only after the
 * current screen has been reported, so each screen is reported once, and the last one after the
 * loop ends.
 */
package com.braririx.ncm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the replacement server (stubs/) and the app as Android would,
 * in Robolectric as the host.
 * It launches the launcher (or -Dstart.activity with -Dstart.extras=k=v,k=v), lets the app's own flow
 * run for -Dstart.seconds (network answers delivered on the main looper), follows every Activity the
 * app starts, and for each screen prints its class and visible texts and saves a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * JUnit runs the rule's before() ahead of start(), so the stub server is already up when the
     * first activity sends requests.
     */
    @Rule public StubServerRule server = new StubServerRule();
    /**
     * Counter placed in front of each PNG name, so that two screens of the same class do not
     * overwrite each other, for example 1-WelcomeActivity.png.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.braririx.ncm.comm.WelcomeActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        String extras = System.getProperty("start.extras", "");
        // With the default "", split gives one empty string that has no '=', so no extra is added;
        // "=x" is also skipped because eq must be above 0. Keys are trimmed but values are not.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        // The deadline is wall-clock time, 20 s by default, which means 20000 ms after now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        Activity current = launch(intent);
        while (System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper by 100 ms and runs any tasks that are due;
            // the sleep gives real background threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Only one intent is taken from the queue on each pass, and an intent without a
            // component is taken and dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                report(current);
                current = launch(next);
            }
        }
        report(current);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        System.out.println("START " + intent.getComponent().getClassName() + " " + intent.getExtras());
        // An unknown class name throws ClassNotFoundException and fails the test.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views are laid out before report() draws them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts);
        // A decor view that was never laid out has width or height 0, which createBitmap rejects,
        // so each is kept at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible skips its whole subtree, so texts are collected depth-first
        // from visible views only.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
