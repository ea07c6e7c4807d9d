/*
 * Covers two contract screens served by StubServerRule. The agreement screen waits for pdffile002
 * and the disclosure screen waits for pdffile001. Each then clicks next with the confirmation box
 * in a set state and checks either the toast or that no activity was started. The prefs and pdf
 * helpers come from OpenAccountActivityTest, so the user name and contract id go into the same
 * preferences those tests use.
 */
package com.braririx.ncm.me.activity;

import android.widget.CheckBox;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.braririx.ncm.me.activity.OpenAccountActivityTest.pdf;
import static com.braririx.ncm.me.activity.OpenAccountActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C8: the service agreement needs its tick, and the server takes it only after the risk
 * disclosure was signed; likewise the disclosure needs a signature.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void theAgreementWaitsForTheSignedDisclosure() throws Exception {
        prefs().setString("prefer_username", "13800000002");
        prefs().setString("contractid", "9001");
        UploadVideoActivity a = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        // pdf is polled until it reports the named file. Clicking before that would test the
        // screen before its document is in place.
        assertTrue(StubServerRule.waitFor(() -> pdf("pdffile002"), 15));
        a.findViewById(R.id.btn_authertication_next).performClick();
        // With the box unticked, next stops on this toast.
        assertEquals("请确认信息无误，在确认框打钩！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.cb_sfz)).setChecked(true);
        a.findViewById(R.id.btn_authertication_next).performClick();
        // The condition never holds, so the full wait gives the request from the ticked click time
        // to finish before the test asserts that no screen opened.
        StubServerRule.waitFor(() -> false, 2);
        assertNull(shadowOf(a).getNextStartedActivity());   // the contract has no ID step yet
    }

    @Test
    public void theDisclosureNeedsASignature() throws Exception {
        prefs().setString("contractid", "9001");
        // Only the contract id is set here, with no user name, and the wait below shows this is
        // enough for the screen to load its file.
        OPenAccountPepartmentActivity a = Robolectric.buildActivity(OPenAccountPepartmentActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> pdf("pdffile001"), 15));
        ((CheckBox) a.findViewById(R.id.cb_sfz)).setChecked(true);
        a.findViewById(R.id.btn_next).performClick();
        // The box is ticked but nothing was signed, so the signature toast is the expected stop.
        assertEquals("请在合同末尾签名！", ShadowToast.getTextOfLatestToast());
    }
}
