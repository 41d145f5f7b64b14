/*
 * Builds one MessageManagerImpl when the class loads and hands it out through getService,
 * alongside small helpers for timestamps, TextView text and lenient int parsing.
 */
package com.jd.lib.bing.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.jd.lib.bing.storage.MessageManagerImpl;
import com.jd.lib.bing.storage.ServiceContainer;
import com.jd.lib.bing.plugin.BasePlugin;
import com.jingdong.corelib.utils.Log;

public final class BingUtils {

    private static ServiceContainer serviceHolder = new ServiceContainer();
    private static MessageManagerImpl service = null;

    static {

        Log.d("MessageUitls", "==========BingApplication===========");
        // The locator is initialised before the service is created and the BasePlugin entry is
        // looked up, and all of this runs once in the static initializer.
        serviceHolder.initLocator();
        serviceHolder.createService();
        service = (MessageManagerImpl) serviceHolder.getServiceLocator().getPlugin(BasePlugin.class);

    }

    public static MessageManagerImpl getService() {
        return service;
    }

    public static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTextOf(TextView textView) {

        if (textView == null) {
            return "";
        } else {
            return textView.getText().toString();
        }

    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range input; for example "-7" gives -7,
     * but "12a" and "" both give 0.
     */
    public static int parseIntSafe(String s) {

        int result = 0;

        if (!TextUtils.isEmpty(s)) {
            try {
                result = Integer.parseInt(s);
            } catch (Exception e) {
            }
        }

        return result;
    }

}
