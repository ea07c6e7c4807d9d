package com.braririx.ncm;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

/**
 * The app's MyApplication as Robolectric hosts it: the host has no native library folder, so
 * Fresco's SoLoader runs in its test mode before the app's own onCreate; and each test starts
 * with a new app, so the preferences singleton of the previous one is dropped.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = MPreferences.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
