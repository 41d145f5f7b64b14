/*
 * Forwards the result of a permission request to ImageChooseActivity. A grant builds its image
 * grid and a cancel finishes it; denial, ignore and opening settings leave it unchanged.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.permission.PermissionHelper;

final class ImageChoosePermissionCallback implements PermissionHelper.PermissionResultCallBack {


    final ImageChooseActivity activity;

    ImageChoosePermissionCallback(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.setupGrid();
    }

    @Override
    public final void onDenied() {

    }

    @Override
    public final void onCanceled() {
        activity.finish();
    }

    @Override
    public final void onIgnored() {

    }

    @Override
    public final void onOpenSetting() {

    }
}
