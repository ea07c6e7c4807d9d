package com.braririx.ncm.markets.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MainTabActivity;
import com.braririx.ncm.markets.QuoteLogin;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranked list of all stocks (TCP 15252) in pages of 20: a pull-up past the last row says so and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockRankFragment2Test {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void pullUpAfterTheEndStopsLoading() throws Exception {
        QuoteLogin.logIn();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        StockRankFragment2 f = StockRankFragment2.newInstance('A', 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        PullToRefreshListView ptr = f.getView().findViewById(R.id.cv_ptr);
        View footer = ptr.getChildAt(2);
        assertTrue(StubServerRule.waitFor(() -> ptr.getRefreshableView().getCount() > 0, 10));

        for (int pulls = 0; pulls < 10 && !"没有更多的数据".equals(ShadowToast.getTextOfLatestToast()); pulls++) {
            ptr.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            ptr.layout(0, 0, 360, 4000);
            long t = SystemClock.uptimeMillis();
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3000, 0));
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 2000, 0));
            assertTrue(StubServerRule.waitFor(() -> footer.getVisibility() == View.GONE, 10));
        }
        assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());
    }
}
