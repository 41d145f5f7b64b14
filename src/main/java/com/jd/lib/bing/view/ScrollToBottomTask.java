/*
 * Smooth-scrolls the shared message list to the position equal to its item count. It does so only
 * when the chat activity reports mode 0 and is ready, and only if a list instance exists.
 */
package com.jd.lib.bing.view;

import com.jd.lib.bing.activity.JDXBChatActivity;

final class ScrollToBottomTask implements Runnable {

    final MessageImageListener owner;

    ScrollToBottomTask(MessageImageListener msgImageListener) {
        owner = msgImageListener;
    }

    @Override
    public final void run() {
        if (((JDXBChatActivity)owner.owner.context).getMode() == 0 && ((JDXBChatActivity)owner.owner.context).isReady()) {
            MessageListView messageListview = MessageListView.getInstance();
            if (messageListview != null) {
                  messageListview.smoothScrollToPosition(messageListview.getAdapter().getCount());
            }
        }
    }
}
