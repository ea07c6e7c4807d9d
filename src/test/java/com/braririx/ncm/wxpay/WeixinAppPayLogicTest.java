package com.braririx.ncm.wxpay;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.wxpay.payUtil.PayCommonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SortedMap;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * O15: the server-side unified order posts the signed order to WeChat Pay's host (the stand-in)
 * and turns its prepay order into the signed pay request of the client; nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinAppPayLogicTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void aPrepayOrderBecomesASignedClientPayRequest() {
        SortedMap<String, Object> req = new WeixinAppPayLogic().unifiedOrder("127.0.0.1", 9800, "高级版", "W7001");
        assertEquals("W7001", req.get("outTradeNo"));
        assertTrue(String.valueOf(req.get("prepayid")).startsWith("wx"));
        assertEquals("Sign=WXPay", req.get("package"));
        SortedMap<String, Object> signed = new TreeMap<>(req);
        signed.remove("outTradeNo");
        assertEquals(PayCommonUtil.createSign("UTF_8", signed), req.get("sign"));
    }

    @Test
    public void noAmountGivesNoPrepayOrder() {
        assertNull(new WeixinAppPayLogic().unifiedOrder("127.0.0.1", 0, "高级版", "W7002"));
    }
}
