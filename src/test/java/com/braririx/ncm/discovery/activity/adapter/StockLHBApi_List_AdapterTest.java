/*
 * Builds two dragon-tiger items from JSON with Gson, one with no chart types and one with two
 * identical ones. It then renders both through one reused row view to check that the recycled row
 * is blanked.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.StockLHBApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Each dragon-tiger row shows its own item, and a row without details shows nothing of another. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockLHBApi_List_AdapterTest {
    @Test
    public void rowWithoutDetailsKeepsNothingOfRecycledRow() {
        String type = "{\"chartDetails\":[{\"DateTimes\":\"2024-05-06\",\"PriceLimit\":\"3.1%\",\"BuyCount\":\"1234567\",\"SaleCount\":\"0\"}]}";
        List<StockLHBApi> items = new Gson().fromJson("[{\"ChartTypes\":[]},{\"ChartTypes\":[" + type + "," + type + "]}]",
                new TypeToken<List<StockLHBApi>>() {}.getType());
        StockLHBApi_List_Adapter adapter = new StockLHBApi_List_Adapter(RuntimeEnvironment.getApplication(), items);

        // Item 1 is rendered first, filling the title from date and limit and the buy field from
        // 1234567. That field shows as 123.46万, since 1234567 / 10000 = 123.4567, rounded to two
        // places.
        View row = adapter.getView(1, null, null);
        TextView title = row.findViewById(R.id.title_tv);
        assertEquals("2024-05-06 3.1%", title.getText().toString());
        assertEquals("123.46万", ((TextView) row.findViewById(R.id.buy_tv1)).getText().toString());

        // That row is passed back as convertView for item 0, whose list is empty, so both fields
        // must come out empty rather than keep item 1's text.
        adapter.getView(0, row, null);
        assertEquals("", title.getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.buy_tv1)).getText().toString());
    }
}
