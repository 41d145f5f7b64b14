/*
 * Dialog button handler for the chat screen that just dismisses the dialog, whichever button was
 * pressed.
 */
package com.jd.lib.bing.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final JDXBChatActivity activity;

    DialogDismissListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
