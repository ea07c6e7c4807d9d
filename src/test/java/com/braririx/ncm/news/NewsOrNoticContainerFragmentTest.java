/*
 * Hosts NewsOrNoticContainerFragment in a plain FragmentActivity, as either the news type or the
 * notice type. The test reaches one page of its ViewPager and waits for that page's list to fill
 * from StubServerRule. For news, clicking a tab must move the pager to item 1, and that page must
 * then list 3 items. For notices, the first of 6 rows must start NoticeDetailsActivity with the
 * notice title and attachment address as extras.
 */
package com.braririx.ncm.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;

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
 * N6: the news page lists the rolling channel and a tab switches to its channel; the notice page
 * lists notices and a row opens the notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsOrNoticContainerFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Creates a FrameLayout, sets it as the content view and adds the fragment to it. commitNow
     * attaches the fragment before returning, so getView is ready for the caller.
     */
    private static NewsOrNoticContainerFragment show(FragmentActivity host, int type) {
        FrameLayout root = new FrameLayout(host);
        // The transaction finds the container by id, so the container needs one; this gives it a
        // value distinct from android.R.id.content.
        root.setId(android.R.id.content + 1);
        host.setContentView(root);
        NewsOrNoticContainerFragment fragment = NewsOrNoticContainerFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        return fragment;
    }

    private static ListView page(NewsOrNoticContainerFragment fragment, int position) {
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idle();   // the pager builds its pages at its first layout
        // The adapter is asked for the page fragment at that position so the page's list view can
        // be read.
        NewsOrNoticContentPageFragment page = (NewsOrNoticContentPageFragment) ((NewsOrNoticFragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, position);
        return (ListView) page.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void newsPagesListTheirChannel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsOrNoticContainerFragment fragment = show(host, NewsOrNoticContainerFragment.NEWS);

        ListView rolling = page(fragment, 0);
        // The first news channel's list must reach 13 rows.
        assertTrue(StubServerRule.waitFor(() -> rolling.getAdapter().getCount() == 13, 10));

        LinearLayout tabs = (LinearLayout) fragment.getView().findViewById(R.id.naviga_view);
        tabs.getChildAt(2).performClick();   // 时事新闻 (tabs and dividers alternate)
        assertEquals(1, ((ViewPager) fragment.getView().findViewById(R.id.viewpager)).getCurrentItem());
        // The page is fetched after the switch, and its list loads separately, so it gets its own
        // wait.
        ListView current = page(fragment, 1);
        assertTrue(StubServerRule.waitFor(() -> current.getAdapter().getCount() == 3, 10));
    }

    @Test
    public void aNoticeRowOpensTheNotice() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsOrNoticContainerFragment fragment = show(host, NewsOrNoticContainerFragment.NOTIC);

        ListView rolling = page(fragment, 0);
        assertTrue(StubServerRule.waitFor(() -> rolling.getAdapter().getCount() == 6, 10));
        // getView with no recycled view creates a row for the first notice, and clicking it starts
        // the details screen.
        rolling.getAdapter().getView(0, null, rolling).performClick();
        // The intent is read from the host activity's shadow, which records what the fragment
        // started.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("招商银行：2024年度A股分红派息实施公告", started.getStringExtra("title"));
        assertEquals("http://notice.example/atta/7002.html", started.getStringExtra("atta_url"));
    }
}
