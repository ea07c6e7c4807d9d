package com.braririx.ncm;

import com.braririx.ncm.comm.MyApplication;
import com.facebook.soloader.SoLoader;

/**
 * The app's MyApplication as Robolectric hosts it: the host has no native library folder, so
 * Fresco's SoLoader runs in its test mode before the app's own onCreate.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
