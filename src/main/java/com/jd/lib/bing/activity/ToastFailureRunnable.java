/*
 * Shows the error message as a long toast over the validation activity for a bind reply with state
 * "004".
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastFailureRunnable implements Runnable {
    final BindResultCallback parent;

    ToastFailureRunnable(BindResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.errorMessage,
                Toast.LENGTH_LONG).show();
    }
}
