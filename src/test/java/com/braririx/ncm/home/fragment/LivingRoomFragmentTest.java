/*
 * Checks the live-room list fragment against the stub server. The first test waits for at least
 * three casts, lays the list out and clicks the last row, which must open LiveActivity with that
 * row's name. The second test starts a separate StubServer whose cast store is enlarged to twelve
 * and points the stored server_list at it. It then triggers load-more and checks that the list
 * grows from ten to twelve rows and that the new last row still opens the right cast. That server
 * is stopped in the finally block whether or not the checks pass.
 */
package com.braririx.ncm.home.fragment;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.widget.swipetoloadmore.SwipeToLoadLayout;
import com.braririx.ncm.me.activity.LiveActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9: the live room lists every live cast, newest first, and a row opens that cast's live page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LivingRoomFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void liveRoomListsCastsAndOpensOne() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LivingRoomFragment f = new LivingRoomFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.swipe_target);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, 15));

        // A measure spec of 0 is UNSPECIFIED with size 0. The explicit layout to 360 by 2000 then
        // attaches enough rows for the last position to have a holder.
        list.measure(0, 0);
        list.layout(0, 0, 360, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        row.itemView.performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(((TextView) row.itemView.findViewById(R.id.living_room_name)).getText().toString(), live.getStringExtra("name"));
    }

    @Test
    public void loadMoreKeepsTheEarlierPage() throws Exception {
        // a second server whose main host holds 12 casts: page 1 has 10, page 2 the other 2
        StubServer twelve = StubServer.start(new StubServer.Config().httpPort(0).httpsPort(-1).tcpPort(-1).quiet(true));
        // The store is changed while holding its lock, so the server's threads cannot read the
        // list halfway through the additions.
        synchronized (twelve.store()) {
            JsonArray casts = twelve.store().records("adviserCasts");
            for (int i = 0; i < 9; i++) {
                // i % 3 cycles through the first three records. Nine copies with ids 900 to 908
                // are added, so the earlier casts plus these make the twelve the comment expects.
                // deepCopy keeps the id change from altering the source record.
                JsonObject c = casts.get(i % 3).getAsJsonObject().deepCopy();
                c.addProperty("id", "90" + i);
                casts.add(c);
            }
        }
        // Replaces the stored server list with a single entry pointing main.example at the second
        // server's HTTP port, so the fragment's requests reach twelve.
        MPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setStringSet("server_list", Collections.singleton("main.example:" + twelve.httpPort() + ":main"));
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LivingRoomFragment f = new LivingRoomFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            RecyclerView list = f.getView().findViewById(R.id.swipe_target);
            assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 15));

            ((SwipeToLoadLayout) f.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);   // scrolled to the end
            assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12, 10));
            list.measure(0, 0);
            // A taller layout of 4000 than in the first test, so that position 11 gets a holder.
            list.layout(0, 0, 360, 4000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(11);
            row.itemView.performClick();
            assertEquals(((TextView) row.itemView.findViewById(R.id.living_room_name)).getText().toString(),
                    shadowOf(host).getNextStartedActivity().getStringExtra("name"));
        } finally {
            twelve.stop();
        }
    }
}
