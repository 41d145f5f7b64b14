/*
 * Shows the error message as a long toast for a code-request reply with state "004", then
 * re-enables the get-code button.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastErrorRunnable implements Runnable {
    
    final ValidateStateCallback parent;

    ToastErrorRunnable(ValidateStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity,
                StringRes.errorMessage, Toast.LENGTH_LONG).show();
        parent.activity.getCodeButton.setEnabled(true);
    }
}
