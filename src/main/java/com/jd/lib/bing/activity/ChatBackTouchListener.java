/*
 * Forwards every touch event on its view to the chat activity's handleBack and returns that result
 * as whether the event was consumed.
 */
package com.jd.lib.bing.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatBackTouchListener implements View.OnTouchListener {
    final JDXBChatActivity activity;

    ChatBackTouchListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.handleBack();
    }
}
