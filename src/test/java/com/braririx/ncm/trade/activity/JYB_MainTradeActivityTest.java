/*
 * Opens JYB_MainTradeActivity as the account page for a stored user name and checks what it loads
 * from the stub trade server. It waits for the account id and the holdings, then checks the
 * holdings valued at stored quotes, followed by the fund and profit labels. The page's shortcuts
 * start further JYB_MainTradeActivity instances, which TradeTesting.follow builds. The account id
 * is then expected on the history screen's intent. A second test uses a name the stub does not
 * know.
 */
package com.braririx.ncm.trade.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.trade.TradeTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * T1/T2: the trade client opens on the account page, which loads the user's simulated account
 * (funds valued at the stored quotes) and then its holdings; its shortcuts open the other pages for
 * that account. A name the server does not know loads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JYB_MainTradeActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The user is given only through the prefer_username preference. The intent carries starttag 0
     * and an empty acc_id, and the account id is expected to come from the server.
     */
    private static JYB_MainTradeActivity open(String user) {
        new MPreferences(RuntimeEnvironment.getApplication()).setString("prefer_username", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYB_MainTradeActivity.class);
        intent.putExtra("starttag", 0);
        intent.putExtra("acc_id", "");
        return Robolectric.buildActivity(JYB_MainTradeActivity.class, intent).setup().get();
    }

    @Test
    public void showsFundsAndHoldingsOfTheUsersAccount() throws Exception {
        JYB_MainTradeActivity a = open("13800000001");
        // Polls both conditions together because the account and its holdings arrive in separate
        // steps; waiting on the id alone could read an empty holding list.
        assertTrue(StubServerRule.waitFor(() -> "80001".equals(a.getAccId()) && a.getStockHolding().size() == 2, 15));

        assertEquals("B600000", a.getStockHolding().get(0).stock_code);
        assertEquals(2000, a.getStockHolding().get(0).hold_qty);
        assertEquals(11.67f, a.getStockHolding().get(0).curprice, 0.001f);          // the stored quote
        // 2000 shares × 11.67 = 23340, so the market value follows the stored quote.
        assertEquals(23340f, a.getStockHolding().get(0).market_value, 0.01f);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        assertEquals(2, TradeTesting.rows(list));
        // The expected text is built with the app's own NumberUtil.formatNum plus the unit suffix,
        // so the check does not hard-code its number format.
        assertEquals(NumberUtil.formatNum("934356.32", false) + "元",
                ((TextView) a.findViewById(R.id.tv_available_fund)).getText().toString());
        assertEquals("-0.17%", ((TextView) a.findViewById(R.id.tv_total_profitrate)).getText().toString());
        assertEquals("-1671.68元", ((TextView) a.findViewById(R.id.tv_total_profit)).getText().toString());

        a.findViewById(R.id.ll_search_order).performClick();
        // The order-query shortcut starts another instance of the same activity class; follow
        // waits for it and builds it from the started intent.
        JYB_MainTradeActivity query = TradeTesting.follow(a, JYB_MainTradeActivity.class);
        query.findViewById(R.id.tv_his_trade).performClick();
        JYB_TradeHistoryActivity history = TradeTesting.follow(query, JYB_TradeHistoryActivity.class);
        // The account id reaches the fill history screen as the accid extra.
        assertEquals("80001", history.getIntent().getStringExtra("accid"));
    }

    @Test
    public void anUnknownUserGetsNoAccount() throws Exception {
        JYB_MainTradeActivity a = open("19999999999");
        // A condition that is never true makes waitFor just pause for about 3 s. That gives
        // background loads time to finish before checking that nothing arrived.
        StubServerRule.waitFor(() -> false, 3);
        assertEquals("", a.getAccId());
        assertTrue(a.getStockHolding().isEmpty());
        // Without an account the fund label never gets the unit suffix.
        assertFalse(((TextView) a.findViewById(R.id.tv_available_fund)).getText().toString().endsWith("元"));
    }
}
