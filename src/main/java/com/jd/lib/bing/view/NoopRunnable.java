package com.jd.lib.bing.view;

/**
 * Task posted by refreshOnUi. It rebinds the card, so spinner and fail icon follow the state.
 */
final class NoopRunnable implements Runnable {
    final RightMessageView owner;

    NoopRunnable(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.bind();
    }
}
