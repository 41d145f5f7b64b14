/*
 * Interprets the getXBProfile response for ProfileManager. States 003 and 004 post a toast, report
 * a failure and finish the activity. State 005 and unknown states report a failure. States 0 and
 * 009 save the result object through AvatarDownloader and report success. Any exception while
 * parsing becomes onError, as does a transport error.
 */
package com.jd.lib.bing;

import com.jd.lib.bing.activity.BingActivity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

/**
 * 获取资料请求回调
 */
final class ProfileResponseListener implements HttpGroup.OnCommonListener {
	final ProfileManager manager;
	final BingActivity activity;

	/**
	 * 构造函数
	 */
	ProfileResponseListener(ProfileManager manager, BingActivity activity) {
		this.manager = manager;
		this.activity = activity;
		state = "";
	}

	public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

	}

	String state;

	@Override
	public final void onEnd(HttpGroup.HttpResponse response) {
		// A null JSON object makes optString throw a NullPointerException; the catch below then
		// reports an error, so the callbacks are told.
		JSONObjectProxy json = response.getJSONObject();
		Log.d("ProfileManager", "get pro file  json = " + json);
		try {
			state = json.optString("state");
			// Reset before branching, so any parsed state, even a failure, clears the retry count.
			manager.retryCount = 0;
			if (state.equals("003")) {
				// The toast is posted rather than shown directly, and failure callbacks run before
				// the activity is finished.
				activity.post(new ProfileToast003( this));
				manager.onFailure(state);
				activity.finish();
			} else if (state.equals("004")) {
				activity.post(new ProfileToast004( this));
				manager.onFailure(state);
				activity.finish();
			} else if (state.equals("005")) {
				manager.onFailure(state);
			} else if (state.equals("0") || state.equals("009")) {
				JSONObjectProxy resultObj = json.getJSONObject("result");
				AvatarDownloader.getInstance().saveProfile(resultObj);
				manager.onSuccess();
			} else {
				manager.onFailure(state);
			}
		} catch (Exception e) {
			e.printStackTrace();
			manager.onError();
		}
	}

	@Override
	public final void onError(HttpGroup.HttpError error) {
		Log.d("ProfileManager", "error");
		manager.onError();
	}
}
