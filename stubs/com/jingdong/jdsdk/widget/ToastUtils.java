// Stand-in for the host SDK's toast helper: shows a real short Toast on the main thread.
package com.jingdong.jdsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts through the application context found by reflection; when that lookup fails, the
 * message is silently dropped.
 */
public class ToastUtils {

    public static void shortToast(final String msg) {
        Runnable show = new Runnable() {
            public void run() {
                Context app = application();
                if (app != null) {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(String msg) {
        shortToast(msg);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
