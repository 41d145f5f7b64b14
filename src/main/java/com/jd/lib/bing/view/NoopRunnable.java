/*
 * A Runnable whose run does nothing; RightMessageView posts it to its handler from refreshOnUi.
 */
package com.jd.lib.bing.view;

final class NoopRunnable implements Runnable {
    final RightMessageView owner;

    NoopRunnable(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

    }
}
