/*
 * Receives push-service broadcasts and branches on the intent action. A custom message is parsed
 * into a PushMessageItem. It is then stored in several places: as JSON in the "push_message_set"
 * string set, in MyApplication's cache keyed by its message id, and as one more in the
 * "push_message_num" counter. Subscribers are then told through a MessageEvent on the default
 * EventBus. Opened notifications and rich-push callbacks are handed to
 * MyApplication.handleNotificationOpen, and the other actions are only logged. printBundle renders
 * every extra for the debug line written on each broadcast.
 */
package com.braririx.ncm.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.datamanager.PushMessageItem;

import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        MPreferences mPreferences =MPreferences.getInstance(context);
        // The stored set is read on every broadcast, but only the MESSAGE_RECEIVED branch adds to
        // it and writes it back.
        HashSet<String> loginOrLogout = (HashSet<String>) mPreferences.getStringSet("push_message_set",new HashSet<String>());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            PushMessageItem messageItem = PushMessageItem.parse(bundle.getString("cn.jpush.android.MESSAGE"));
            //获取消息id并保存json数据到本地
            if (messageItem != null) {
                // The id comes from the broadcast extras, not the message payload, and is assigned
                // before toJSON so the stored JSON carries it.
                messageItem.msg_id=bundle.getString("cn.jpush.android.MSG_ID");
                loginOrLogout.add(PushMessageItem.toJSON(messageItem));
                mPreferences.setStringSet("push_message_set",loginOrLogout);
                MyApplication.getInstance().cachePushMessage(messageItem,bundle.getString("cn.jpush.android.MSG_ID"));
                // The counter rises by one per parsed message, starting from 0 when the key is
                // absent: the first message stores 1, the second 2.
                mPreferences.setInt("push_message_num",mPreferences.getInt("push_message_num", 0)+1);
                // Posted after both preference writes, so a subscriber that reads
                // "push_message_set" or "push_message_num" sees the new message.
                EventBus.getDefault().post(new MessageEvent());
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // String.valueOf turns a missing message id into the text "null" instead of a null
            // reference.
            MyApplication.getInstance().handleNotificationOpen(context,String.valueOf(bundle.getString("cn.jpush.android.MSG_ID")));
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            // Parses the MESSAGE extra rather than the EXTRA logged above, and passes the item
            // itself to the overload of handleNotificationOpen that takes an item.
            PushMessageItem messageItem = PushMessageItem.parse(bundle.getString("cn.jpush.android.MESSAGE"));
            if(messageItem!=null)
                MyApplication.getInstance().handleNotificationOpen(context,messageItem);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id is read as an int and the connection flag as a boolean, because
        // those extras are not strings; every other key is printed through getString.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA only logs a note and moves on to the next key, so no line is
                // appended for it.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON field becomes its own line. A parse failure is logged
                    // and the lines built so far are kept.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
