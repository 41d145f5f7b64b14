/*
 * Appends one message to the chat activity's message list, then notifies the adapter so the list
 * view redraws with the new row.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.message.MessageItem;

final class AddMessageRunnable implements Runnable {
    final JDXBChatActivity activity;
    final MessageItem message;
    AddMessageRunnable(JDXBChatActivity activity, MessageItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.messages.add(message);
        activity. adapter.notifyDataSetChanged();
    }
}
