/*
 * Shows the hint message as a long toast over the validation activity for a bind reply with state
 * "010".
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastBindHintRunnable implements Runnable {
    final BindResultCallback parent;
    ToastBindHintRunnable(BindResultCallback parent) {
        this.parent = parent;
    }
    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.hintMessage,
                Toast.LENGTH_LONG).show();
    }
}
