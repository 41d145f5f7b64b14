/*
 * Touch handler that calls the chat activity's handleBack on the press-down event only and returns
 * its result. Moves and releases are left unconsumed.
 */
package com.jd.lib.bing.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatSendTouchListener implements View.OnTouchListener {
    final JDXBChatActivity activity;

    ChatSendTouchListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return activity.handleBack();
        }
        return false;
    }
}
