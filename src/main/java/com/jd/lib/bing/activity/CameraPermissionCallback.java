/*
 * Permission callback for the image chooser's camera action. Only a grant does anything: it
 * launches capture and stores the returned Uri in the activity's photoUri.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.utils.CameraHelper;
import com.jingdong.common.permission.PermissionHelper;

final class CameraPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final ImageChooseActivity activity;

    CameraPermissionCallback(ImageChooseActivity activity){
        this.activity = activity;
    }

    public final void onGranted() {
        activity.photoUri = CameraHelper.capturePhoto(activity, null);
    }

    /**
     * Denial, cancel, ignore and open-settings outcomes leave photoUri unchanged.
     */
    public final void onDenied() {
    }

    public final void onCanceled() {

    }

    public final void onIgnored() {

    }

    public final void onOpenSetting() {

    }
}
