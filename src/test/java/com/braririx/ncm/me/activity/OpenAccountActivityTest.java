/*
 * Walks the account-opening contract from the progress screen through each signing step against
 * the rule's server, moving between screens with TradeTesting.follow. Each step waits on a
 * preference the app fills from the server: the contract id, a photo id for each of three upload
 * slots, and the two downloaded PDF paths. Along the way the test fills in the ID form, signs the
 * risk disclosure through the Signing helpers, and confirms the service agreement. A fresh
 * progress screen then has to go straight to SignedSucceed with the toast "已确认服务协议".
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.Signing;
import com.braririx.ncm.comm.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.braririx.ncm.trade.TradeTesting.follow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C8: the account-opening contract is signed step by step (ID data and photos, the risk disclosure
 * with a signature, the service agreement); the server keeps each step, so the progress screen
 * then finds the contract signed.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The preferences come from the application instance, not from an activity, so the helpers can
     * be called before any screen exists.
     */
    static MPreferences prefs() {
        return MPreferences.getInstance(MyApplication.getInstance());
    }

    /** Whether the downloaded file named by the preference is a whole PDF. */
    static boolean pdf(String key) {
        try {
            // A missing key gives "", and reading that path throws, so the result is false. The
            // bytes are decoded as US-ASCII only to check the text markers.
            String s = new String(Files.readAllBytes(new File(prefs().getString(key, "")).toPath()), StandardCharsets.US_ASCII);
            // The file must start with "%PDF" and end with "%%EOF" followed by exactly one
            // newline; a file that ends without that newline, or is cut off partway, fails the
            // check.
            return s.startsWith("%PDF") && s.endsWith("%%EOF\n");
        } catch (Exception e) {
            return false;
        }
    }

    /** Picks a photo from the album for the tapped slot, crops it and waits for its upload. */
    private static void photo(AuthenticationActivity a, int slot, String key, int width) throws Exception {
        // The order matters: tap the slot, take dialog item 0, answer the pick intent with an
        // image Uri, then answer the crop intent.
        a.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + width)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The crop result carries a bitmap width×25 in the "data" extra; the callers pass 40, 41
        // and 42, so each slot gets a different image.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(width, 25, Bitmap.Config.ARGB_8888)));
        // The upload counts as done only once the slot's preference key holds a non-empty photo
        // id.
        assertTrue(StubServerRule.waitFor(() -> !prefs().getString(key, "").isEmpty(), 15));
    }

    @Test
    public void theContractIsSignedStepByStep() throws Exception {
        prefs().setString("prefer_username", "13800000002");
        OpenAccountActivity progress = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
        // The progress screen must first load contract id "9001" for this username; tapping open
        // before that would start the flow without a contract.
        assertTrue(StubServerRule.waitFor(() -> "9001".equals(prefs().getString("contractid", "")), 15));
        progress.findViewById(R.id.btn_open_account).performClick();

        AuthenticationActivity id = follow(progress, AuthenticationActivity.class);
        TextView product = (TextView) id.findViewById(R.id.et_client_style);
        // The product field is filled from the server, so the wait is for the text "高级版" to
        // appear, not for the view itself.
        assertTrue(StubServerRule.waitFor(() -> "高级版".contentEquals(product.getText()), 15));
        photo(id, R.id.iv_scsfz_001, "photoid001", 40);
        photo(id, R.id.iv_scsfz_002, "photoid002", 41);
        photo(id, R.id.iv_scsfz_003, "photoid003", 42);
        ((EditText) id.findViewById(R.id.et_client_name)).setText("小明");
        ((EditText) id.findViewById(R.id.et_client_sfz)).setText("110101199203034567");
        ((CheckBox) id.findViewById(R.id.cb_sfz)).setChecked(true);
        // The next button is tapped only after all three photos are uploaded, the name and ID
        // number are filled in and the box is ticked.
        id.findViewById(R.id.btn_authertication_next).performClick();

        OPenAccountPepartmentActivity disclosure = follow(id, OPenAccountPepartmentActivity.class);
        // The disclosure PDF has to be fully downloaded before the sign button is used.
        assertTrue(StubServerRule.waitFor(() -> pdf("pdffile001"), 15));
        disclosure.findViewById(R.id.btn_openaccount_signed).performClick();
        SignedNameActivity sign = follow(disclosure, SignedNameActivity.class);
        sign.findViewById(R.id.qianming_tv).performClick();
        // Signing.draw and Signing.press("确定") drive the signature screen that qianming_tv opens,
        // and they must run before following back to the disclosure.
        Signing.draw();
        Signing.press("确定");
        // Signing returns to a new disclosure screen, and the agreement box and next button are
        // used on that one.
        OPenAccountPepartmentActivity signed = follow(sign, OPenAccountPepartmentActivity.class);
        ((CheckBox) signed.findViewById(R.id.cb_sfz)).setChecked(true);
        signed.findViewById(R.id.btn_next).performClick();

        UploadVideoActivity agreement = follow(signed, UploadVideoActivity.class);
        // The service agreement waits for its own PDF under pdffile002 before the box is ticked.
        assertTrue(StubServerRule.waitFor(() -> pdf("pdffile002"), 15));
        ((CheckBox) agreement.findViewById(R.id.cb_sfz)).setChecked(true);
        agreement.findViewById(R.id.btn_authertication_next).performClick();
        follow(agreement, SignedSucceed.class);

        OpenAccountActivity again = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
        // The condition is never true, so this call only lets its full limit of 2 pass before the
        // button is tapped.
        StubServerRule.waitFor(() -> false, 2);   // the contract's state
        again.findViewById(R.id.btn_open_account).performClick();
        follow(again, SignedSucceed.class);
        // The toast shows that the shortcut to SignedSucceed comes from the server's saved state,
        // not from anything left on screen.
        assertTrue(ShadowToast.showedToast("已确认服务协议"));
    }
}
