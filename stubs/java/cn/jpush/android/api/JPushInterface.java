// Stand-in for the push SDK's JPushInterface: a registration id made at init, tag filtering, and tag/alias requests that succeed locally.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** Action of the broadcast carrying numbered tag/alias results to JPushMessageReceiver subclasses. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_IS_ALIAS = "cn.jpush.android.IS_ALIAS";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static final int MAX_TAGS = 1000;
    private static final int MAX_TAG_BYTES = 40;
    private static final String TAG_SPECIALS = "@!#$&*+=.|_";

    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /** Makes the registration id on first use (kept across runs) and announces it with the REGISTRATION broadcast. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            byte[] b = new byte[8];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            id = sb.toString();
            prefs.edit().putString("registration_id", id).apply();
        }
        if (debug) {
            Log.d(TAG, "registration id " + id);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** The id made by init, or "" before init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Usage statistics are not kept here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * The tags that can be sent, in order: not empty, at most 40 UTF-8 bytes, made of letters,
     * digits, Chinese characters and _@!#$&*+=.| ; at most 1000 of them.
     */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (valid.size() >= MAX_TAGS) {
                break;
            }
            if (isValidTag(tag)) {
                valid.add(tag);
            }
        }
        return valid;
    }

    private static boolean isValidTag(String tag) {
        if (tag == null || tag.isEmpty() || tag.getBytes(StandardCharsets.UTF_8).length > MAX_TAG_BYTES) {
            return false;
        }
        for (int i = 0; i < tag.length(); i++) {
            char c = tag.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c >= '\u4e00' && c <= '\u9fa5') || TAG_SPECIALS.indexOf(c) >= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Replaces the tags; the result goes to JPushMessageReceiver.onTagOperatorResult. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> valid = filterValidTags(tags);
        storeTags(context, valid);
        sendResult(context, sequence, false, null, valid);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new LinkedHashSet<>(storedTags(context));
        all.addAll(filterValidTags(tags));
        storeTags(context, all);
        sendResult(context, sequence, false, null, all);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new LinkedHashSet<>(storedTags(context));
        if (tags != null) {
            all.removeAll(tags);
        }
        storeTags(context, all);
        sendResult(context, sequence, false, null, all);
    }

    public static void cleanTags(Context context, int sequence) {
        storeTags(context, Collections.<String>emptySet());
        sendResult(context, sequence, false, null, Collections.<String>emptySet());
    }

    /** Sets the alias; the result goes to JPushMessageReceiver.onAliasOperatorResult. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        sendResult(context, sequence, true, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        sendResult(context, sequence, true, null, null);
    }

    /** Stores alias and valid tags and calls back with code 0. A null alias or null tags leave that part unchanged. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Set<String> valid = tags == null ? storedTags(context) : filterValidTags(tags);
        if (alias != null) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        storeTags(context, valid);
        if (callback != null) {
            callback.gotResult(0, alias != null ? alias : prefs(context).getString("alias", null), valid);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> storedTags(Context context) {
        return prefs(context).getStringSet("tags", Collections.<String>emptySet());
    }

    private static void storeTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new LinkedHashSet<>(tags)).apply();
        if (debug) {
            Log.d(TAG, "tags " + tags);
        }
    }

    private static void sendResult(Context context, int sequence, boolean isAlias, String alias, Set<String> tags) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_IS_ALIAS, isAlias);
        intent.putExtra(EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        }
        context.sendBroadcast(intent);
    }
}
