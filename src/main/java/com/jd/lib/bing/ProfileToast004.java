/*
 * Runnable posted for state 004; it shows profileToast004Text as a long toast in the listener's
 * activity.
 */
package com.jd.lib.bing;

import android.widget.Toast;

/**
 * 状态004提示
 */
final class ProfileToast004 implements Runnable {
	final ProfileResponseListener listener;

	ProfileToast004(ProfileResponseListener listener) {
		this.listener = listener;
	}

	public final void run() {
		Toast.makeText(listener.activity, AppResources.StringRes.profileToast004Text, Toast.LENGTH_LONG).show();
	}
}
