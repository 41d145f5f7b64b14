package com.jd.lib.bing;

import com.jd.lib.bing.message.MessageItem;

/**
 * Forwards image selection to the fragment's chat callback, if one is set.
 */
final class MessageSelectRelay implements ImageSelectListener {
    final InputBarFragment fragment;

    MessageSelectRelay(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onImageSelected(MessageItem item, boolean isNew) {
        if (fragment.chatCallback != null) {
            fragment.chatCallback.onImageSelected(item, isNew);
        }
        // Always reports the selection as handled, even when no callback is set.
        return true;
    }
}
