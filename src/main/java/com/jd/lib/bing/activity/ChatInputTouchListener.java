/*
 * Touch handler that closes open chat overlays. A touch closes the sub menu if it is shown,
 * otherwise the more popup if it is shown, and the touch is consumed only when something was
 * closed.
 */
package com.jd.lib.bing.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatInputTouchListener implements View.OnTouchListener {
    final JDXBChatActivity activity;
    ChatInputTouchListener(JDXBChatActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.chatFragment.isSubMenuVisible()) {
            activity.chatFragment.hideSubMenu();
            return true;
        }
        if (activity. morePopup != null && activity.morePopup.isShowing()) {
            activity.dismissMorePopup();
            return true;
        }
        return false;
    }
}
