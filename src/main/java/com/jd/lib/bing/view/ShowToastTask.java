/*
 * Shows the message_card_toast string as a long toast on the card's context.
 */
package com.jd.lib.bing.view;

import android.widget.Toast;

import com.jd.lib.bing.R;

final class ShowToastTask implements Runnable {

    final MessageCard owner;

    ShowToastTask(MessageCard messageCard) {
        owner = messageCard;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.context, R.string.message_card_toast, Toast.LENGTH_LONG).show();
    }
}
