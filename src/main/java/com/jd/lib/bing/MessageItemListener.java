package com.jd.lib.bing;

import com.jd.lib.bing.message.MessageItem;

/**
 * Listens to a text sent from the menu: the reply, or a failure, ends the loading dialog.
 */
final class MessageItemListener implements MessageItem.MessageListener {
    final InputBarFragment fragment;

    MessageItemListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess() {
        // Success and error both dismiss the dialog, so it closes whichever way the send ends.
        fragment.dismissPopupDialog();
    }

    @Override
    public final void onError() {
        fragment.dismissPopupDialog();
    }
}
