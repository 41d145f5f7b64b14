// Stand-in for the host SDK's frame registry: remembers the screen that was resumed last
// (BaseActivity sets it in onResume).
package com.jingdong.common;

import com.jingdong.common.frame.IMyActivity;

public class BaseFrameUtil {

    private static final BaseFrameUtil INSTANCE = new BaseFrameUtil();

    private volatile IMyActivity currentMyActivity;

    public static BaseFrameUtil getInstance() {
        return INSTANCE;
    }

    public IMyActivity getCurrentMyActivity() {
        return currentMyActivity;
    }

    void setCurrentMyActivity(IMyActivity activity) {
        currentMyActivity = activity;
    }
}
