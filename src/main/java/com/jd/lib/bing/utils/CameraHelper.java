/*
 * Launches the system camera to take a photo into a new file on external storage, after checking
 * that a camera can be opened and that the SD card check passes. capturePhoto returns the file Uri
 * the camera writes to, or null when a check fails. The caller keeps that Uri to read the picture
 * when the result for request code 1 arrives.
 */
package com.jd.lib.bing.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jd.lib.bing.AppResources;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.io.File;

/**
 * 相机操作帮助类
 */
public final class CameraHelper {

    /**
     * Probes for a camera by opening the default one, and any failure counts as unavailable. A
     * camera that opens is released at once so the capture app can open it.
     */
    private static boolean isCameraAvailable(){
        boolean isCameraAvailable = true;
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
        }
        isCameraAvailable = (camera != null);
        if(isCameraAvailable){
            camera.release();
        }
        return isCameraAvailable;
    }
    /**
     * 启动相机拍照
     * @return 拍摄照片的存放路径
     * */
    public static Uri capturePhoto(Activity activity, Fragment fragment){

        Uri imageUri = null;

        if(!isCameraAvailable()) {
            ToastUtils.showToast("启动照相机失败，请检查设备并开放权限");
            return imageUri;
        }
        else if(!CommonUtil.checkSDcard()) {
            // Requires activity or fragment to be non-null; the dialog uses whichever one hosts
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity != null ? activity : fragment.getActivity());
            builder.setTitle(AppResources.StringRes.sdcardTitle);
            builder.setMessage(AppResources.StringRes.sdcardMessage);
            builder.setPositiveButton(AppResources.StringRes.confirm, new DismissListener());
            builder.show();
            return imageUri;
        }

        //启动相机拍摄图片
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jd/userPhoto");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Millisecond timestamp names keep successive photos from sharing a file.
        File photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");

        imageUri =  Uri.fromFile(photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);

        /* 取得相片后返回本画面 */
        try{
            // activity wins when both are given. The Uri is returned even when neither is present
            // or no app handles the intent, so a non-null result does not prove the camera
            // started.
            if(activity != null){
                activity.startActivityForResult(cameraIntent, 1);
                return imageUri;
            }else if(fragment != null){
                fragment.startActivityForResult(cameraIntent, 1);
                return imageUri;
            }else{
                return imageUri;
            }
        }catch(ActivityNotFoundException e){
            ToastUtils.showToast("启动照相机失败，请检查设备并开放权限");
            e.printStackTrace();
            return imageUri;
        }
    }


}
