/*
 * Routes an image picked in the chat to the activity's sendMessage together with its isNew flag,
 * and always reports the selection as handled by returning true.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.ImageSelectListener;
import com.jd.lib.bing.message.MessageItem;

final class ChatMessageListener implements ImageSelectListener {
    final JDXBChatActivity activity;

    ChatMessageListener(JDXBChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onImageSelected(MessageItem item, boolean isNew) {
        JDXBChatActivity.sendMessage(activity, item, isNew);
        return true;
    }
}
