/*
 * Checks the message list screen against messages seeded as JSON strings in the preference set
 * "push_message_set", with an unread counter of 2. After setup the counter must read 0, and the
 * list must hold both messages with the newer one first. Tapping that row must open
 * StockF10_twoActivity with the message's URL. The "全部已读" button is tapped, and only after pause
 * and stop does the test read the set back to check that every entry parses as read.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.PushMessageItem;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pu3: my messages, newest first; opening the list resets the unread counter, "全部已读" marks every
 * message read (saved when the screen stops) and a row opens its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageListActivityTest {

    private static String message(String id, String title, String time, int ntid) {
        PushMessageItem item = new PushMessageItem();
        item.msg_id = id;
        item.title = title;
        item.time = time;
        item.ntid = ntid;
        item.url = "http://www.company.example/product/jzx/" + id + ".html";
        return PushMessageItem.toJSON(item);
    }

    @Test
    public void listsMarksReadAndOpensMessages() {
        MPreferences prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        HashSet<String> set = new HashSet<String>();
        // A HashSet keeps no order, so "新消息" showing first has to come from the screen sorting by
        // time, 09:30 on the 13th being later than 08:00 on the 12th.
        set.add(message("old", "旧消息", "2025-06-12 08:00", 1));
        set.add(message("new", "新消息", "2025-06-13 09:30", 1));
        prefs.setStringSet("push_message_set", set);
        prefs.setInt("push_message_num", 2);

        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity activity = controller.get();
        // The default of -1 keeps a missing key from passing as 0; the stored value itself must
        // have been reset when the screen opened.
        assertEquals(0, prefs.getInt("push_message_num", -1));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.cv_ptr)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as the convert view makes the adapter build a new row, which is then
        // clicked directly.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新消息", ((TextView) first.findViewById(R.id.tv_titile)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockF10_twoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.company.example/product/jzx/new.html", opened.getStringExtra("glxw_url"));

        activity.findViewById(R.id.save_tv).performClick();
        // The set is read back only after pause and stop, because the read flags are not checked
        // as saved before the screen has stopped.
        controller.pause().stop();
        for (String json : prefs.getStringSet("push_message_set", new HashSet<String>())) {
            // The JSON string is the failure message, so a failure shows which entry was still
            // unread.
            assertTrue(json, PushMessageItem.parse(json).readed);
        }
    }
}
