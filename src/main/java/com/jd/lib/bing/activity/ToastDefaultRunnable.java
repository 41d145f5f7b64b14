/*
 * Shows the error message as a long toast for any bind reply state that no other branch in
 * BindResultCallback handles.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ToastDefaultRunnable implements Runnable {
    final BindResultCallback parent;

    ToastDefaultRunnable(BindResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, StringRes.errorMessage,
                Toast.LENGTH_LONG).show();
    }
}
