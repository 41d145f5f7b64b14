package com.jd.lib.bing;

import android.app.Application;
import android.content.Context;

import com.jd.lib.bing.utils.BingUtils;

/**
 * The module's Application: keeps the application context for storage.
 */
public class BingApplication extends Application {

	/**
	 * This is null until onCreate runs, so anything reading it earlier gets null.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// Touching BingUtils runs its static block, which starts opening the database now, long
		// before a chat screen asks for its history.
		BingUtils.getService();
	}
}
