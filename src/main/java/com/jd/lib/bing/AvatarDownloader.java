package com.jd.lib.bing;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

/**
 * 小冰资料: the bot profile from a getXBProfile result (name, avatar image URL, profile page URL).
 */
public final class AvatarDownloader {

	/**
	 * 单例
	 */
	private static AvatarDownloader instance = new AvatarDownloader();

	/**
	 * All three fields stay null until saveProfile runs. Each call then replaces all three, so the
	 * profile always comes from a single result.
	 */
	private String name;
	private String avatarUrl;
	private String url;

	public static AvatarDownloader getInstance() {
		return instance;
	}

	/**
	 * 保存资料: keeps the fields of the getXBProfile "result" object.
	 */
	public final void saveProfile(JSONObjectProxy result) {
		name = result.optString("name");
		avatarUrl = result.optString("avatar");
		url = result.optString("url");
	}

	public final String getName() {
		return name;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getUrl() {
		return url;
	}
}
