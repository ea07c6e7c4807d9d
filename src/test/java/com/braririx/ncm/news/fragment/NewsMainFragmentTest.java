/*
 * Drives the news centre fragment inside MainTabActivity. The fragment is added with commitNow so
 * its child pagers exist. firstPage goes from a tagged child fragment, through its ViewPager
 * adapter, to the list of page 0. Tabs are switched by clicking their radio buttons, and the main
 * looper is idled after each switch so child fragment transactions run before the tag lookup.
 * Lists fill asynchronously from the stub server, so every count is polled with
 * StubServerRule.waitFor.
 */
package com.braririx.ncm.news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTabActivity;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N4: the old news centre, in the old shell, shows the channel news of its first tab, the notice tab
 * lists the channel's notices, whose row opens the notice (N7), and the stock tab a stock's notices.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** The list of the first page of the news or notice pager. */
    private static ListView firstPage(NewsMainFragment centre, String tag) {
        // Idling the main looper runs pending fragment transactions and posted work first; without
        // it findFragmentByTag can return null right after a tab click.
        shadowOf(Looper.getMainLooper()).idle();
        NewsFragment pager = (NewsFragment) centre.getChildFragmentManager().findFragmentByTag(tag);
        ViewPager vp = (ViewPager) pager.getView().findViewById(R.id.vp_container);
        // The page is taken from the adapter's getItem(0). The casts assume a
        // NewsSectionFragmentAdapter whose first page is a NewsItemFragment.
        NewsItemFragment page = (NewsItemFragment) ((com.braririx.ncm.news.adapter.NewsSectionFragmentAdapter) vp.getAdapter()).getItem(0);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.cv_ptr)).getRefreshableView();
    }

    @Test
    public void newsNoticeAndStockTabsInTheOldShell() throws Exception {
        // The stored flag and the quote login are set before the shell is built, so
        // MainTabActivity starts with both in place.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        QuoteLogin.logIn();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        NewsMainFragment centre = NewsMainFragment.newInstance();
        // commitNow adds the fragment synchronously, so its view and child fragment manager are
        // ready for the first lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();

        ListView news = firstPage(centre, NewsMainFragment.ID_NEWS_FRAGMENT);
        // Polls for up to 15 s until the first news page holds the stub's three items.
        assertTrue(StubServerRule.waitFor(() -> news.getAdapter().getCount() == 3, 15));   // 时事新闻

        centre.getView().findViewById(R.id.rb_notice).performClick();
        ListView notices = firstPage(centre, NewsMainFragment.ID_NOTICE_FRAGMENT);
        assertTrue(StubServerRule.waitFor(() -> notices.getAdapter().getCount() > 0, 15));
        // getView builds the first row detached from the list and clicks it. That click must start
        // NoticeDetailsActivity, whose atta_url extra is then checked against the stub notice
        // host.
        notices.getAdapter().getView(0, null, notices).performClick();
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("atta_url").startsWith("http://notice.example/"));

        // the stock tab: a typed code lists the matching stocks, a tap on one that stock's notices
        centre.getView().findViewById(R.id.rb_search_stock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StockSearchFragment search = (StockSearchFragment) centre.getChildFragmentManager().findFragmentByTag(NewsMainFragment.ID_SEARCH_STOCK);
        ((EditText) search.getView().findViewById(R.id.mysearch_src_text)).setText("600036");
        // Setting the text alone starts the search; no button is pressed.
        RecyclerView stocks = search.getView().findViewById(R.id.recyclerView_history_datas);
        assertTrue(StubServerRule.waitFor(() -> stocks.getAdapter().getItemCount() > 0, 15));
        // A RecyclerView creates no view holders until it is measured and laid out. The fixed 1080
        // by 1200 box makes findViewHolderForAdapterPosition(0) return a row.
        stocks.measure(0, 0);
        stocks.layout(0, 0, 1080, 1200);
        stocks.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView found = search.getView().findViewById(R.id.swipe_target);
        // The tapped stock's notices fill the swipe_target list; two is the stub's count for the
        // searched code.
        assertTrue(StubServerRule.waitFor(() -> found.getAdapter().getItemCount() == 2, 15));   // 招商银行: dividend and board notices
    }
}
