/*
 * Handles a tap on the first coupon. It always records the click, and only for a coupon marked
 * applicable does it record the coupon event and hand TakeCouponTask to the login helper.
 */
package com.jd.lib.bing.view;

import android.view.View;

import com.jd.lib.bing.message.Coupon;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class CouponClickListener implements View.OnClickListener {

    final CouponMessageCard owner;
    final Coupon coupon;

    CouponClickListener(CouponMessageCard couponmessagecard, Coupon coupon) {
        owner = couponmessagecard;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View view) {
        owner.sendClickTrack();

        if (coupon.isApplicability()) {
            JDMtaUtils.onClick(owner.context, "XiaobingChat_Coupon", owner.context.getClass().getName());
            // The card context must be a BaseActivity here, or the cast throws.
            LoginUserHelper.getInstance().executeLoginRunnable((BaseActivity)owner.context, new TakeCouponTask(this));
        }
    }
}
