package com.jd.lib.bing.utils;

/**
 * Starts the listener's request when run; posted from UploadResponseListener after a successful
 * upload.
 */
final class StartUploadRunnable implements Runnable {

    final UploadResponseListener listener;

    StartUploadRunnable(UploadResponseListener aListener) {
        listener = aListener;
    }

    @Override
    public final void run() {
        listener.request.start();
    }

}
