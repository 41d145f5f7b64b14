// Stand-in for the host SDK's common helpers: the shared preferences of the application and the SD card check.
package com.jingdong.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class CommonUtil {

    public static SharedPreferences getJdSharedPreferences() {
        return application().getSharedPreferences("host_shared_preferences", Context.MODE_PRIVATE);
    }

    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
