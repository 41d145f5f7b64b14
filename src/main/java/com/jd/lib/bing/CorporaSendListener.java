/*
 * HTTP listener for the fragment's corpora send: each callback only writes a debug log, and only
 * when Log.D is on. The response body is never read.
 */
package com.jd.lib.bing;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

final class CorporaSendListener implements HttpGroup.OnCommonListener {
    final InputBarFragment fragment;

    CorporaSendListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        if (Log.D) {
            Log.d("InputBarFragment", "sendCorpora onReady");
        }
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        if (Log.D) {
            Log.d("InputBarFragment", "sendCorpora onEnd");
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpError) {
        if (Log.D) {
            Log.d("InputBarFragment", "sendCorpora error");
        }
    }
}
