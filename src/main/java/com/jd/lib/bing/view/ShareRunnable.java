/*
 * Callback that a ShareSpan hands to ShareUtils; when run, it calls share on the span's owning
 * TextMessageView.
 */
package com.jd.lib.bing.view;

final class ShareRunnable implements Runnable {
    final TextMessageView.ShareSpan span;

    ShareRunnable(TextMessageView.ShareSpan span) {
        this.span = span;
    }

    @Override
    public final void run() {
        span.owner.share();
    }
}
