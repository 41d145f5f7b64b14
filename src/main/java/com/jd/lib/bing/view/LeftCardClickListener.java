/*
 * Forwards a tap on the incoming bubble to the card's sendClickTrack, which subclasses such as
 * ImageMessageCard extend.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class LeftCardClickListener implements View.OnClickListener {

    final MessageLeftCard owner;

    LeftCardClickListener(MessageLeftCard messageleftcard) {
        owner = messageleftcard;
    }

    @Override
    public final void onClick(View view) {
        owner.sendClickTrack();
    }
}
