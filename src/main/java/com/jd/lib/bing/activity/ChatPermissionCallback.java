/*
 * Permission outcome handler for the chat screen. A grant starts the screen's work: it fetches
 * config, schedules the next poll and registers the profile callback with ProfileManager. A cancel
 * closes the activity, and the other outcomes do nothing.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.ProfileManager;
import com.jingdong.common.permission.PermissionHelper;

final class ChatPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final JDXBChatActivity activity;

    ChatPermissionCallback(JDXBChatActivity activity){
        this.activity = activity;
    }

    public final void onGranted() {
        JDXBChatActivity.requestXBConfig(activity);
        activity. scheduleNextPoll();
        ProfileManager.getInstance().addCallback(activity.profileCallback);
    }

    public final void onDenied() {

    }

    public final void onCanceled() {
        activity. finish();
    }

    public final void onIgnored() {

    }

    public final void onOpenSetting() {

    }

}
