/*
 * Shows the bind message as a long toast over the validation activity for a bind reply with state
 * "011".
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastBindRunnable implements Runnable {
    final BindResultCallback parent;

    ToastBindRunnable(BindResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.bindMessage,
                Toast.LENGTH_LONG).show();
    }
}
