package com.jd.lib.bing.view;

import android.content.Intent;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * Builds the take-coupon extras from the clicked coupon and opens the host's take-coupon screen
 * by name.
 */
final class TakeCouponTask implements Runnable {

    final CouponClickListener owner;

    TakeCouponTask(CouponClickListener couponclicklistener) {
        owner = couponclicklistener;
    }

    @Override
    public final void run() {
        // The intent only carries the extras; the screen is named when it is opened below.
        Intent intent = new Intent();
        intent.putExtra("couponId", owner.coupon.getCouponId());
        intent.putExtra("act", owner.coupon.getAct());
        intent.putExtra("couponJSON", owner.coupon.getRawJson());
        intent.putExtra("shopName", owner.coupon.getShopName());
        // Tags the source of the request as this chat.
        intent.putExtra("cp.s", "小冰");
        DeepLinkCommonHelper.startActivityDirect(owner.owner.context, "jshoptakecoupon", intent.getExtras());
    }
}
