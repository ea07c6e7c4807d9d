package com.braririx.ncm.wxpay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/**
 * O15: the server-side unified order needs WeChat's billing service, which nothing here serves;
 * no prepay order comes back, so no payment can start.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinAppPayLogicTest {

    @Test
    public void noBillingServiceGivesNoPrepayOrder() {
        assertNull(new WeixinAppPayLogic().unifiedOrder("127.0.0.1", 9800, "高级版", "7001"));
    }
}
