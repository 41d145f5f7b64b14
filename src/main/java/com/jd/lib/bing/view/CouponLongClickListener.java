/*
 * A long press on the coupon body opens the action popup anchored on the bubble and returns its
 * result as the consumed flag.
 */
package com.jd.lib.bing.view;

import android.view.View;

final class CouponLongClickListener implements View.OnLongClickListener {

    final CouponMessageCard owner;

    CouponLongClickListener(CouponMessageCard couponmessagecard) {
        owner = couponmessagecard;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.showActionPopup(owner.bubbleView);
    }
}
