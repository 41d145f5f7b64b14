/*
 * Singleton that requests the user profile and fans the outcome out to registered callbacks.
 * loadProfile queues a getXBProfile request on the activity's async pool with a
 * ProfileResponseListener. That listener later calls this manager's onSuccess, onFailure or
 * onError, each of which loops over the callback list in insertion order. A callback hears a
 * response only if it was added before the response arrives. It stays held by the list until
 * removed.
 */
package com.jd.lib.bing;

import com.jd.lib.bing.activity.BingActivity;
import com.jd.lib.bing.utils.BingUtils;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 资料管理类 主要是获取用户资料
 */
public final class ProfileManager implements ProfileCallback {

	/**
	 * 单例
	 */
	private static ProfileManager instance = new ProfileManager();

	/**
	 * 回调列表
	 */
	private List<ProfileCallback> callbacks = new ArrayList<ProfileCallback>();

	/**
	 * 重试次数
	 */
	int retryCount = 0;

	/**
	 * 获取单例
	 */
	public static ProfileManager getInstance() {
		return instance;
	}

	/**
	 * 禁止直接实例化
	 */
	private ProfileManager() {

	}

	/**
	 * 增加回调
	 */
	public final void addCallback(ProfileCallback callback) {
		if (callback != null) {
			// Adding the same callback twice registers it twice, so it is notified twice;
			// removeCallback takes out one copy per call.
			callbacks.add(callback);
		}
	}

	/**
	 * 取消回调
	 */
	public final void removeCallback(ProfileCallback callback) {
		if (callback != null) {
			callbacks.remove(callback);
		}
	}

	/**
	 * 加载资料
	 */
	public final void loadProfile(BingActivity activity) {
		Log.d("ProfileManager", "===loadXBProfile===");
		JSONObjectProxy jsonParams = new JSONObjectProxy();
		try {
			// The message id is a time string. A JSONException only prints a trace, and the
			// request is still sent.
			jsonParams.put("msg_id", BingUtils.currentTimeString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpGroup.HttpSetting httpSetting = new HttpGroup.HttpSetting();
		httpSetting.setHost(Configuration.getVirtualHost());
		httpSetting.setFunctionId("getXBProfile");
		httpSetting.setNotifyUser(true);
		httpSetting.setEffect(0);
		httpSetting.setJsonParams(jsonParams);
		if (!LoginUserBase.hasLogin()) {
			httpSetting.setUseCookies(false);
		} else {
			httpSetting.setUseCookies(true);
		}
		httpSetting.setListener(new ProfileResponseListener(this, activity));
		activity.getHttpGroupaAsynPool().add(httpSetting);
	}

	/**
	 * 网络错误
	 */
	@Override
	public final void onError() {
		for (ProfileCallback callback : callbacks) {
			if (callback != null) {
				callback.onError();
			}
		}
	}

	/**
	 * 获取资料成功
	 */
	@Override
	public final void onSuccess() {
		for (ProfileCallback callback : callbacks) {
			if (callback != null) {
				callback.onSuccess();
			}
		}
	}

	@Override
	public final void onFailure(String state) {
		for (ProfileCallback callback : callbacks) {
			if (callback != null) {
				callback.onFailure(state);
			}
		}
	}
}
