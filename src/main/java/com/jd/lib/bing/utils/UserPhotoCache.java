/*
 * Loads a user's cached photo as a Bitmap from the directory returned by
 * FileService.getDirectory(1). The file name is the given pin, or the logged-in user's name when
 * the pin is empty, with ".image" appended. A null result comes from any of these: no directory,
 * an empty name, a null directory path, a missing file, or a file that cannot be decoded. The
 * unused int fields play no part in the lookup.
 */
package com.jd.lib.bing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.FileService;
import com.jingdong.corelib.utils.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class UserPhotoCache {

    private static int ONE = 1;
    private static int TWO = 2;
    private static int THREE = 3;

    /**
     * Re-encodes the login name to UTF-8 bytes and rebuilds it with the platform default charset;
     * if the encoding step throws, null is returned.
     */
    private static String getLoginUserName() {

        String loginName = null;

        try {

            loginName = new String(LoginUserBase.getLoginName().getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return loginName;

    }

    public static Bitmap getCachedPhoto(String pin) {

        if (Log.D) {
            Log.d("UserPhotoUpload", "getUserBitmapPhotoFromCache userName-->> " + pin);
        }

        Bitmap cachedPhoto = null;
        File imageFile = null;
        String imageName = null;
        String imageFileName;
        if (Log.D) {
            Log.d("UserPhotoUpload", " getPhotoFromCache -->>  pin : " + pin);
            Log.d("UserPhotoUpload", " getPhotoFromCache -->>  getUserName() : " + getLoginUserName());
        }

        FileService.Directory dir = FileService.getDirectory(1);

        // The pin wins when present, so pin "abc" looks for "<dirPath>/abc.image"; a null or ""
        // pin falls back to the login name, and if that is empty too nothing is loaded.
        if (TextUtils.isEmpty(pin)) {
            imageName = getLoginUserName();
        } else {
            imageName = pin;
        }

        if (dir != null) {

            imageFileName = imageName;
            if (!TextUtils.isEmpty(imageFileName)) {

                if (imageFileName != null) {
                    imageFileName = imageFileName + ".image";
                }

                // cacheDir is read only for debug logging; the actual file path is built from
                // dir.getPath().
                File cacheDir = dir.getDir();
                if (Log.D) {
                    Log.d("UserPhotoUpload", "id:- findCachesFileByMd5() dir.exists() -->> " + cacheDir.exists());
                }
                if (Log.D) {
                    Log.d("UserPhotoUpload", "id:- findCachesFileByMd5() dir.isDirectory() -->> " + cacheDir.isDirectory());
                }
                if (Log.D) {
                    Log.d("UserPhotoUpload", "id:- findCachesFileByMd5() dir -->> " + cacheDir);
                }

                if (Log.D) {
                    Log.d("UserPhotoUpload", " getPhotoFromCache -->>  userPath : " + imageFileName);
                }

                String dirPath = dir.getPath();
                String filePath = null;
                if (dirPath != null) {
                    filePath = dirPath + File.separatorChar + imageFileName;
                    imageFile = new File(filePath);
                    if (Log.D) {
                        Log.d("UserPhotoUpload", "id:- findCachesFileByMd5() filePath -->> " + filePath);
                    }
                    // A path that does not exist resets imageFile to null, so the decode step
                    // below is skipped.
                    if (imageFile.exists()) {
                        if (Log.D) {
                            Log.d("UserPhotoUpload", "id:- can find caches file by md5 -->> ");
                        }
                    } else {
                        imageFile = null;
                    }

                }

            }
        }

        if (imageFile != null) {
            // decodeFile returns null when the file is not a decodable image, so a present but
            // unreadable file also gives a null photo.
            cachedPhoto = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        }

        return cachedPhoto;

    }

}
