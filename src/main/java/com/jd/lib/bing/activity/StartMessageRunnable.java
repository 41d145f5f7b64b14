/*
 * Starts the given message, then passes the chat activity's whole message list to MessageCard, in
 * that order.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;

final class StartMessageRunnable implements Runnable{
    final JDXBChatActivity activity;
    final MessageItem message;
    StartMessageRunnable( JDXBChatActivity activity, MessageItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        message.start();
        MessageCard.setMessages(activity.messages);
    }
}
