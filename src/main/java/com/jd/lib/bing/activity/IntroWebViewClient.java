/*
 * WebView client for the intro activity that keeps web links inside the same view. http and https
 * URLs are loaded into the calling WebView and reported as handled. Any other scheme falls back to
 * the default WebViewClient behaviour.
 */
package com.jd.lib.bing.activity;

import com.jingdong.corelib.utils.Log;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class IntroWebViewClient extends WebViewClient
{
	final JDXBIntroActivity activity;

	IntroWebViewClient(JDXBIntroActivity paramJDXBIntroActivity)
	{
	  	this.activity = paramJDXBIntroActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
	{
	    if (Log.E)
	      	Log.e("JDXBIntroActivity", "override url = " + paramString);
	    if ((paramString.startsWith("http://")) || (paramString.startsWith("https://")))
	    {
	      	paramWebView.loadUrl(paramString);
	      	return true;
	    }
	    return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
