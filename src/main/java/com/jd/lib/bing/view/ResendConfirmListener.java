/*
 * Positive-button handler for the resend dialog: it resends the owner's message, dismisses the
 * dialog, then calls the owner's refreshOnUi.
 */
package com.jd.lib.bing.view;

import android.content.DialogInterface;

final class ResendConfirmListener
        implements
        android.content.DialogInterface.OnClickListener {
    final RightMessageView owner;

    ResendConfirmListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.resend();
        dialog.dismiss();
        owner.refreshOnUi();
    }
}
