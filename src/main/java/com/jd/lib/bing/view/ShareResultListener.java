/*
 * Logs the outcome of a share-result request. State "0" logs success, any other state logs
 * failure, and a request error logs only "error"; nothing else changes.
 */
package com.jd.lib.bing.view;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

final class ShareResultListener implements HttpGroup.OnCommonListener {

    final MessageCard owner;

    ShareResultListener(MessageCard messageCard) {
        owner = messageCard;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpsettingparams) {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpresponse) {
        // The constant is the receiver of equals, so a null state counts as failure instead of
        // throwing.
        if ("0".equals(httpresponse.getJSONObject().optString("state")))
            Log.d("MessageCard", "send share result success");
        else
            Log.d("MessageCard", "send share result fail");
    }

    @Override
    public final void onError(HttpGroup.HttpError httperror) {
        Log.d("MessageCard", "error");
    }
}
