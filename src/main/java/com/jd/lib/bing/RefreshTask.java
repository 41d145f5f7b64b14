/*
 * Runnable that the chat adapter posts to redraw the list; running it also dismisses any open card
 * popup.
 */
package com.jd.lib.bing;

final class RefreshTask implements Runnable {
    final ChatMessageAdapter adapter;

    RefreshTask(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
