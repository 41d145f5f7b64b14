/*
 * Profile callback for the chat screen. On success, if the title view exists and the downloaded
 * name is not empty, it posts SetTitleRunnable through the activity. Errors and failures are
 * ignored.
 */
package com.jd.lib.bing.activity;

import android.text.TextUtils;

import com.jd.lib.bing.AvatarDownloader;
import com.jd.lib.bing.ProfileCallback;

final class ChatStateCallback implements ProfileCallback {

    final JDXBChatActivity activity;

    ChatStateCallback(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        if (activity.titleView != null && !TextUtils.isEmpty(AvatarDownloader.getInstance().getName())) {
            activity.post( new SetTitleRunnable(this));
        }
    }

    @Override
    public final void onError() {

    }

    @Override
    public final void onFailure(String msg) {

    }
}
