/*
 * Background task built from a captured chat bitmap. When its string result arrives, it passes
 * that result with the chat activity to requestXBShare.
 */
package com.jd.lib.bing.activity;

import android.graphics.Bitmap;

import com.jd.lib.bing.utils.Base64ImageTask;

final class BitmapSaveTask extends Base64ImageTask {

    final CaptureViewRunnable parent;

    BitmapSaveTask(CaptureViewRunnable parent, Bitmap bitmap) {
        super(bitmap);
        this.parent = parent;
    }

    @Override
    protected final void deliverResult(String result) {
        super.deliverResult(result);
        JDXBChatActivity.requestXBShare(parent.activity, result);
    }

}
