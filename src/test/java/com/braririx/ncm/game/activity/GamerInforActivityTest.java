/*
 * Opens GamerInforActivity for a player id passed as the "uid" extra and checks what the stub
 * server returns for it. The first test collects the stock names of the two adapter items into a
 * set, so the order of holdings doesn't matter. The second clicks the history and returns links
 * and builds each started activity from the intent the player screen produced. It then polls until
 * each one fills from the server.
 */
package com.braririx.ncm.game.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.game.bean.GameDateItem;
import com.braririx.ncm.home.activity.AlfarRobotLsjyActivity;
import com.braririx.ncm.home.activity.AlfarRobotSybbActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G2: a player's page lists the stored holdings, each named from the stock table by its code; its
 * history link opens the trade history of that player, its returns link the returns report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GamerInforActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void playerHoldingsAreNamedByCode() throws Exception {
        GamerInforActivity a = Robolectric.buildActivity(GamerInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GamerInforActivity.class).putExtra("uid", "7001")).setup().get();
        // The ListView sits inside the cv_ptr1 container under the platform list id, so it is
        // found in two steps.
        ListView list = a.findViewById(R.id.cv_ptr1).findViewById(android.R.id.list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15));
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((GameDateItem) list.getAdapter().getItem(i)).getStock_name());
        assertTrue(names.toString(), names.contains("贵州茅台") && names.contains("招商银行"));
    }

    @Test
    public void historyAndReturnsLinksListThePlayersTrades() throws Exception {
        GamerInforActivity a = Robolectric.buildActivity(GamerInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GamerInforActivity.class).putExtra("uid", "7002")).setup().get();
        // The intent that ll_date starts is read once and reused to build the history screen, so
        // its extras are what carry the player to it.
        a.findViewById(R.id.ll_date).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlfarRobotLsjyActivity.class.getName(), next.getComponent().getClassName());
        AlfarRobotLsjyActivity history = Robolectric.buildActivity(AlfarRobotLsjyActivity.class, next).setup().get();
        // mDatas fills asynchronously, and two trades are expected for player 7002.
        assertTrue(StubServerRule.waitFor(() -> history.mDatas.size() == 2, 15));
        // the sell of 2025-06-12 (type 0) before the buy of 2025-06-09
        assertEquals("SZ000858", history.mDatas.get(0).getSymbol());
        assertEquals(0, history.mDatas.get(0).getType());
        assertEquals("平安银行", history.mDatas.get(1).getCodeName());

        // the returns link opens the returns report, filled from the server
        a.findViewById(R.id.ll_dates).performClick();
        // The report is built from the intent the returns click started and needs only a non-empty
        // list, not a particular count.
        AlfarRobotSybbActivity report = Robolectric.buildActivity(AlfarRobotSybbActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView rows = report.findViewById(R.id.cv_ptr).findViewById(android.R.id.list);
        assertTrue(StubServerRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 15));
    }
}
