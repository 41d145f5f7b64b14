/*
 * Click handler for the failure icon; it resends the owner's message at once, without the
 * confirmation dialog.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
    final RightMessageView owner;

    ResendClickListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.resend();
    }
}
