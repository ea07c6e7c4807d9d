package com.braririx.ncm.aview;

import android.support.v7.widget.RecyclerView;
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

/**
 * H12: the analyst-opinion page lists the columns and their articles from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuanDianActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsColumnsAndArticles() throws Exception {
        GuanDianActivity activity = Robolectric.buildActivity(GuanDianActivity.class).setup().get();
        RecyclerView columns = activity.findViewById(R.id.recyclerView_lm);
        ListView articles = activity.findViewById(R.id.lm_nr_list);
        assertTrue(StubServerRule.waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getItemCount() > 0
                && articles.getAdapter() != null && articles.getAdapter().getCount() > 0, 20));
    }
}
