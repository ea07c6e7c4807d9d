// Stand-in for the float-ball library's DensityUtil: dp to pixel conversion.
package com.huxq17.floatball.libarary.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
