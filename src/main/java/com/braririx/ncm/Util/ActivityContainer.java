/*
 * Tracks each activity from creation until destruction through the lifecycle callbacks it
 * registers on the application. getInstance creates the one shared instance and attaches it to the
 * current application, so the list fills only after a call made once that application exists.
 * finishAllActivity then finishes whatever is still listed and empties the list.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.braririx.ncm.comm.MyApplication;

import java.util.ArrayList;

/**
 * Keeps the live activities (through the application's lifecycle callbacks; MyApplication.onCreate
 * calls getInstance) so that exit can finish them all.
 */
public class ActivityContainer implements Application.ActivityLifecycleCallbacks {

	private static ActivityContainer sInstance;
	/**
	 * Activities in creation order; entries leave through onActivityDestroyed, finishAllActivity,
	 * or the clear done when a new application is attached.
	 */
	private final ArrayList<Activity> mActivities = new ArrayList<Activity>();
	private Application mApplication;

	private ActivityContainer() {
	}

	public static synchronized ActivityContainer getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityContainer();
		}
		// registers with the application once it exists (and again if a new one replaced it)
		Application application = MyApplication.getInstance();
		if (application != null && application != sInstance.mApplication) {
			sInstance.mActivities.clear();
			sInstance.mApplication = application;
			application.registerActivityLifecycleCallbacks(sInstance);
		}
		return sInstance;
	}

	public void finishAllActivity() {
		// Loops over a copy, so removals made through onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			// Activities already finishing are not asked to finish a second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mActivities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mActivities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
