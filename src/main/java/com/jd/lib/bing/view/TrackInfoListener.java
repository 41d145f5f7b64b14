package com.jd.lib.bing.view;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

/**
 * Listener for the "sendXBTrackInfo" click-track request; the response is read but does not
 * change any state.
 */
final class TrackInfoListener implements HttpGroup.OnCommonListener {

    final MessageCard owner;

    TrackInfoListener(MessageCard messageCard) {
        owner = messageCard;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpsettingparams) {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpresponse) {
         "0".equals(httpresponse.getJSONObject().optString("state"));
    }

    @Override
    public final void onError(HttpGroup.HttpError httperror) {
        // Errors are only logged; a failed track is not retried and is not shown to the user.
        Log.d("MessageCard", "error");
    }
}
