/*
 * Runnable that asks an InputBarFragment to rebuild its menu bar, on whatever thread it is posted
 * to.
 */
package com.jd.lib.bing;

final class ConfigRefreshTask implements Runnable {
    final InputBarFragment fragment;

    ConfigRefreshTask(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshMenuBar();
    }
}
