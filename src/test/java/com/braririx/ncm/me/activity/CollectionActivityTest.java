/*
 * Robolectric test that collects a news item and reads it back from the favourites list. It opens
 * the news detail screen with the item's id, title, summary, image url and time as extras, presses
 * collect, and then opens the collection screen. The single listed row, when clicked, must start
 * the web-view screen with the item's title and a url that carries its id.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.aview.ZiXun_Consult.Collect_WebVideoActivity;
import com.braririx.ncm.news.activity.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U18: a news item collected on its detail screen is listed in my favourites and opens from there. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CollectionActivityTest {

    @Test
    public void listsTheCollectedNewsAndOpensIt() {
        Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                .putExtra("id", "9001").putExtra("title", "央行开展逆回购操作").putExtra("summary", "市场流动性合理充裕")
                .putExtra("imgurl", "").putExtra("time", "2025-06-13 08:30:00");
        // Built with the extras intent so the collect button has an item to store.
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, news).setup().get();
        detail.findViewById(R.id.bt_collect).performClick();

        // A new collection screen is built after the click, so it loads the stored favourites at
        // setup.
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.lv_collect);
        // Exactly one row: Robolectric gives each test fresh app storage, so only the item
        // collected above is listed.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is inflated from the adapter and clicked directly, so it is the row's own
        // click listener that starts the next screen.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Collect_WebVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("央行开展逆回购操作", open.getStringExtra("str_title"));
        // The url is passed as the failure message so a mismatch shows what was built.
        assertTrue(open.getStringExtra("url"), open.getStringExtra("url").contains("newsId=9001"));
    }
}
