/*
 * Touch handler that returns the owner's isClickable result, so a touch counts as consumed exactly
 * when the owner reports itself clickable.
 */
package com.jd.lib.bing.view;

import android.view.MotionEvent;
import android.view.View;

final class RightTouchListener implements View.OnTouchListener {
    final RightMessageView owner;

    RightTouchListener(RightMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return owner.isClickable();
    }
}
