/*
 * Plugin lifecycle contract: initialize with an Android Context, later release its resources.
 */
package com.jd.lib.bing.plugin;

import android.content.Context;

public interface Plugin {
	/** 初始化 */
	void init(Context context);
	/** 释放资源 */
	void release();
}
