package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.markets.adapter.ShareHolDer_JG_Adapter;
import com.braririx.ncm.markets.adapter.ShareHolDer_liutong_Adapter;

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

/** M8: share capital dates (pstk0021) first; the top-ten holders tab (pstk0010) in the same list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareholderActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void capitalThenHolders() throws Exception {
        int capital = F10Files.length("http://stockdata.example/pcf10/pstk0021/sh600000.json");
        int holders = F10Files.length("http://stockdata.example/pcf10/pstk0010/sh600000.json");
        assertTrue(capital > 0 && holders > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareholderActivity.class);
        intent.putExtra("mStockCode_code", "600000");
        ShareholderActivity a = Robolectric.buildActivity(ShareholderActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() instanceof ShareHolDer_JG_Adapter
                && list.getAdapter().getItemCount() == capital, 10));
        assertFalse(((TextView) a.findViewById(R.id.zgb_tv1)).getText().toString().isEmpty());

        a.findViewById(R.id.f_shida_tv).performClick();
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() instanceof ShareHolDer_liutong_Adapter
                && list.getAdapter().getItemCount() == holders, 10));
        ListView top = a.findViewById(R.id.shareholder_gudong_list);
        assertEquals("持股数 : 633132.27万", ((TextView) top.getAdapter().getView(0, null, top).findViewById(R.id.ltgd_num)).getText().toString());
    }
}
