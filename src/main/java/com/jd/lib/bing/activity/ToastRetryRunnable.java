/*
 * Shows the retry message as a long toast for a code-request reply with state "007", then
 * re-enables the get-code button.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastRetryRunnable implements Runnable {
    final ValidateStateCallback parent;

    ToastRetryRunnable(ValidateStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.retryMessage, Toast.LENGTH_LONG).show();
        parent.activity.getCodeButton.setEnabled(true);
    }
}
