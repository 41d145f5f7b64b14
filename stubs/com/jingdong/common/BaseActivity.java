// Stand-in for the host app's base screen: a support FragmentActivity with a main-thread Handler
// for post(), one request queue (HttpGroup) per screen, and the current-screen record for
// BaseFrameUtil; permission answers go on to PermissionHelper.
package com.jingdong.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.utils.HttpGroup;

public class BaseActivity extends FragmentActivity implements IMyActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final HttpGroup httpGroup = new HttpGroup();

    private String pageId;

    @Override
    protected void onResume() {
        super.onResume();
        BaseFrameUtil.getInstance().setCurrentMyActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode);
    }

    public void post(Runnable action) {
        handler.post(action);
    }

    public void post(Runnable action, int delayMs) {
        handler.postDelayed(action, delayMs);
    }

    public HttpGroup getHttpGroupaAsynPool() {
        return httpGroup;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
