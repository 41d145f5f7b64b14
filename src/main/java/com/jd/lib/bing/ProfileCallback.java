package com.jd.lib.bing;

/**
 * 获取资料回调
 */
public interface ProfileCallback {
	/**
	 * 网络错误
	 */
	void onError();

	/**
	 * 获取失败
	 * 
	 * @param state 返回状态
	 */
	void onFailure(String state);

	/**
	 * 获取成功
	 */
	void onSuccess();
}
