/*
 * Robolectric test that hosts Fragment_Course_Four for editor 21 in a bare AppCompatActivity and
 * uses the stub server both through the fragment and directly. agreed reads user 10003's
 * agreementconfirmed flag from the forum UserInfo endpoint, so the test can check the server
 * before and after the user accepts the posting agreement. The final poll taps send repeatedly
 * until a tap opens InputTextMsgDialog instead of the agreement.
 */
package com.braririx.ncm.aview.dy_order.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.widget.InputTextMsgDialog;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A12: the editor's interaction list shows the editor's posts; a registered user who has not yet
 * accepted the posting agreement is shown it first; accepting it is recorded by the server and
 * opens the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Fragment_Course_FourTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Fetches and parses on the calling thread. Any network or parse failure is thrown to the
     * caller, which is why the polling lambda below catches it and keeps waiting.
     */
    private static int agreed(int uid) throws Exception {
        try (InputStream in = new URL("http://main.example/Forum/UserInfo?userid=" + uid).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), LivingUserInfoBeen.class)
                    .getData().getAgreementconfirmed();
        }
    }

    @Test
    public void listsPostsAndTakesTheAgreementFirst() throws Exception {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        // user_version 3 with user_ID 10003 is the registered user who has not yet agreed, and the
        // first check of agreed confirms that on the server's side.
        p.setInt("user_version", 3);
        p.setInt("user_ID", 10003);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment_Course_Four f = Fragment_Course_Four.newInstance("21", 0, 1);
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // The check is a lower bound, so the wait ends as soon as at least two of the editor's
        // posts are listed, and extra posts do not break it.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() >= 2, 15));

        assertEquals(0, agreed(10003));
        f.getView().findViewById(R.id.tv_send_message).performClick();
        // Accepts the agreement. Idling the main looper then runs the queued main-thread work so
        // the acceptance is sent before the server is polled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(StubServerRule.waitFor(() -> { try { return agreed(10003) == 1; } catch (Exception e) { return false; } }, 15));
        // once the answer is in, a tap opens the input instead of the agreement
        assertTrue(StubServerRule.waitFor(() -> {
            // Each poll taps again, because a tap made before the app learned of the acceptance
            // would still show the agreement. The loop ends only when the latest dialog is the
            // input dialog.
            f.getView().findViewById(R.id.tv_send_message).performClick();
            return ShadowDialog.getLatestDialog() instanceof InputTextMsgDialog;
        }, 15));
    }
}
