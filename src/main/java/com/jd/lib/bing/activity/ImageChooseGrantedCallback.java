/*
 * Same outcome handling as ImageChooseGrantCallback, with a debug log line for the grant, denial,
 * cancel and ignore outcomes. A grant clears the selection when the selected file is unavailable,
 * and a cancel closes the chooser.
 */
package com.jd.lib.bing.activity;

import android.net.Uri;
import android.util.Log;

import com.jingdong.common.permission.PermissionHelper;

final class ImageChooseGrantedCallback implements PermissionHelper.PermissionResultCallBack {
    final ImageChooseActivity activity;

    ImageChooseGrantedCallback(ImageChooseActivity activity){
        this.activity = activity;
    }

    public final void onGranted() {
        // Logs through android.util.Log rather than the library logger used by the other
        // callbacks.
        Log.d("ImageChoose!!", "onGranted!!!!!!!");
        Uri selectedUri = activity.adapter.getSelectedUri();
        if (!activity.isFileAvailable(selectedUri)) {
            activity.updateSelection(null);
        }
    }

    public final void onDenied() {
        Log.d("ImageChoose!!", "onDenied!!!!!!!");
    }

    public final void onCanceled() {
        Log.d("ImageChoose!!", "onCanceled!!!!!!!");
        activity.finish();
    }

    public final void onIgnored() {
        Log.d("ImageChoose!!", "onIgnored!!!!!!!");
    }

    public final void onOpenSetting() {

    }

}
