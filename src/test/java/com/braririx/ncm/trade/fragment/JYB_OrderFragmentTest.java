package com.braririx.ncm.trade.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.ResLoadBalance;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.trade.TradeTesting;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T3: from the account page the buy page opens for the account; a stock found by its code loads
 * its quote, price limits and buying power; a confirmed order priced at the ask fills at once.
 * Rules: no stock chosen, a price beyond the limit, and selling shares bought today (T+1) fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JYB_OrderFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static final String USER = "13800000002";

    /** The account page of USER, signed in on the quote server (the quote and search go over TCP). */
    private static JYB_MainTradeActivity accountPage() {
        TCPDataService service = TCPDataService.getInstance();
        ResLoadBalance balance = service.loadBalance();
        MyApplication.setIp(balance.serverIP);
        MyApplication.setPort(balance.serverPort);
        assertEquals(0, service.login(USER, "abc12345", 0, 305).mResult);
        new MPreferences(RuntimeEnvironment.getApplication()).setString("prefer_username", USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYB_MainTradeActivity.class);
        intent.putExtra("starttag", 0);
        intent.putExtra("acc_id", "");
        return Robolectric.buildActivity(JYB_MainTradeActivity.class, intent).setup().get();
    }

    private static String text(JYB_MainTradeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the order button, then confirm in the dialog. */
    private static void order(JYB_MainTradeActivity a) throws Exception {
        Thread.sleep(1100); // the button ignores taps within a second of the last one
        a.findViewById(R.id.bt_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void buyAStockFoundByItsCode() throws Exception {
        JYB_MainTradeActivity account = accountPage();
        assertTrue(StubServerRule.waitFor(() -> !account.getAccId().isEmpty(), 15));
        String accId = account.getAccId();
        account.findViewById(R.id.ll_buy).performClick();
        JYB_MainTradeActivity buy = TradeTesting.follow(account, JYB_MainTradeActivity.class);

        buy.findViewById(R.id.bt_order).performClick();
        assertTrue(toasted("请选择一只股票"));

        buy.findViewById(R.id.tv_stock_search).performClick();
        ((EditText) buy.findViewById(R.id.et_search)).setText("600000");
        ListView found = (ListView) buy.findViewById(R.id.lv_stock_search);
        assertTrue(StubServerRule.waitFor(() -> found.getAdapter().getCount() > 0, 15));
        found.getAdapter().getView(0, null, found).performClick();

        // the bid, the day's limits (previous close 11.90 +-10 %) and what the funds buy
        assertTrue(StubServerRule.waitFor(() -> "11.66".equals(text(buy, R.id.et_price))
                && "13.09".equals(text(buy, R.id.tv_max_price)) && !"--".equals(text(buy, R.id.tv_power))
                && !text(buy, R.id.tv_power).isEmpty(), 15));
        assertEquals("10.71", text(buy, R.id.tv_min_price));
        assertEquals("100", text(buy, R.id.et_number));

        ((EditText) buy.findViewById(R.id.et_price)).setText("13.10");
        order(buy);
        assertTrue(StubServerRule.waitFor(() -> toasted("下单失败：委托价格超出涨跌停范围"), 15));

        ((EditText) buy.findViewById(R.id.et_price)).setText("11.66");
        buy.findViewById(R.id.ib_add_price).performClick();      // 11.67, the ask: fills at once
        assertEquals("11.67", text(buy, R.id.et_price));
        order(buy);
        assertTrue(StubServerRule.waitFor(() -> toasted("下单成功"), 15));

        String holding = TradeTesting.post("/Trade/Holding", "account_id=" + accId);
        assertTrue(holding, holding.contains("\"stock_code\":\"B600000\",\"stock_name\":\"浦发银行\",\"hold_qty\":100,\"available_qty\":0"));
        String funds = TradeTesting.post("/Trade/Account", "uname=" + USER);
        assertTrue(funds, funds.contains("\"available_fund\":\"998828.00\""));   // 1000000 - 1167 - fee 5

        // the sell page lists the holding; shares bought today cannot be sold yet
        account.findViewById(R.id.ll_sell).performClick();
        JYB_MainTradeActivity sell = TradeTesting.follow(account, JYB_MainTradeActivity.class);
        ListView held = (ListView) sell.findViewById(R.id.lv_stockholding);
        assertTrue(StubServerRule.waitFor(() -> held.getAdapter().getCount() == 1, 15));
        held.getAdapter().getView(0, null, held).performClick();
        assertTrue(StubServerRule.waitFor(() -> "11.67".equals(text(sell, R.id.et_price)), 15));
        order(sell);
        assertTrue(StubServerRule.waitFor(() -> toasted("下单失败：可卖数量不足"), 15));
    }
}
