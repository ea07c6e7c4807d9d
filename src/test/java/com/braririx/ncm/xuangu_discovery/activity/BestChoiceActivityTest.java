/*
 * Drives the best-choice screen under Robolectric against the StubServerRule's server. Each test
 * builds the activity, polls until the rows that load asynchronously are there, then measures and
 * lays out the RecyclerView so that view holders exist and can be clicked. The first test stores
 * user_version 1 before the activity is built. The second signs a phone user in through
 * WXEntryActivityTest.typeAndLogin and waits for that login to finish before building. The third
 * starts its own main server with StubServerRule.mainServer, which answers result 0 with an empty
 * list, and stops it in finally even when the assertion fails.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.markets.activity.StockDetailsActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.braririx.ncm.wxapi.WXEntryActivityTest.typeAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D11: the month's best performers, ranked by return by the server; the first three rows open for
 * everyone, the others ask an unregistered user to log in and send a free user to the pay page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BestChoiceActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void bestPerformersRankedAndGated() throws Exception {
        // Stored before setup so the activity reads this version on its first load; with this
        // value the fifth row must prompt instead of opening.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("user_version", 1);
        BestChoiceActivity a = Robolectric.buildActivity(BestChoiceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The rows arrive from the server after setup, so the test polls until all 6 are present
        // instead of asserting at once.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6, 15));
        RevenueListAdapter rows = (RevenueListAdapter) list.getAdapter();
        // Checks descending order pair by pair: row i-1's income, parsed as a double, must be at
        // least row i's. For example, 12.5 followed by 8.0 passes, and so do equal values.
        for (int i = 1; i < 6; i++) {
            assertTrue(Double.parseDouble(rows.getItem(i - 1).getIncome()) >= Double.parseDouble(rows.getItem(i).getIncome()));
        }

        // RecyclerView binds view holders only after measure and layout. A 3000 px tall layout is
        // used so positions up to 4 get holders; without layout, findViewHolderForAdapterPosition
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 360, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), details.getComponent().getClassName());
        // the stock page gets the app's code form: market letter and digits
        BaseStockInfo stock = ((java.util.ArrayList<BaseStockInfo>) details.getSerializableExtra("stockInfos")).get(0);
        // The code itself is the assertion message, so a failure shows the actual value. The
        // pattern accepts A or B followed by exactly six digits, such as A600036.
        assertTrue(stock.getStockCode(), stock.getStockCode().matches("[AB]\\d{6}"));

        // Position 4 lies past the first three open rows, so no activity may start and a dialog
        // must be showing instead.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFreePhoneUserSeesLaterRowsMaskedAndIsSentToPay() throws Exception {
        // Signs in through the login screen helper, then waits until that screen starts its next
        // activity, which the test takes as the login having completed.
        WXEntryActivity login = typeAndLogin("13800000002", "abc12345");
        assertTrue(StubServerRule.waitFor(() -> shadowOf(login).getNextStartedActivity() != null, 20));

        BestChoiceActivity a = Robolectric.buildActivity(BestChoiceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6, 15));
        list.measure(0, 0);
        list.layout(0, 0, 360, 3000);
        android.view.View row4 = list.findViewHolderForAdapterPosition(3).itemView;
        // Index 3 is the fourth row, the first one past the open three, and its name field must
        // hold the masked text instead of a stock name.
        assertEquals("注册访问", ((TextView) row4.findViewById(R.id.tv_stock_name)).getText().toString());
        row4.performClick();
        assertEquals(ServicePayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedPageEndsTheRefresh() throws Exception {
        HttpServer main = StubServerRule.mainServer("{\"result\":\"0\",\"list\":[]}");
        try {
            BestChoiceActivity a = Robolectric.buildActivity(BestChoiceActivity.class).setup().get();
            SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
            // The header view is read once, and waitFor then watches its visibility until the
            // layout hides it, which the test takes as the refresh having ended.
            View header = layout.getRefreshHeader().getView();   // shown while the first page is fetched
            assertTrue(StubServerRule.waitFor(() -> header.getVisibility() == View.GONE, 10));
        } finally {
            main.stop(0);
        }
    }
}
