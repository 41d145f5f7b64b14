/*
 * Shows the retry message as a long toast over the validation activity for a bind reply with state
 * "007".
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastCodeRunnable implements Runnable {

    final BindResultCallback parent;

    ToastCodeRunnable(BindResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.retryMessage,
                Toast.LENGTH_LONG).show();
    }
}
