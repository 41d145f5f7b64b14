/*
 * Removes one message from the chat activity's message list, then notifies the adapter so the view
 * drops that row.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.message.MessageItem;

final class RemoveMessageRunnable implements Runnable {
    final JDXBChatActivity activity;
    final MessageItem message;
    RemoveMessageRunnable(JDXBChatActivity activity, MessageItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        activity. messages.remove(message);
        activity. adapter.notifyDataSetChanged();
    }
}
