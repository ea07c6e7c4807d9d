/*
 * Builds a centred toast from an inflated layout whose title TextView shows the message, and
 * offers a static helper that keeps any toast on screen for a chosen number of milliseconds. One
 * of the Activity constructors must build the toast and text view first; the no-argument
 * constructor leaves both null, and both showToast methods then do nothing. showToast(String) sets
 * the text and shows the toast, and showToast() hides it.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast {
	private Toast toast;
	private TextView TVshowMessage;
	private Context context;

	public CustomToast() {
	}

	// 设定Toast显示时间长短，时间过短不易察觉
	public static void showMyToast(final Toast toast, final int cnt) {
		// The toast is shown at once and then every 100 ms. A second task on the same timer cancels
		// both the toast and this timer cnt ms after start.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
			}
		}, 0, 100);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, cnt);
	}

	/**
	 * Inflates mycustom_toast with the Activity's llToast view as parent and keeps its
	 * tvTitleToast view; the toast itself is created on the application context, not the Activity.
	 */
	public CustomToast(Activity mContext) {
		context = mContext;
		// 自定义布局
		LayoutInflater inflater = mContext.getLayoutInflater();
		View toastLayout = inflater.inflate(R.layout.mycustom_toast,
				(ViewGroup) mContext.findViewById(R.id.llToast));
		// 自定义布局中的元素
		TVshowMessage = (TextView) toastLayout.findViewById(R.id.tvTitleToast);
		toast = new Toast(mContext.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0); // 位置(左上，左中，左下，中上，居中，中下，右上，右中，右下)
		toast.setDuration(50);
		toast.setView(toastLayout);
	}

	/**
	 * Works like the constructor above but inflates the given layout, which needs a tvTitleToast
	 * view: without it findViewById gives null and showToast stays silent.
	 */
	public CustomToast(Activity mContext, int layoutID) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		View toastLayout = inflater.inflate(layoutID, (ViewGroup) mContext.findViewById(R.id.llToast));
		TVshowMessage = (TextView) toastLayout.findViewById(R.id.tvTitleToast);
		toast = new Toast(mContext.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0); // 位置(左上，左中，左下，中上，居中，中下，右上，右中，右下)
		toast.setDuration(100);
		toast.setView(toastLayout);
	}

	public void showToast(String showMessage) {
		if (toast != null && TVshowMessage != null) {
			TVshowMessage.setText(showMessage);
			// Gravity and duration are set again on every call, so each message is shown with
			// these values whatever was set before.
			toast.setGravity(Gravity.CENTER, 0, 0); // 位置(左上，左中，左下，中上，居中，中下，右上，右中，右下)
			toast.setDuration(100);
			toast.show();
		}
	}

	/**
	 * Although it shares the name, this overload cancels the toast instead of showing it, and only
	 * once a constructor has built the toast and text view.
	 */
	public void showToast() {
		if (toast != null && TVshowMessage != null) {
			toast.cancel();
		}
	}
}
