/*
 * Robolectric tests for the identity step of the contract, run against the server rule. A shared
 * helper sets a seeded user and builds the screen. It waits until "contractid" reads 9001, then
 * fills in the name, the ID number and the checkbox. One test presses next with no photo ids
 * stored and expects a toast and no next screen. The other stores three photo ids the server never
 * received and also expects no next screen.
 */
package com.braririx.ncm.me.activity;

import android.widget.CheckBox;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.braririx.ncm.me.activity.OpenAccountActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C8: the ID step of the contract needs the three photos uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static AuthenticationActivity filledIn() throws Exception {
        // Set before setup so the activity starts as this user.
        prefs().setString("prefer_username", "13800000002");
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Fails the test if the contract id never reaches 9001 within the limit of 15, so the form
        // is only filled once that step is done.
        assertTrue(StubServerRule.waitFor(() -> "9001".equals(prefs().getString("contractid", "")), 15));
        ((EditText) a.findViewById(R.id.et_client_name)).setText("小明");
        ((EditText) a.findViewById(R.id.et_client_sfz)).setText("110101199203034567");
        ((CheckBox) a.findViewById(R.id.cb_sfz)).setChecked(true);
        return a;
    }

    @Test
    public void withoutPhotosNothingIsSent() throws Exception {
        AuthenticationActivity a = filledIn();
        a.findViewById(R.id.btn_authertication_next).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void photosTheServerNeverReceivedAreRefused() throws Exception {
        AuthenticationActivity a = filledIn();
        // Ids of the form "wq-photoid001" exist only in local preferences, so the server has
        // nothing stored under them.
        for (String key : new String[] {"photoid001", "photoid002", "photoid003"}) prefs().setString(key, "wq-" + key);
        a.findViewById(R.id.btn_authertication_next).performClick();
        // The condition is never true, so this just waits out the whole limit of 2 for any reply
        // before checking that nothing was started.
        StubServerRule.waitFor(() -> false, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
