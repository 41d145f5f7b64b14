// Stand-in for the host SDK's web view helper: marks the web view's user agent as the app's client.
package com.jingdong.common.utils;

import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

public class WebViewHelper {

    public static void useClientAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        if (agent == null || !agent.contains(" appclient/android")) {
            settings.setUserAgentString((agent == null ? "" : agent) + " appclient/android");
        }
    }
}
