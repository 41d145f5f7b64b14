/*
 * Dialog button listener that only dismisses its dialog, as used for CameraHelper's SD card alert.
 */
package com.jd.lib.bing.utils;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
