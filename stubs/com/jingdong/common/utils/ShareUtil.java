// Stand-in for the host app's share dialog: starts an ACTION_SEND chooser with the ShareInfo's
// title, text and link (on the main thread), and tells the listener onComplete once the chooser
// is started, or onError when it cannot start.
package com.jingdong.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.jingdong.common.BaseActivity;
import com.jingdong.common.entity.ShareInfo;

public class ShareUtil {

    public interface CallbackListener {
        void onComplete(Object result);

        void onError(String message);

        void onCancel();
    }

    public static void showShareDialog(final BaseActivity activity, final ShareInfo info, final CallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
                String content = info.getContent() == null ? "" : info.getContent() + " ";
                send.putExtra(Intent.EXTRA_TEXT, content + info.getUrl());
                try {
                    activity.startActivity(Intent.createChooser(send, info.getTitle()));
                } catch (ActivityNotFoundException e) {
                    if (listener != null) listener.onError(e.getMessage());
                    return;
                }
                if (listener != null) listener.onComplete(null);
            }
        });
    }
}
