package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
 * D12: the old AI page shows the newest five buy and sell signals of /Ai/getList; its "more" link
 * opens the buy list, paged by /Ai/getMoreList.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OldAiPagesTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheNewestSignalsAndPagesTheBuyList() throws Exception {
        AlfarIntroActivity intro = Robolectric.buildActivity(AlfarIntroActivity.class).setup().get();
        assertTrue(StubServerRule.waitFor(() -> intro.mDatas.size() == 5 && intro.mDatass.size() == 5, 20));
        // newest first: the two buy signals of 2025-06-12, coded as the stock page reads them
        assertEquals("A300750", intro.mDatas.get(0).getStock_code_type());
        assertEquals("B600036", intro.mDatas.get(1).getStock_code_type());
        assertEquals("1", intro.mDatass.get(0).getType());

        intro.findViewById(R.id.tv_income_moew).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AlfarIntroItemActivity.class.getName(), next.getComponent().getClassName());
        AlfarIntroItemActivity more = Robolectric.buildActivity(AlfarIntroItemActivity.class, next).setup().get();
        assertTrue(StubServerRule.waitFor(() -> more.mDatas.size() == 10, 20));
        assertEquals("-1", more.mDatas.get(9).getType());
        assertEquals("300750", more.mDatas.get(0).getStock_code());

        PullToRefreshListView ptr = more.findViewById(R.id.cv_ptr);
        for (int pulls = 0; pulls < 2; pulls++) {   // page 2 of the 12 buy signals, then a pull past the end
            StubServerRule.pullUp(ptr);
            assertTrue(StubServerRule.waitFor(() -> more.mDatas.size() == 12 && ptr.getChildAt(2).getVisibility() == View.GONE, 10));
        }
    }
}
