/*
 * Sends the push broadcasts to the application by hand and checks their effects. A received custom
 * message becomes one stored JSON string, a count of one and one EventBus MessageEvent. An opened
 * notification starts the web screen built from the stored message. Before each test, the stored
 * set and the count are reset in MPreferences so both tests start from zero. The test also
 * registers itself on the default EventBus to count the events posted.
 */
package com.braririx.ncm.comm;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.datamanager.PushMessageItem;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pu1/Pu2: the broadcasts the push SDK sends. A custom message is stored, counted and announced;
 * opening its notification shows the message's page. The manifest declares the receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushReceiverTest {
    private Application app;
    /**
     * Counts MessageEvents delivered while this instance is registered. JUnit creates a fresh
     * instance for each test, so the count starts at zero.
     */
    private int events;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication(); // PushReceiver is the manifest's receiver of these
        // Registering here and unregistering in tearDown keeps the default bus from delivering to
        // instances left over from other tests.
        EventBus.getDefault().register(this);
        MPreferences.getInstance(app).setStringSet("push_message_set", new HashSet<String>());
        MPreferences.getInstance(app).setInt("push_message_num", 0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        // EventBus calls this on the posting thread, because @Subscribe defaults to
        // ThreadMode.POSTING.
        events++;
    }

    private void send(String action, String msgId, String message) {
        // The action is the SDK's prefix plus the given suffix, for example MESSAGE_RECEIVED or
        // NOTIFICATION_OPENED.
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.putExtra("cn.jpush.android.MSG_ID", msgId);
        // Omitted for notification-opened broadcasts, which carry only the message ID.
        if (message != null) intent.putExtra("cn.jpush.android.MESSAGE", message);
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver before the
        // assertions below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesAMessageAndOpensItsPageFromTheNotification() {
        send("MESSAGE_RECEIVED", "m1", "{\"title\":\"用户协议更新\",\"url\":\"http://www.company.example/product/jzx/agreement.html\","
                + "\"nid\":3,\"ntid\":1,\"summary\":\"请查看新版用户协议\",\"time\":\"2025-06-13 09:30\"}");

        MPreferences prefs = MPreferences.getInstance(app);
        assertEquals(1, prefs.getInt("push_message_num", 0));
        assertEquals(1, events);
        Set<String> stored = prefs.getStringSet("push_message_set", new HashSet<String>());
        assertEquals(1, stored.size());
        // The single stored string is parsed back into an item so that its ID and title can be
        // checked.
        PushMessageItem item = PushMessageItem.parse(stored.iterator().next());
        assertEquals("m1", item.msg_id);
        assertEquals("用户协议更新", item.title);

        // Only the ID "m1" is sent, so the page and title have to come from the message stored
        // above.
        send("NOTIFICATION_OPENED", "m1", null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StockF10_twoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.company.example/product/jzx/agreement.html", opened.getStringExtra("glxw_url"));
        assertEquals("用户协议更新", opened.getStringExtra("title_name"));
        // The activity is started from outside any activity, which requires FLAG_ACTIVITY_NEW_TASK
        // on the intent.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aMessageThatIsNoJsonIsNeitherStoredNorCounted() {
        send("MESSAGE_RECEIVED", "m2", "not json");
        assertEquals(0, MPreferences.getInstance(app).getInt("push_message_num", 0));
        assertEquals(0, events);
        // a notification of an unknown message opens nothing
        send("NOTIFICATION_OPENED", "m2", null);
        // Nothing was stored for m2, so there is no page to open.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
