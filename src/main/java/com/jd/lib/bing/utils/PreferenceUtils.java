/*
 * Writes one string into the app's default SharedPreferences; apply() updates it in memory and
 * writes it to disk without blocking the caller.
 */
package com.jd.lib.bing.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 配置保存工具类，写入应用默认的SharedPreferences
 */
public final class PreferenceUtils {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
