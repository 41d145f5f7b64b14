/*
 * Runs the gallery tap in the image chooser once storage access is granted. It turns the tapped
 * row into a media-store content Uri and updates the activity's selection; the other outcomes do
 * nothing.
 */
package com.jd.lib.bing.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.jingdong.common.permission.PermissionHelper;

final class GalleryItemPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final ImageChooseActivity activity;
    final AdapterView adapterView;
    final int position;

    GalleryItemPermissionCallback(ImageChooseActivity activity, AdapterView adapterView, int position) {
        this.activity = activity;
        this.adapterView = adapterView;
        this.position = position;
    }

    public final void onGranted() {
        // Adapter rows are cursors; the row's "_id" column is appended to the external images Uri
        // to address that image.
        Cursor cursor = (Cursor)adapterView.getAdapter().getItem(position);
        String imageId = cursor.getString(cursor.getColumnIndex("_id"));
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imageId).build();
        // The Uri is selected if its file is available or it is not already selected. Only an
        // already-selected, unavailable image clears the selection.
        if (activity.isFileAvailable(uri) || !uri.equals(activity.adapter.getSelectedUri())) {
            activity.updateSelection(uri);
        } else {
            activity.updateSelection(null);
        }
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
