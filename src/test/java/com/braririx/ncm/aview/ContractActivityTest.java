/*
 * Runs the contract signing screen against the stub server, and each test creates its own unpaid
 * order for user 10001 through OrderApi. Signing and confirming must finish the screen with the
 * OTHER_THREE result and move the order to status 4. Confirming a blank pad must show a dialog and
 * leave the status unchanged. A contract posted straight to the server with an empty signature id
 * must get an HTTP 515 answer.
 */
package com.braririx.ncm.aview;

import android.content.Intent;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O3: the customer signs the service contract of an order by hand; the signature is uploaded and
 * the signed contract sent, and the order waits for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContractActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Puts the order id into the launch intent along with fixed customer data: contract text,
     * name, phone, ID number and the three ID photo ids, with age left empty.
     */
    private static Intent contract(String orderId) {
        Intent i = new Intent(MyApplication.getInstance(), ContractActivity.class);
        i.putExtra("hetong_str", "<p>协议</p>");
        i.putExtra("outTradeNo", orderId);
        i.putExtra("username", "小明");
        i.putExtra("userPhone", "13800000001");
        i.putExtra("age", "");
        i.putExtra("idnum", "110101199001011234");
        i.putExtra("frontphotoid", "f1");
        i.putExtra("backphotoid", "b1");
        i.putExtra("handheldphotoid", "h1");
        return i;
    }

    @Test
    public void theSignedContractPutsTheOrderUnderReview() throws Exception {
        String orderId = OrderApi.newOrder("10001");
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class, contract(orderId)).setup().get();
        a.findViewById(R.id.qianming_tv).performClick();
        Signing.draw();
        Signing.press("确定");

        // The upload and the submission finish asynchronously, so the test waits for the activity
        // to finish before it reads the result code.
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        assertEquals(UrlTools.OTHER_THREE, shadowOf(a).getResultCode());
        assertEquals("4", OrderApi.status("10001", orderId));
    }

    @Test
    public void anEmptyPadSendsNothing() throws Exception {
        String orderId = OrderApi.newOrder("10001");
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class, contract(orderId)).setup().get();
        a.findViewById(R.id.qianming_tv).performClick();
        Signing.press("确定");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A condition that never holds lets the full timeout of 1 pass, which gives any stray
        // request time to reach the server before the status is read.
        StubServerRule.waitFor(() -> false, 1);
        // Status "1" is where a new order starts, so an unchanged status shows that nothing was
        // submitted.
        assertEquals("1", OrderApi.status("10001", orderId));
    }

    @Test
    public void aContractWithoutSignatureIsRefused() throws Exception {
        String orderId = OrderApi.newOrder("10001");
        String answer = OrderApi.call("POST", "http://v2.example/Cust/Contract/" + orderId,
                "warningconfirmed=1&agreementconfirmed=1&riskconfirmed=1&ageconfirmed=1&appropriateconfirmed=1&signaturephotoid=");
        // The server's answer is the assertion message, so a failure shows what came back.
        assertTrue(answer, answer.startsWith("HTTP 515"));
        assertEquals("1", OrderApi.status("10001", orderId));
    }
}
