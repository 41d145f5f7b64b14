// Stand-in for the host SDK's run-time permission helper: checks the real permission; when it is
// missing, asks for it and tells the callback the outcome once the screen hears the answer
// (BaseActivity.onRequestPermissionsResult): onGranted if the permission is held then, else onDenied.
package com.jingdong.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {

    public interface PermissionResultCallBack {
        void onGranted();

        void onDenied();

        void onCanceled();

        void onIgnored();

        void onOpenSetting();
    }

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final String[] CAMERA = { Manifest.permission.CAMERA };

    private static final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
    private static int nextRequestCode = 0x5100;

    private static final class Pending {
        final String[] permissions;
        final PermissionResultCallBack callback;

        Pending(String[] permissions, PermissionResultCallBack callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    /** Describes who asks (module, screen, place); the stand-in keeps it with nothing else. */
    public static Bundle generateBundle(String moduleName, String className, String methodName) {
        Bundle bundle = new Bundle();
        bundle.putString("moduleName", moduleName);
        bundle.putString("className", className);
        bundle.putString("methodName", methodName);
        return bundle;
    }

    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionResultCallBack callback) {
        return check(activity, STORAGE, callback);
    }

    public static boolean hasGrantedCamera(Activity activity, Bundle bundle, PermissionResultCallBack callback) {
        return check(activity, CAMERA, callback);
    }

    /** Called by BaseActivity when the answer to a request arrives. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode) {
        Pending p;
        synchronized (pending) {
            p = pending.remove(requestCode);
        }
        if (p == null || p.callback == null) {
            return;
        }
        if (granted(activity, p.permissions)) {
            p.callback.onGranted();
        } else {
            p.callback.onDenied();
        }
    }

    private static boolean check(Activity activity, String[] permissions, PermissionResultCallBack callback) {
        if (granted(activity, permissions)) {
            return true;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++ & 0xffff;
            pending.put(requestCode, new Pending(permissions, callback));
        }
        activity.requestPermissions(permissions, requestCode);
        return false;
    }

    private static boolean granted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
