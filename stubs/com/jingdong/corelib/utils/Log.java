// Stand-in for the host SDK's log helper: level flags and d/e/v/w that go to android.util.Log.
package com.jingdong.corelib.utils;

public class Log {
    public static boolean D = true;
    public static boolean E = true;
    public static boolean V = true;
    public static boolean W = true;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
