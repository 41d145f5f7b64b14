/*
 * Snapshots a chat view into a bitmap and hands it to a BitmapSaveTask on AsyncTask's serial
 * executor, so captures run one after another.
 */
package com.jd.lib.bing.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

final class CaptureViewRunnable implements Runnable {
    final JDXBChatActivity activity;
    final View view;

    CaptureViewRunnable(JDXBChatActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // Dropping the old cache first makes getDrawingCache rebuild from the view's current
        // content.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        new BitmapSaveTask(this, bitmap).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Bitmap[0]);
    }
}
