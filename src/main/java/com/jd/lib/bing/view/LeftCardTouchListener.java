/*
 * Answers each touch on the bubble with the card's isClickable(), so for CouponMessageCard, which
 * returns false, it gives false.
 */
package com.jd.lib.bing.view;

import android.view.MotionEvent;
import android.view.View;

final class LeftCardTouchListener implements View.OnTouchListener {

    final MessageLeftCard owner;

    LeftCardTouchListener(MessageLeftCard messageleftcard) {
        owner = messageleftcard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return owner.isClickable();
    }
}
