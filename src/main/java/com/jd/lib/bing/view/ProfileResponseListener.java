/*
 * Acts on the profile response by its state string. 003 and 005 post a toast and finish the
 * activity, 004 posts a toast, 0 and 009 store the result and open the profile page, and any other
 * value shows the network error toast. The toasts and the page task are posted to the card's
 * handler, reached through the avatar click listener.
 */
package com.jd.lib.bing.view;

import android.app.Activity;

import com.jd.lib.bing.AvatarDownloader;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

final class ProfileResponseListener implements HttpGroup.OnCommonListener {

    final AvatarClickListener owner;

    ProfileResponseListener(AvatarClickListener avatarclicklistener) {
        owner = avatarclicklistener;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpsettingparams) {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpresponse) {
        JSONObjectProxy json = httpresponse.getJSONObject();
        Log.d("MessageLeftCard", "get pro file  json = " + json);
        // Any exception thrown while reading state or result is only printed, and nothing is
        // shown.
        try {
            String state = json.getString("state");
            if (state.equals("003")) {
                // finish() is called without waiting for the posted toast task.
                owner.owner.handler.post(new ProfileFrozenToastTask(this));
                ((BaseActivity)owner.owner.context).finish();
            } else if (state.equals("004")) {
                owner.owner.handler.post(new ProfileRetryToastTask(this));
            } else if (state.equals("005")) {
                owner.owner.handler.post(new ProfileLogoutToastTask(this));
                ((Activity)owner.owner.context).finish();
            } else if (state.equals("0") || state.equals("009")) {
                Log.d("MessageLeftCard", "下载头像...");
                // If saveProfile throws, the web task is not posted.
                AvatarDownloader.getInstance().saveProfile(json.getJSONObject("result"));
                owner.owner.handler.post(new OpenProfileWebTask(this));
            } else {
                owner.owner.showNetworkErrorToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httperror) {
        owner.owner.showNetworkErrorToast();
    }
}
