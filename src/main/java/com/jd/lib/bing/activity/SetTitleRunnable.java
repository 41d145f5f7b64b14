/*
 * Sets the chat title to the downloaded name, read again at run time. It then refreshes the
 * adapter, when one exists, so rows rebind.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.AvatarDownloader;

final class SetTitleRunnable implements Runnable {

    final ChatStateCallback parent;

    SetTitleRunnable(ChatStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent. activity.titleView.setText(AvatarDownloader.getInstance().getName());
        if (parent.activity.adapter != null) {
            parent.activity.adapter.notifyDataSetChanged();
        }
    }
}
