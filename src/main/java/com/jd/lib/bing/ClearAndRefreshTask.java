/*
 * Runnable that the chat adapter posts from clearAsync: it empties the adapter's list and notifies
 * the list.
 */
package com.jd.lib.bing;

final class ClearAndRefreshTask implements Runnable {
    final ChatMessageAdapter adapter;

    ClearAndRefreshTask(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.items.clear();
        // The notify must follow the clear, or the list would still read positions from the old
        // count.
        adapter.notifyDataSetChanged();
    }
}
