/*
 * Opens IndividualStockActivity with a stock passed as the "stock_info" extra and checks its F10
 * panel. The company profile text is polled, since it loads after setup. Three buttons must each
 * start a given activity carrying the bare code, with each intent read right after its click.
 * Finally the shareholder list's first row must show the expected name and share count.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M4: the F10 panel of the stock page fills the company profile from the stock's static F10 file;
 * its buttons open finance (M5), dragon-tiger (M7) and share capital (M8) for the stock's code;
 * its shareholder page lists the top ten holders with their shares in 万.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockInfoView_twoHolderTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void profileAndButtons() throws Exception {
        QuoteLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualStockActivity.class);
        // The code field has a leading letter, while the loop below expects the extras to carry
        // only the digits 600000.
        intent.putExtra("stock_info", new BaseStockInfo("浦发银行", "B600000", "S"));
        IndividualStockActivity a = Robolectric.buildActivity(IndividualStockActivity.class, intent).setup().get();

        TextView company = a.findViewById(R.id.CompanyName);
        assertTrue(StubServerRule.waitFor(() -> "上海浦东发展银行股份有限公司".equals(company.getText().toString()), 10));
        // Read without waiting, so it relies on this field being filled in the same update as the
        // company name.
        assertEquals("张为忠", ((TextView) a.findViewById(R.id.LealPerson)).getText().toString());

        // The two arrays are paired by index, button i with screens[i], so their lengths must stay
        // equal.
        int[] buttons = {R.id.cwfx_tv, R.id.lhb_tv, R.id.gbjg_tv};
        Class<?>[] screens = {FinanceActivity.class, LongHuBangActivity.class, ShareholderActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("600000", next.getStringExtra("mStockCode_code"));
        }

        // The holders list is then looked up in this same activity.
        a.findViewById(R.id.gdqk_tv).performClick();
        ListView holders = a.findViewById(R.id.gd_qk_list3);
        // Only the adapter's presence is awaited; row 0 is then inflated fresh to read the holder
        // name and share count.
        assertTrue(StubServerRule.waitFor(() -> holders.getAdapter() != null, 10));
        View top = holders.getAdapter().getView(0, null, holders);
        assertEquals("上海国际集团有限公司", ((TextView) top.findViewById(R.id.Shareholder_Name)).getText().toString());
        assertEquals("633132.27万", ((TextView) top.findViewById(R.id.Number_of_shares)).getText().toString());
    }
}
