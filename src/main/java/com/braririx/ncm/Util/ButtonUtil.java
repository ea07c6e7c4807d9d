/*
 * Debounces clicks with one static timestamp shared by all callers: returns true only when at
 * least 1000 ms have passed since the previous call.
 */
package com.braririx.ncm.Util;

public class ButtonUtil {
    private static long lastClickTime;
    private static final String TAG = "ButtonUtil";
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            JYBLog.i(TAG, "true");
        }
        // Updated even when the click is rejected, so steady taps under 1000 ms apart keep
        // returning false.
        lastClickTime = curClickTime;
        JYBLog.i(TAG, "flase");
        return flag;
    }
}
