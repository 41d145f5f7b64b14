// Stand-in for the host SDK's screen-density helper: dp to px and the screen width, from the display metrics.
package com.jingdong.jdsdk.utils;

import android.content.res.Resources;

public class DPIUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
