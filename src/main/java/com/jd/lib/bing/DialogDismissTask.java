/*
 * Runnable that closes the fragment's popup dialog if it is showing, then tells the fragment the
 * dialog is gone.
 */
package com.jd.lib.bing;

final class DialogDismissTask implements Runnable {
    final InputBarFragment fragment;

    DialogDismissTask(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.popupDialog != null && fragment.popupDialog.isShowing()) {
            // Any exception from dismiss is printed, and onDialogDismissed still runs afterwards.
            try {
                fragment.popupDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragment.onDialogDismissed();
    }
}
