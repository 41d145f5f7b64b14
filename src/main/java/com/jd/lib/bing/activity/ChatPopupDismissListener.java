/*
 * Dismiss listener for the chat activity's popup. It only writes a debug log line and changes no
 * state.
 */
package com.jd.lib.bing.activity;

import android.widget.PopupWindow;

import com.jingdong.corelib.utils.Log;

final class ChatPopupDismissListener implements PopupWindow.OnDismissListener {
    final JDXBChatActivity activity;

    ChatPopupDismissListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Log.d("JDXBChatActivity", "onDismissListener");
    }
}
