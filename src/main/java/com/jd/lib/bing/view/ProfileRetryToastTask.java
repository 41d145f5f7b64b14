/*
 * Shows the retry toast on the card's context; ProfileResponseListener posts it to the card's
 * handler for state 004.
 */
package com.jd.lib.bing.view;

import android.widget.Toast;

import com.jd.lib.bing.R;

final class ProfileRetryToastTask implements Runnable {

    final ProfileResponseListener owner;

    ProfileRetryToastTask(ProfileResponseListener profileresponselistener) {
        owner = profileresponselistener;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.owner.context, R.string.profile_retry_toast, Toast.LENGTH_LONG).show();
    }
}
