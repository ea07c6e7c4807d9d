package com.braririx.ncm.home.fragment;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.me.activity.LiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.TextView;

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

        list.measure(0, 0);
        list.layout(0, 0, 360, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        row.itemView.performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(((TextView) row.itemView.findViewById(R.id.living_room_name)).getText().toString(), live.getStringExtra("name"));
    }
}
