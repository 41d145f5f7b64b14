/*
 * Receives one item's HTTP outcome and relays it to that item's listeners under the item's lock,
 * setting state to 0 on success or 3 on error.
 */
package com.jd.lib.bing.message;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

/**
 * 请求返回回调
 */
final class ResponseCallback implements HttpGroup.OnCommonListener {

    final MessageItem owner;

    ResponseCallback(final MessageItem item) {
        this.owner = item;
    }

    @Override
    public final void onEnd(final HttpGroup.HttpResponse httpResponse) {
        Log.d("JDMessageItem", "============success=========");
        owner.state = 0;

        synchronized (owner.lock) {

            for (MessageItem.MessageListener listener : owner.listeners) {
                listener.onSuccess();
            }

            // Listeners are cleared only on success, so each one hears onSuccess at most once;
            // after onError they stay registered for a later result.
            owner.listeners.clear();
        }
    }

    @Override
    public final void onError(final HttpGroup.HttpError httpError) {
        Log.d("JDMessageItem", "============error=========");
        owner.state = 3;

        synchronized (owner.lock) {

            for (MessageItem.MessageListener listener : owner.listeners) {
                listener.onError();
            }
        }
    }

    public final void onReady(final HttpGroup.HttpSettingParams httpSettingParams) {
    }
}
