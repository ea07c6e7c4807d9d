/*
 * Drives the main tab shell through Robolectric in two scenarios: the privacy consent dialog, and
 * tab switching followed by a double Back. Consent lives in the value that SharedPreferencesTool
 * reads with read_zc and writes with save_zc. The first test changes that value only through the
 * dialog's buttons. It relies on a pause and resume of the controller to bring the dialog back.
 * The second test saves "true" before the shell is built, so no dialog covers the tabs.
 */
package com.braririx.ncm.comm;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W3-W5: the shell asks for consent to the privacy policy until it is given (its links open the
 * documents), shows one tab at a time, and closes (with the screens below it) on a second Back
 * within two seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTab_twoActivityTest {

    @Test
    public void asksForConsentUntilGiven() {
        // setup() runs create, start and resume, so the dialog is already showing before any
        // consent has been saved in this test.
        ActivityController<MainTab_twoActivity> controller = Robolectric.buildActivity(MainTab_twoActivity.class).setup();
        MainTab_twoActivity activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // the policy link
        TextView text = (TextView) dialog.getWindow().findViewById(R.id.tv_1);
        // Collects every ClickableSpan over the whole text. The first one is expected to cover the
        // policy title, so links[0] depends on span order.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(links[0]),
                ((Spanned) text.getText()).getSpanEnd(links[0])).toString());
        // The span's onClick is called directly. The intent it starts is not launched but recorded
        // on the activity's shadow, where the next line reads it.
        links[0].onClick(text);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockF10_twoActivity.class.getName(), page.getComponent().getClassName());
        // The web screen receives the document's address in the glxw_url extra.
        assertEquals("http://www.company.example/product/jzx/privacys.html", page.getStringExtra("glxw_url"));

        // cancel enters guest mode and asks again next time; agree ends the questions
        controller.pause().resume();
        // The dialog is fetched again because resume may have shown a new instance.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.tv_cancel).performClick();
        // Cancel stores the string "false" rather than a boolean, and the next resume still asks.
        assertEquals("false", new SharedPreferencesTool(activity).read_zc());
        controller.pause().resume();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        assertEquals("true", new SharedPreferencesTool(activity).read_zc());
        // Clears Robolectric's record of dialogs. Without this, getLatestAlertDialog would still
        // return the earlier dialog and the null check below could never pass.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void showsOneTabAtATimeAndClosesOnTheSecondBack() {
        // Consent is saved before any activity is built, so the shell opens straight onto its
        // tabs.
        new SharedPreferencesTool(org.robolectric.RuntimeEnvironment.getApplication()).save_zc("true");
        // the introduction stays below the shell (it opens the shell without finishing)
        OnboardingActivity intro = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        MainTab_twoActivity activity = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        // Idling the main looper lets pending fragment transactions commit before the fragment is
        // looked up by tag.
        ShadowLooper.idleMainLooper();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(MainTab_twoActivity.TAG_HOME);
        assertNotNull(home);
        assertTrue(home.isVisible());

        activity.findViewById(R.id.rb_news).performClick();
        ShadowLooper.idleMainLooper();
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag(MainTab_twoActivity.TAG_NEWS);
        assertTrue(news.isVisible());
        // A tab switch hides the previous fragment instead of removing it, so the same home
        // instance is still held by the manager.
        assertTrue(home.isHidden());
        assertEquals(news, activity.getCurFragment());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only starts the two-second window, and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // No clock time is advanced between the two calls, so the second Back falls inside the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        // Finishing the shell also finishes the introduction that was left beneath it.
        assertTrue(intro.isFinishing());
    }
}
