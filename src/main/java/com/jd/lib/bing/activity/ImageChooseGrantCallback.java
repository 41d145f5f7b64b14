/*
 * Permission outcome handler for the image chooser. On a grant it clears the selection when the
 * selected Uri's file is not available. A cancel closes the activity, and denial and the other
 * outcomes do nothing.
 */
package com.jd.lib.bing.activity;

import android.net.Uri;

import com.jingdong.common.permission.PermissionHelper;

final class ImageChooseGrantCallback implements PermissionHelper.PermissionResultCallBack {
    final ImageChooseActivity activity;

    ImageChooseGrantCallback(ImageChooseActivity activity){
        this.activity = activity;
    }

    public final void onGranted() {
        Uri selectedUri = activity.adapter.getSelectedUri();
        if (!activity.isFileAvailable(selectedUri)) {
            activity.updateSelection(null);
        }
    }

    public final void onDenied() {

    }

    public final void onCanceled() {
        activity.finish();
    }

    public final void onIgnored() {

    }

    public final void onOpenSetting() {

    }
}
