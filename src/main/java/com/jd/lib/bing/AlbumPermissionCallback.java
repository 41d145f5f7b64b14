/*
 * Handles the outcome of the storage permission request made by FunPanelFragment's album button.
 * Only a grant acts, repeating the button's own steps: it reports the click and opens the album
 * list. The other outcomes do nothing.
 */
package com.jd.lib.bing;

import android.content.Intent;
import android.util.Log;

import com.jd.lib.bing.activity.BingAlbumListActivity;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class AlbumPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final FunPanelFragment fragment;

    AlbumPermissionCallback(FunPanelFragment fragment) {
        this.fragment = fragment;
    }

    public final void onGranted() {
        JDMtaUtils.onClickWithPageId(fragment.getActivity(), "XiaobingChat_ChoosePhotoIcon", fragment.getActivity().getClass().getName(), "Xiaobing_ChatMain");
        Intent intentAlbum = new Intent(fragment.getActivity(), BingAlbumListActivity.class);
        Log.d(fragment.logTag, "BingAlbumListActivity 跳转");
        // Request code 0 routes the result to the album branch of the fragment's onActivityResult.
        fragment.startActivityForResult(intentAlbum, 0);
        Log.d(fragment.logTag, "BingAlbumListActivity 跳转over");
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
