/*
 * Long-press handler on a text message that shows the owner's action popup anchored on the whole
 * bubble, not on the pressed text view.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class TextLongClickListener implements View.OnLongClickListener {
    final TextMessageView owner;

    TextLongClickListener(TextMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        return owner.showActionPopup(owner.bubbleView);
    }
}
