/*
 * Dialog click handler that clears the chat. It deletes stored history for the current user
 * through the service, clears the adapter asynchronously, resets lastSendTime to 0, dismisses the
 * dialog and drops MessageCard's cached images.
 */
package com.jd.lib.bing.activity;

import android.content.DialogInterface;

import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;

final class ChatClearDialogListener implements DialogInterface.OnClickListener {
    final JDXBChatActivity activity;

    ChatClearDialogListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BingUtils.getService().deleteHistory(0, MessageItem.getUserId());
        activity. adapter.clearAsync();
        activity.lastSendTime = 0;
        dialog.dismiss();
        MessageCard.clearImages();
    }
}
