/*
 * HTTP listener for the chat config request. On success it logs the JSON and passes it to the
 * fragment's handleMenuResponse. On error it only logs, and handleMenuResponse is not called.
 */
package com.jd.lib.bing;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

final class XBConfigListener implements HttpGroup.OnCommonListener {
    final InputBarFragment fragment;

    XBConfigListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        Log.d("InputBarFragment", "getXBConfig  = " + String.valueOf(httpResponse.getJSONObject()));
        // The JSON object is passed on unchecked, so handleMenuResponse must cope with null.
        fragment.handleMenuResponse(httpResponse.getJSONObject());
    }

    @Override
    public final void onError(HttpGroup.HttpError error) {
        Log.d("InputBarFragment", "error");
    }
}
