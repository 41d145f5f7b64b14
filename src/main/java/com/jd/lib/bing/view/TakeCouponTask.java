package com.jd.lib.bing.view;

import android.content.Intent;

import com.jingdong.common.BaseActivity;

/**
 * Builds the take-coupon intent from the clicked coupon and opens it in the frame with no
 * navigation bar.
 */
final class TakeCouponTask implements Runnable {

    final CouponClickListener owner;

    TakeCouponTask(CouponClickListener couponclicklistener) {
        owner = couponclicklistener;
    }

    @Override
    public final void run() {
        // The intent's target class comes from the given string.
        Intent intent = new Intent(owner.owner.context, "jshoptakecoupon".getClass());
        intent.putExtra("couponId", owner.coupon.getCouponId());
        intent.putExtra("act", owner.coupon.getAct());
        intent.putExtra("couponJSON", owner.coupon.getRawJson());
        intent.putExtra("shopName", owner.coupon.getShopName());
        // Tags the source of the request as this chat.
        intent.putExtra("cp.s", "小冰");
        ((BaseActivity) owner.owner.context).startActivityInFrameWithNoNavigation(intent);
    }
}
