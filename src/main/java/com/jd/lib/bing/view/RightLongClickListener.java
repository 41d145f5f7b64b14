/*
 * Long-press handler that shows the owner's action popup anchored on the pressed view and returns
 * whether the press was consumed.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class RightLongClickListener implements View.OnLongClickListener {
    final RightMessageView owner;

    RightLongClickListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        return owner.showActionPopup(v);
    }
}
