/*
 * Feeds pay answers to the two pay result activities and reads their message view. The WeChat
 * screen receives a PayResp through onResp, and the Alipay screen reads a resultStatus extra when
 * it is created. The back button of the Alipay screen must start the main tabs with types set to
 * "2".
 */
package com.braririx.ncm.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * O8 and O11: the pay result screens show what the WeChat or Alipay SDK answered; an unpaid
 * answer is shown as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayResultScreensTest {

    @Test
    public void weChatPayResultShowsTheCancelledPayment() {
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancel code, so the screen must show the cancelled-payment
        // failure.
        resp.errCode = -2;
        a.onResp(resp);
        assertEquals("支付失败：用户取消", ((TextView) a.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void alipayResultShowsAFailureUnlessPaidAndGoesHome() {
        Intent i = new Intent(MyApplication.getInstance(), AiPayEntryActivity.class);
        // 6001 is Alipay's user-cancel status, and it must give the same failure text as the
        // WeChat cancel.
        i.putExtra("resultStatus", "6001");
        AiPayEntryActivity a = Robolectric.buildActivity(AiPayEntryActivity.class, i).setup().get();
        assertEquals("支付失败：用户取消", ((TextView) a.findViewById(R.id.tv_msg)).getText().toString());

        // The same intent is reused with 9000, Alipay's paid status, and a second activity is
        // built from it.
        i.putExtra("resultStatus", "9000");
        AiPayEntryActivity paid = Robolectric.buildActivity(AiPayEntryActivity.class, i).setup().get();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.tv_msg)).getText().toString());

        // The back tap is made on the first, failed screen, and it must start the main tabs rather
        // than only close.
        a.findViewById(R.id.tv_back).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTab_twoActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("types"));
    }
}
