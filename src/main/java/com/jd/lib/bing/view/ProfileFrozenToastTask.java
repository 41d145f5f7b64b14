/*
 * Shows the frozen-profile toast on the card's context; ProfileResponseListener posts it to the
 * card's handler for state 003.
 */
package com.jd.lib.bing.view;

import android.widget.Toast;

import com.jd.lib.bing.R;

final class ProfileFrozenToastTask implements Runnable {

    final ProfileResponseListener owner;

    ProfileFrozenToastTask(ProfileResponseListener profileresponselistener) {
        owner = profileresponselistener;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.owner.context, R.string.profile_frozen_toast, Toast.LENGTH_LONG).show();
    }
}
