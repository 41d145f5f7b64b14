/*
 * Negative-button handler for the resend confirmation dialog; it only dismisses the dialog and
 * leaves the message unsent.
 */
package com.jd.lib.bing.view;

import android.content.DialogInterface;

final class ResendCancelListener
        implements
        android.content.DialogInterface.OnClickListener {
    final RightMessageView owner;

    ResendCancelListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
