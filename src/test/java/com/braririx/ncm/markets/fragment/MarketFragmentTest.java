/*
 * Hosts MarketFragment inside MainTab_twoActivity and checks that its index cards and hot-block
 * list fill from the server, then that three click targets start the expected activities. The
 * fragment is committed with commitNow so its view exists at once. The data then arrives
 * asynchronously and is polled with waitFor. Navigation is checked through Robolectric's record of
 * started intents, which is cleared first so that only the clicks below are read.
 */
package com.braririx.ncm.markets.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.activity.ListOfBlockActivity;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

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
 * M15: the market page fills its five index cards from the quote server (TCP 15205) and lists six
 * hot blocks (TCP 15250); a card opens the index's page, "more" the full rankings (M16), the hot
 * blocks' more the block rankings (M17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * True only when exactly five cards exist and each card's tv_xj text is non-empty; an empty
     * text means that quote has not arrived yet, so waitFor keeps polling.
     */
    private static boolean cardsFilled(LinearLayout cards) {
        if (cards.getChildCount() != 5) return false;
        for (int i = 0; i < 5; i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.tv_xj)).getText().length() == 0) return false;
        }
        return true;
    }

    @Test
    public void indicesHotBlocksAndLinks() throws Exception {
        QuoteLogin.logIn();
        MainTab_twoActivity a = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        MarketFragment f = MarketFragment.newInstance();
        // commitNow runs the transaction synchronously, so getView() on the next line is already
        // non-null.
        a.getSupportFragmentManager().beginTransaction().add(R.id.ll_container, f).commitNow();
        View root = f.getView();
        LinearLayout cards = root.findViewById(R.id.ll_index_container);
        assertTrue(StubServerRule.waitFor(() -> cardsFilled(cards), 10));
        // The hot list's RecyclerView is nested inside rl_hot_container, so it is looked up
        // through that container.
        RecyclerView hot = root.findViewById(R.id.rl_hot_container).findViewById(R.id.rcv_container);
        // The adapter may not be attached until the data arrives, hence the null check before
        // counting the six items.
        assertTrue(StubServerRule.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 6, 10));

        // Building the host may already have started activities; clearing the queue lets each
        // getNextStartedActivity below match the click just before it.
        shadowOf(a).clearNextStartedActivities();
        // Each intent is read right after its click, because getNextStartedActivity removes the
        // intent it returns.
        cards.getChildAt(0).performClick();
        assertEquals(IndividualStockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.more_tv).performClick();
        assertEquals(StockRankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_hot_rank_more).performClick();
        assertEquals(ListOfBlockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
