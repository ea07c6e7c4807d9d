package com.braririx.ncm;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app's MyApplication as Robolectric hosts it: the host has no native library folder, so
 * Fresco's SoLoader runs in its test mode before the app's own onCreate, the package is signed and
 * external storage mounted as on a device; and each test starts
 * as a new process would, so the singletons and timers of the previous test's app are replaced.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field preferences = MPreferences.class.getDeclaredField("mInstance");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field service = TCPDataService.class.getDeclaredField("mService");
            service.setAccessible(true);
            ((TCPDataService) service.get(null)).exit();
            Constructor<TCPDataService> fresh = TCPDataService.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            service.set(null, fresh.newInstance());
            // the request queue, which holds back a request while one to the same address waits
            // for an answer the previous test's looper never delivered
            Field volley = JVolley.class.getDeclaredField("mVolley");
            volley.setAccessible(true);
            if (volley.get(null) != null) ((JVolley) volley.get(null)).getRequestQueue().stop();
            volley.set(null, null);
            // the SMS SDK's listeners of the previous test's screens, which were never destroyed
            Field sms = cn.smssdk.SMSSDK.class.getDeclaredField("handlers");
            sms.setAccessible(true);
            ((java.util.List<?>) sms.get(null)).clear();
            // and the refresh timers of its stock pages (RxJava intervals), which were never stopped
            io.reactivex.schedulers.Schedulers.shutdown();
            io.reactivex.schedulers.Schedulers.start();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as a device gives it: the installed package is signed, and external storage is mounted
        org.robolectric.Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
