/*
 * Runnable posted after a successful red-point cancel; it reaches the fragment through the
 * enclosing listener and refreshes its red dots.
 */
package com.jd.lib.bing;

final class RedPointRefreshTask implements Runnable {
    final RedPointCancelListener parent;

    RedPointRefreshTask(RedPointCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.refreshRedPoint();
    }
}
