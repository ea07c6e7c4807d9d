/*
 * Reads resources, drawables and colour state lists through MyApplication.getInstance, so each
 * call needs that instance to exist already.
 */
package com.braririx.ncm.Util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.braririx.ncm.comm.MyApplication;

/**
 * Resources of the application, for code that holds no Context.
 */
public class ResourceUtil {

	public static Resources getResources() {
		return MyApplication.getInstance().getResources();
	}

	public static Drawable getDrawable(int id) {
		// ContextCompat picks the call that suits the running API level.
		return ContextCompat.getDrawable(MyApplication.getInstance(), id);
	}

	public static ColorStateList getColorStateList(int id) {
		return ContextCompat.getColorStateList(MyApplication.getInstance(), id);
	}
}
