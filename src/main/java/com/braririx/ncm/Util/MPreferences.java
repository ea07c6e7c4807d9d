package com.braririx.ncm.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings file, the default preferences (where OnboardingActivity reads the first-launch
 * flag). Every screen reaches the same file, whether through getInstance or a new instance.
 */
public class MPreferences {
    private static final String KEY_GUEST = "guest_name";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static MPreferences mInstance;

    private SharedPreferences preferences;

    public MPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized MPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MPreferences(context);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns a copy, so callers may change the set and store it again with setStringSet.
     */
    public Set<String> getStringSet(String key, HashSet<String> defValues) {
        Set<String> values = preferences.getStringSet(key, defValues);
        return values == null ? null : new HashSet<String>(values);
    }

    /**
     * A null set removes the key.
     */
    public void setStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values == null ? null : new HashSet<String>(values)).apply();
    }

    /**
     * The map is kept as JSON text; a missing key gives an empty map.
     */
    public HashMap<String, String> getHashMapData(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new HashMap<String, String>();
        }
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void putHashMapData(String key, HashMap<String, String> map) {
        preferences.edit().putString(key, new Gson().toJson(map)).apply();
    }

    /**
     * The guest account name the server gave at the last guest login; "" before the first one.
     */
    public String getGeust() {
        return preferences.getString(KEY_GUEST, "");
    }

    public void setGeust(String guestName) {
        setString(KEY_GUEST, guestName);
    }

    /**
     * Records that the disclaimer was accepted: the introduction that follows it shows
     * (OnboardingActivity shows only while the flag is true).
     */
    public void setKeyFirstLaunch() {
        setBoolean(KEY_FIRST_LAUNCH, true);
    }

    /**
     * Forgets the logged-in account, so the next start logs in as the guest again.
     */
    public void cleanUserInfo() {
        preferences.edit()
                .remove("prefer_username")
                .remove("prefer_pwd")
                .remove("open_id")
                .remove("other_login_type")
                .remove("uername")
                .remove("user_version")
                .remove("uid")
                .apply();
    }
}
