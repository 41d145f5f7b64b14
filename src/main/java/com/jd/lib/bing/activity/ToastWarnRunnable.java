/*
 * Shows the warning message as a long toast over the validation activity for a bind reply with
 * state "008".
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastWarnRunnable implements Runnable {
    final BindResultCallback parent;

    ToastWarnRunnable(BindResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.warnMessage,
                Toast.LENGTH_LONG).show();
    }
}
