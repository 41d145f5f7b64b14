package com.jd.lib.bing.activity;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;

/**
 * Run once a picture is encoded and its upload started: hands the current message list to
 * MessageCard so the new picture joins the viewable images. The upload reply starts the message.
 */
final class ImageUploadSuccessListener implements Runnable {
    final JDXBChatActivity activity;
    final MessageItem message;
    ImageUploadSuccessListener(JDXBChatActivity activity, MessageItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // The list is set anew for each picture, so images added since the previous call become
        // viewable.
        MessageCard.setMessages(activity.messages);
    }
}
