/*
 * HTTP listener for a menu-URL request tied to one key. Success or failure, it removes the key
 * from the fragment's sentMenuUrls and dismisses the popup dialog. On success it opens the
 * returned menu_url in the web activity.
 */
package com.jd.lib.bing;

import android.os.Bundle;
import android.text.TextUtils;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class MenuUrlListener implements HttpGroup.OnCommonListener {
    final InputBarFragment fragment;
    final String key;

    MenuUrlListener(InputBarFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        // Removing the key in both onEnd and onError clears the entry however the request ends.
        this.fragment.sentMenuUrls.remove(this.key);
        this.fragment.dismissPopupDialog();
        Log.d("InputBarFragment", "getXBConfig  = " + String.valueOf(httpResponse.getJSONObject()));
        JSONObjectProxy msg = httpResponse.getJSONObject();
        // A JSONException while reading result is printed, and no page opens.
        try {
            JSONObjectProxy resultJson = msg.getJSONObject("result");
            if (resultJson != null) {
                String menu_url = resultJson.optString("menu_url");
                // An empty or missing menu_url opens nothing.
                if (!TextUtils.isEmpty(menu_url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menu_url);
                    DeepLinkCommonHelper.startActivityDirect(this.fragment.getActivity(), "webactivity", bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError error) {
        Log.d("InputBarFragment", "error");
        this.fragment.dismissPopupDialog();
        this.fragment.sentMenuUrls.remove(this.key);
    }
}
