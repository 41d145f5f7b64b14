/*
 * Manager contract: sets up with a Context, looks up plugins by class, and releases all of them.
 */
package com.jd.lib.bing.plugin;

import android.content.Context;

public interface PluginManager {
	/** 初始化环境 */
	void init(Context context);
	/** 释放所有资源 */
	void releaseAll();
	/** 获取模块 */
	Plugin getPlugin(Class<? extends Plugin>  clazz);
}
