package com.jd.lib.bing.utils;

/**
 * Starts the listener's message thread, whose run saves the message; posted from
 * UploadResponseListener after a successful upload.
 */
final class SaveMessageRunnable implements Runnable {

    final UploadResponseListener listener;

    SaveMessageRunnable(UploadResponseListener aListener) {
        listener = aListener;
    }

    @Override
    public final void run() {
        // A thread can be started only once, so this must run at most once per message.
        listener.message.start();
    }

}
