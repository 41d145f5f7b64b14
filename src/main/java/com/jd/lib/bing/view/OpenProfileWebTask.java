package com.jd.lib.bing.view;

import android.os.Bundle;

import com.jd.lib.bing.AvatarDownloader;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * Opens the web activity with the profile URL held by AvatarDownloader.
 */
final class OpenProfileWebTask implements Runnable {

    final ProfileResponseListener owner;

    OpenProfileWebTask(ProfileResponseListener profileresponselistener) {
        owner = profileresponselistener;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        // The URL is read when the task runs, after saveProfile has stored it.
        data.putString("url", AvatarDownloader.getInstance().getUrl());
         DeepLinkCommonHelper.startActivityDirect(owner.owner.owner.context, "webactivity", data);
    }
}
