/*
 * Robolectric test of ComPlaintActivity against the stub server's V2 AgentExtend lines. With the
 * stored settings as they are, it waits for the complaint and service numbers, then grants
 * CALL_PHONE and picks the second item of the phone sheet, which must start a dial intent. It then
 * stores a different token_psw and opens a second activity that must not show the lines. Last, it
 * checks directly that a made-up bearer token gets HTTP 401.
 */
package com.braririx.ncm.aview.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.home.activity.OrderApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U21: the complaint lines come from V2 AgentExtend, with a token for the client UrlTools holds;
 * picking one dials it. Another secret gets no token, and a token the server did not issue no lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComPlaintActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheServersLinesAndDialsThePickedOne() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        ComPlaintActivity activity = Robolectric.buildActivity(ComPlaintActivity.class).setup().get();
        TextView complaints = activity.findViewById(R.id.tousu_tv);
        // The complaint line is the one waited for, and the service line is read only after it has
        // appeared.
        assertTrue(StubServerRule.waitFor(() -> "021-60001234".equals(complaints.getText().toString()), 20));
        assertEquals("010-80005678", ((TextView) activity.findViewById(R.id.kefu_tv)).getText().toString());

        // Granted before the tap so the tap goes on to the dial rather than stopping for the
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.tel_ima).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry of the sheet, the service line, as the expected tel URI
        // shows.
        shadowOf(sheet).clickOnItem(1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dash is dropped from the number: 010-80005678 becomes tel:01080005678.
        assertEquals("tel:01080005678", dial.getData().toString());

        // A different stored secret means the app gets no token, so the second activity must not
        // receive the lines.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("token_psw", "wrong");
        ComPlaintActivity refused = Robolectric.buildActivity(ComPlaintActivity.class).setup().get();
        TextView none = refused.findViewById(R.id.tousu_tv);
        // assertFalse on a wait of 3 means the line must stay absent for the whole wait.
        assertFalse(StubServerRule.waitFor(() -> "021-60001234".equals(none.getText().toString()), 3));
        // This checks the server side alone: a bearer token it never issued is refused with 401,
        // whatever the app does.
        assertTrue(OrderApi.call("GET", UrlTools.URL_v2 + UrlTools.AgentExtend, null, "bearer made-up").startsWith("HTTP 401"));
    }
}
