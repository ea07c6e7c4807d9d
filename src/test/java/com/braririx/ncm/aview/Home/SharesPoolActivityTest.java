/*
 * Opens the gold stock pool with the stub server and waits for its list. It checks that the list
 * holds two stocks and that the first row's adviser text matches the certificate pattern. Then it
 * taps the history link, starts the history screen with the very intent the pool issued, and
 * expects one removed stock.
 */
package com.braririx.ncm.aview.Home;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H13: the gold stock pool lists the current stocks; its history lists the removed ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharesPoolActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsThePoolAndItsHistory() throws Exception {
        SharesPoolActivity pool = Robolectric.buildActivity(SharesPoolActivity.class).setup().get();
        ListView current = pool.findViewById(R.id.tjgc_list);
        assertTrue(StubServerRule.waitFor(() -> current.getAdapter() != null && current.getAdapter().getCount() > 0, 20));
        assertEquals(2, current.getAdapter().getCount());
        // the adviser of each stock is named with the number of the adviser's certificate
        TextView adviser = current.getAdapter().getView(0, null, current).findViewById(R.id.teacher_id_tv);
        // The pattern is the label followed by A and exactly 13 digits; the actual text is the
        // failure message.
        assertTrue(adviser.getText().toString(), adviser.getText().toString().matches("职业编号：A\\d{13}"));

        pool.findViewById(R.id.save_tv).performClick();
        Intent intent = shadowOf(pool).getNextStartedActivity();
        // Building the history screen from the captured intent carries over whatever extras the
        // pool put on it.
        SharesPoolHistoryActivity history = Robolectric.buildActivity(SharesPoolHistoryActivity.class, intent).setup().get();
        ListView removed = history.findViewById(R.id.tjgc_list);
        assertTrue(StubServerRule.waitFor(() -> removed.getAdapter() != null && removed.getAdapter().getCount() > 0, 20));
        assertEquals(1, removed.getAdapter().getCount());
    }
}
