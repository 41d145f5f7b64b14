/*
 * HTTP listener for the red-point cancel request. When the response's message field equals
 * "success", it posts a RedPointRefreshTask to the host BingActivity, and that task redraws the
 * fragment's red dots. Other responses and errors are only logged, and only when Log.D is on.
 */
package com.jd.lib.bing;

import android.text.TextUtils;

import com.jd.lib.bing.activity.BingActivity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

final class RedPointCancelListener implements HttpGroup.OnCommonListener {
    final InputBarFragment fragment;

    RedPointCancelListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        if (Log.D) {
            Log.d("InputBarFragment", "cancelRedPoint onReady");
        }
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        if (Log.D) {
            Log.d("InputBarFragment", "cancelRedPoint onEnd");
        }
        JSONObjectProxy json = httpResponse.getJSONObject();
        String message = json.optString("message");
        // TextUtils.equals is null-safe, so a missing message counts as failure rather than
        // throwing.
        if (TextUtils.equals(message, "success")) {
            ((BingActivity) fragment.getActivity()).post(new RedPointRefreshTask(this));
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpError) {
        if (Log.D) {
            Log.d("InputBarFragment", "cancelRedPoint error");
        }
    }
}
