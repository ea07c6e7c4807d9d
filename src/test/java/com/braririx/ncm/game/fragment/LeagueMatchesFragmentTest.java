/*
 * Starts the investment-advisor activity against the stub server, waits until its league list
 * holds four players, then clicks the first row. The click must start the player activity, with
 * that row's UID passed as the "uid" extra.
 */
package com.braririx.ncm.game.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.game.activity.GamerInforActivity;
import com.braririx.ncm.home.adapter.LeagueMatchesAdapter;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1: the league page ranks every stored player by return at the current quotes; a row opens that player. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LeagueMatchesFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void rankingListsPlayersAndOpensOne() throws Exception {
        InvestmentAdvisorActivity a = Robolectric.buildActivity(InvestmentAdvisorActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list is filled asynchronously from the stub server, so the test polls with a limit
        // of 15 rather than checking at once. The first check guards the cast, because the adapter
        // can still be null.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null
                && ((LeagueMatchesAdapter) list.getAdapter()).getCount() == 4, 15));
        LeagueMatchesAdapter adapter = (LeagueMatchesAdapter) list.getAdapter();

        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition(0) would return null. The 3000-pixel height
        // leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 360, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(GamerInforActivity.class.getName(), player.getComponent().getClassName());
        // The uid extra must equal the UID of adapter item 0, so the row that was clicked and the
        // player that opens are the same one.
        assertEquals(adapter.getItem(0).getUID(), player.getStringExtra("uid"));
    }
}
