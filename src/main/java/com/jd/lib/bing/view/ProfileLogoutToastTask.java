/*
 * Shows the logout toast on the card's context; ProfileResponseListener posts it to the card's
 * handler for state 005.
 */
package com.jd.lib.bing.view;

import android.widget.Toast;

import com.jd.lib.bing.R;

final class ProfileLogoutToastTask implements Runnable {

    final ProfileResponseListener owner;

    ProfileLogoutToastTask(ProfileResponseListener profileresponselistener) {
        owner = profileresponselistener;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.owner.context, R.string.profile_logout_toast, Toast.LENGTH_LONG).show();
    }
}
