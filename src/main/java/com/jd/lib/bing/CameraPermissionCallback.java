/*
 * Handles the outcome of FunPanelFragment's camera permission request. Only a grant acts,
 * reporting the click and starting a capture as the camera button would.
 */
package com.jd.lib.bing;

import com.jd.lib.bing.utils.CameraHelper;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class CameraPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final FunPanelFragment fragment;

    CameraPermissionCallback(FunPanelFragment fragment) {
        this.fragment = fragment;
    }

    public final void onGranted() {
        JDMtaUtils.onClickWithPageId(fragment.getActivity(), "XiaobingChat_TakePhotoIcon", fragment.getActivity().getClass().getName(), "Xiaobing_ChatMain");
        // Stored on the fragment so onActivityResult can find the photo when the camera returns no
        // data.
        fragment.imageUri = CameraHelper.capturePhoto(null, fragment);
    }

    public final void onDenied() {

    }

    public final void onCanceled() {

    }

    public final void onIgnored() {

    }

    public final void onOpenSetting() {

    }
}
