package com.braririx.ncm.home.activity;

import android.content.Intent;

import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D12: a robot's trade history, where the list shows type 0 as a sale. */
@RunWith(RobolectricTestRunner.class)
public class AlfarRobotLsjyActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void aRobotsSaleIsShownAsASale() throws Exception {
        AlfarRobotLsjyActivity a = Robolectric.buildActivity(AlfarRobotLsjyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlfarRobotLsjyActivity.class).putExtra("robotId", "1")).setup().get();
        assertTrue(StubServerRule.waitFor(() -> a.mDatas.size() == 7, 15));
        // SZ300059 was bought on 2025-05-20 and sold on 2025-05-30: newest first, the sale comes first
        int sale = -1, buy = -1;
        for (int i = 0; i < a.mDatas.size(); i++) {
            if (!"SZ300059".equals(a.mDatas.get(i).getSymbol())) continue;
            if (sale < 0) sale = i; else buy = i;
        }
        assertEquals(0, a.mDatas.get(sale).getType());
        assertEquals(1, a.mDatas.get(buy).getType());
    }
}
