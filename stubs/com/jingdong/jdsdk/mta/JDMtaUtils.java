// Stand-in for the host SDK's analytics: nothing is sent, each event is written to the log.
package com.jingdong.jdsdk.mta;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Logs each analytics call at debug level under one tag, naming the page object by its class name;
 * no method here reads its Context argument.
 */
public class JDMtaUtils {

    private static final String TAG = "Analytics";

    public static void onClick(Context context, String eventId, String page) {
        Log.d(TAG, "click " + eventId + " page=" + page);
    }

    public static void onClickWithPageId(Context context, String eventId, String page, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + page + " pageId=" + pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String page, String param, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + page + " param=" + param + " pageId=" + pageId);
    }

    public static void sendCommonData(Context context, String eventId, String param, String func, Object page,
            String pageParam, Class<?> next, String nextParam) {
        Log.d(TAG, "event " + eventId + " " + Arrays.asList(param, func, name(page), pageParam, next, nextParam));
    }

    public static void sendCommonData(Context context, String eventId, String param, String func, Object page,
            String pageParam, String next, String nextParam, String pageId, String shopId) {
        Log.d(TAG, "event " + eventId + " " + Arrays.asList(param, func, name(page), pageParam, next, nextParam, pageId, shopId));
    }

    private static String name(Object page) {
        return page == null ? null : page.getClass().getName();
    }
}
