/*
 * A long press on the more icon opens the card's action popup anchored on the bubble, not on the
 * icon itself.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class CouponImageLongClickListener implements View.OnLongClickListener {

    final CouponMessageCard owner;

    CouponImageLongClickListener(CouponMessageCard couponmessagecard) {
        owner = couponmessagecard;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.showActionPopup(owner.bubbleView);
    }
}
