// Stand-in for the third-party web engine's WebViewClient: the platform client, whose URL hook is
// handed to shouldOverrideUrlLoading(WebView, String) with this package's WebView.
package com.tencent.smtt.sdk;

/**
 * Unlike the real engine's client, this one extends the platform client.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return view instanceof WebView ? shouldOverrideUrlLoading((WebView) view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
