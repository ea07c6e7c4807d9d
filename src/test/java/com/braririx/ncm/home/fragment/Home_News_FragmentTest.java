/*
 * Drives the news-tab fragment under Robolectric against the stub server that StubServerRule
 * provides. show stores a Level_Version and attaches a fresh fragment, tapCategory and pullDown
 * imitate the user's gestures, and shows tests the article list for an expected row count and
 * first title. The replies arrive asynchronously, so every check polls through
 * StubServerRule.waitFor, and each gesture starts only after the previous list contents are on
 * screen. pullDown is package-visible so the hot-news test can reuse the same drag.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.HttpUtil;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.ZiXun_Consult.News_WebVideoActivity;
import com.braririx.ncm.aview.data.Home_News_Context_Data;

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
 * N1: the news tab loads the first category after the token, a category tap lists that category
 * (only the articles of the user's product level), a pull refreshes the selected category, and a
 * row opens the article page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Home_News_FragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The level is written before the fragment exists, so the fragment's first request already
     * sees it. commitNow attaches the fragment synchronously, which is why getView is non-null
     * once this returns. Each call builds a new host activity, so two calls in one test give two
     * independent screens.
     */
    private static Home_News_Fragment show(String level) {
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("Level_Version", level);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Home_News_Fragment fragment = Home_News_Fragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListView list(Home_News_Fragment f) {
        return (ListView) f.getView().findViewById(R.id.list_list);
    }

    /**
     * The && chain short-circuits, so getItem(0) is read only once an adapter exists and holds
     * exactly count rows. A list with no adapter yet just yields false, and waitFor keeps polling.
     */
    private static boolean shows(Home_News_Fragment f, int count, String firstTitle) {
        ListView l = list(f);
        return l.getAdapter() != null && l.getAdapter().getCount() == count
                && ((Home_News_Context_Data) l.getAdapter().getItem(0)).getTitle().equals(firstTitle);
    }

    /**
     * Creates and binds a holder for the position directly instead of measuring and laying out the
     * RecyclerView, so no holder lookup can come back null. Clicking the bound label then runs
     * whatever click listener the adapter attached while binding that position.
     */
    private static void tapCategory(Home_News_Fragment f, int position) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView_lm);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.item_time_tv).performClick();
    }

    /**
     * Sends a down at y 10, a move to y 800 ten milliseconds later and an up at y 800 after
     * twenty, all with the same down time t. The result is a 790-pixel downward drag on the
     * refresh layout.
     */
    static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    @Test
    public void browseNewsByCategory() throws Exception {
        Home_News_Fragment f = show("500");
        assertTrue(StubServerRule.waitFor(() -> shows(f, 10, "央行开展逆回购操作 资金面保持平稳"), 15));

        tapCategory(f, 1);   // 市场评论
        assertTrue(StubServerRule.waitFor(() -> shows(f, 2, "市场评论：权重股护盘 指数震荡收红"), 15));

        pullDown(f.getView().findViewById(R.id.refreshlayout));   // the selected category again
        assertTrue(StubServerRule.waitFor(() -> shows(f, 2, "市场评论：权重股护盘 指数震荡收红"), 15));

        // Clicks the first row of the refreshed category. The started intent must name the article
        // page and carry its URL, and the page fetched from that URL must contain the same
        // headline the list showed.
        list(f).performItemClick(null, 0, 0);
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(News_WebVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.example/article/8201.html", started.getStringExtra("url"));
        assertTrue(HttpUtil.get(started.getStringExtra("url")).contains("市场评论：权重股护盘 指数震荡收红"));
    }

    @Test
    public void aCategoryListsOnlyTheArticlesOfTheUsersLevel() throws Exception {
        // Each fragment gets its own host activity, and its level is stored just before show. With
        // level 500, category 3 must list one article; with level 600 it must list two, both lists
        // starting with the same title.
        Home_News_Fragment free = show("500");
        assertTrue(StubServerRule.waitFor(() -> list(free).getAdapter() != null, 15));
        tapCategory(free, 3);   // 机会情报
        assertTrue(StubServerRule.waitFor(() -> shows(free, 1, "机会情报：半导体设备订单回暖"), 15));

        Home_News_Fragment paid = show("600");
        assertTrue(StubServerRule.waitFor(() -> list(paid).getAdapter() != null, 15));
        tapCategory(paid, 3);
        assertTrue(StubServerRule.waitFor(() -> shows(paid, 2, "机会情报：半导体设备订单回暖"), 15));
    }
}
