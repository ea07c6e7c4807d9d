/*
 * Opens a host's live page with a host bean passed in the intent. It finds the casts tab and the
 * interaction tab among the attached fragments and polls their RecyclerView row counts until the
 * server data arrives. For a registered user, posting means tapping send, filling the dialog's
 * first EditText and clicking its first Button, then waiting for the interaction list to grow by
 * one. For a guest, the same tap raises an alert whose positive button starts the login activity.
 */
package com.braririx.ncm.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.fragment.InteractTabFragment;
import com.braririx.ncm.home.fragment.LivingTabFragment;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A7: a host's page lists the host's own live casts and the interaction posts; a registered
 * user's post (after the agreement) reaches the server and shows after the list reloads; a guest is sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LivingMainActivityTest {
    /**
     * A new rule instance per test, since JUnit creates the test class afresh for each test
     * method.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * userVersion is the only thing that differs between the tests: 3 lets the user post, and 1
     * makes the page treat the user as a guest. The host bean travels as an intent extra, so the
     * activity must read it at creation.
     */
    private static LivingMainActivity open(int userVersion) {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setInt("user_version", userVersion);
        p.setInt("user_ID", 10002);   // has accepted the posting agreement
        LivingMasterItemBean host = new LivingMasterItemBean();
        // Host 21 is the one whose casts the first test expects to count as exactly two rows.
        host.setUserid(21);
        host.setNickname("李明");
        host.setTags("短线,技术分析");
        host.setAgreementconfirmed(1);
        host.setAllowreplay(1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivingMainActivity.class)
                .putExtra(LivingMainActivity.EXTRA_LIVING_MASTER, host);
        return Robolectric.buildActivity(LivingMainActivity.class, i).setup().get();
    }

    /**
     * Returns the first attached fragment of the given class, or null when none is attached yet.
     */
    private static <T extends Fragment> T tab(LivingMainActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /**
     * Returns -1 while no adapter is set, so "not loaded yet" differs from an empty list (0). A
     * wait for rows == 2 therefore keeps polling until the adapter arrives.
     */
    private static int rows(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void hostPageShowsCastsAndTakesAPost() throws Exception {
        LivingMainActivity page = open(3);
        LivingTabFragment casts = tab(page, LivingTabFragment.class);
        assertTrue(StubServerRule.waitFor(() -> rows(casts) == 2, 15));   // the two casts of host 21

        InteractTabFragment interact = tab(page, InteractTabFragment.class);
        assertTrue(StubServerRule.waitFor(() -> rows(interact) > 0, 15));
        // Taken only after the list has loaded (rows > 0), so the later before + 1 check counts
        // just the new post.
        int before = rows(interact);
        interact.getView().findViewById(R.id.tv_send_message).performClick();
        // The dialog's view tree is searched instead of using an id; the first EditText found in
        // depth-first order receives the text.
        EditText input = findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        input.setText("请问仓位怎么控制？");
        findSend(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        // The count grows only after the server accepts the post and the list reloads, hence the
        // polling wait.
        assertTrue(StubServerRule.waitFor(() -> rows(interact) == before + 1, 15));
    }

    @Test
    public void guestIsSentToLogIn() {
        LivingMainActivity page = open(1);
        InteractTabFragment interact = tab(page, InteractTabFragment.class);
        interact.getView().findViewById(R.id.tv_send_message).performClick();
        // The positive button is the choice that leads to logging in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper; without it no activity would have
        // been started yet.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The login screen is identified by the started component's class name.
        assertEquals(WXEntryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search returning the first EditText, or null when the tree holds none.
     */
    private static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { EditText e = findEdit(g.getChildAt(i)); if (e != null) return e; }
        }
        return null;
    }

    /**
     * Returns the first Button in depth-first order, so the post is sent only while the send
     * button is the first Button in the dialog.
     */
    private static android.widget.Button findSend(android.view.View v) {
        if (v instanceof android.widget.Button) return (android.widget.Button) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { android.widget.Button b = findSend(g.getChildAt(i)); if (b != null) return b; }
        }
        return null;
    }
}
