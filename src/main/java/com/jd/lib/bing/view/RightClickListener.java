/*
 * Tap handler on a right-side row's content that forwards to the owner's sendClickTrack, which
 * logs and opens that content.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class RightClickListener implements View.OnClickListener {
    final RightMessageView owner;

    RightClickListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.sendClickTrack();
    }
}
