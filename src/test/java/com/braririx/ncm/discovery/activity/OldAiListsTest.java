/*
 * Opens each of two discovery list screens and waits for its sym_list to show the row count that
 * the stub server's ranked signals yield: five for the sell list and six for the best-choice list.
 */
package com.braririx.ncm.discovery.activity;

import android.app.Activity;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** D13: the old discovery copies of the sell-signal and best-choice lists fill from the signals the server ranks. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OldAiListsTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static boolean filled(Activity a, int rows) throws InterruptedException {
        ListView list = a.findViewById(R.id.sym_list);
        // Returns false rather than throwing when the count isn't reached within 15, so the
        // caller's assertion message names the list that stayed short.
        return StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 15);
    }

    @Test
    public void sellAndBestListsFill() throws Exception {
        assertTrue("sell", filled(Robolectric.buildActivity(AI_MaiChu_XinHao_Activity.class).setup().get(), 5));
        assertTrue("best", filled(Robolectric.buildActivity(GetSymBolsAI_Activity.class).setup().get(), 6));
    }
}
