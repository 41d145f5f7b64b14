/*
 * A long press on the incoming bubble opens the card's action popup, anchored on the pressed view,
 * and returns the popup's result.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class LeftCardLongClickListener implements View.OnLongClickListener {

    final MessageLeftCard owner;

    LeftCardLongClickListener(MessageLeftCard messageleftcard) {
        owner = messageleftcard;
    }

    @Override
    public final boolean onLongClick(View view) {

        return owner.showActionPopup(view);
    }
}
