package com.braririx.ncm.game.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.game.bean.GameDateItem;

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

/** G2: a player's page lists the stored holdings, each named from the stock table by its code. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GamerInforActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void playerHoldingsAreNamedByCode() throws Exception {
        GamerInforActivity a = Robolectric.buildActivity(GamerInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GamerInforActivity.class).putExtra("uid", "7001")).setup().get();
        ListView list = a.findViewById(R.id.cv_ptr1).findViewById(android.R.id.list);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15));
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((GameDateItem) list.getAdapter().getItem(i)).getStock_name());
        assertTrue(names.toString(), names.contains("贵州茅台") && names.contains("招商银行"));
    }
}
