/*
 * Runnable posted for state 003; it shows profileToast003Text as a long toast, using the
 * listener's activity as context.
 */
package com.jd.lib.bing;

import android.widget.Toast;

/**
 * 状态003提示
 */
final class ProfileToast003 implements Runnable {
	/**
	 * 请求监听
	 */
	final ProfileResponseListener listener;

	/**
	 * 构造函数
	 */
	ProfileToast003(ProfileResponseListener listener) {
		this.listener = listener;
	}

	public final void run() {
		Toast.makeText(listener.activity, AppResources.StringRes.profileToast003Text, Toast.LENGTH_LONG).show();
	}
}
