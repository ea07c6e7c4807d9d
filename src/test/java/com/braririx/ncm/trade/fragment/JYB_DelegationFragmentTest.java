/*
 * Runs a full cancel round trip. The account page first resolves the user's account id, and an
 * open buy order is then placed directly through TradeTesting.post. The cancel shortcut opens the
 * order list, and a row click plus the dialog's confirm button cancel the order. Server state is
 * checked over HTTP before and after. The default time zone is switched around each test so
 * today's date matches the server's day.
 */
package com.braririx.ncm.trade.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.trade.TradeTesting;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T4: the cancel page lists today's open orders of the account; a confirmed cancel frees the held
 * funds and the order leaves the list. Cancelling it again fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JYB_DelegationFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The same name opens the account page and queries /Trade/Account, so both see one account.
     */
    private static final String USER = "13900000004";

    /**
     * The zone is captured when the test instance is created, before inChina runs, so back can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void inChina() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));   // the server's day is China's
    }

    @After
    public void back() {
        // Restoring the zone keeps later tests in the same JVM from running in the Shanghai zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void cancelTodaysOpenOrder() throws Exception {
        new MPreferences(RuntimeEnvironment.getApplication()).setString("prefer_username", USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYB_MainTradeActivity.class);
        intent.putExtra("starttag", 0);
        intent.putExtra("acc_id", "");
        JYB_MainTradeActivity account = Robolectric.buildActivity(JYB_MainTradeActivity.class, intent).setup().get();
        // The account id arrives asynchronously; it is needed to place and cancel the order.
        assertTrue(StubServerRule.waitFor(() -> !account.getAccId().isEmpty(), 15));
        String accId = account.getAccId();

        // below the ask (41.85): the order stays open with 4105.00 + fee 5 held back
        String placed = TradeTesting.post("/Trade/PlaceOrder",
                "account_id=" + accId + "&stock_code=600036&direct=1&price_type=SL&price=41.00&number=100");
        // The response is passed as the assertion message, so a failed placement shows what the
        // server answered.
        assertTrue(placed, placed.contains("order_id"));
        // 100 × 41.00 = 4100, plus the fee of 5, gives the 4105.00 frozen.
        assertTrue(TradeTesting.post("/Trade/Account", "uname=" + USER).contains("\"frozen_fund\":\"4105.00\""));

        account.findViewById(R.id.ll_kill_order).performClick();
        JYB_MainTradeActivity page = TradeTesting.follow(account, JYB_MainTradeActivity.class);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.cv_ptr)).getRefreshableView();
        // The page must list exactly the one order just placed.
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 1, 15));

        // The first data row is built from the adapter and clicked, which is expected to open the
        // confirm dialog used next.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Waits for both the toast and the emptied list, because the list changes only after the
        // cancel is answered.
        assertTrue(StubServerRule.waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) && TradeTesting.rows(list) == 0, 15));

        String funds = TradeTesting.post("/Trade/Account", "uname=" + USER);
        // Cancelling releases the whole 4105.00, so available funds return to 1000000.00 and
        // frozen funds to 0.00.
        assertTrue(funds, funds.contains("\"available_fund\":\"1000000.00\",\"frozen_fund\":\"0.00\""));
        String again = TradeTesting.post("/Trade/CancelOrder", "account_id=" + accId + "&order_id="
                + placed.replaceAll(".*\"order_id\":\"(\\d+)\".*", "$1"));
        assertEquals("{\"result\":\"0\",\"msg\":\"该委托不能撤单\"}", again);
    }
}
