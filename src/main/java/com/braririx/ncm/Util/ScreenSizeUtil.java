/*
 * Screen width in pixels and dp-to-pixel conversion, both from an activity's display metrics.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSizeUtil {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int Dp2Px(Activity activity, int dp) {
		float density = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}
}
