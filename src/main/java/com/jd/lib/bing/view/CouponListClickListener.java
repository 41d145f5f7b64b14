/*
 * Handles a tap on the more icon. It copies every coupon of the message into a JshopCoupon list
 * and opens the coupon list screen with that list under the key coupon_list.
 */
package com.jd.lib.bing.view;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.bing.JshopCoupon;
import com.jd.lib.bing.message.Coupon;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.List;

final class CouponListClickListener implements View.OnClickListener {

    final CouponMessageCard owner;
    /**
     * Raw list taken from message.getCoupons(); onClick casts each element to Coupon.
     */
    final List coupons;

    CouponListClickListener(CouponMessageCard couponmessagecard, List list) {
        owner = couponmessagecard;
        coupons = list;
    }

    @Override
    public final void onClick(View view) {
        JDMtaUtils.onClick(owner.context, "XiaobingChat_Coupon", owner.context.getClass().getName());
        ArrayList couponList = new ArrayList();
        JshopCoupon coupon;

        for (Object obj : coupons){
            Coupon iter = (Coupon) obj;
            // A fresh JshopCoupon is made per coupon. Setter names do not follow the getter names
            // (getCouponId feeds setValidTime, getVenderId feeds setCouponId), so keep each pair
            // as written.
            coupon = new JshopCoupon();
            coupon.setTitle(iter.getName());
            coupon.setUrl(iter.getAct());
            coupon.setUsed(iter.isApplicability());
            coupon.setSubtitle(iter.getBeginTime());
            coupon.setDescription(iter.getEndTime());
            coupon.setValidTime(iter.getCouponId());
            // Discount and quota are cast to int, which drops any fraction.
            coupon.setMinAmount((int) iter.getDiscount());
            coupon.setStatus((int) iter.getQuota());
            coupon.setLimit(iter.getRemain());
            coupon.setUseRange(iter.getTakeRule());
            coupon.setType(iter.getType());
            coupon.setAmount(iter.getQuantity());
            coupon.setCouponId(iter.getVenderId());
            coupon.setCode(iter.getRawJson());
            couponList.add(coupon);
        }

        // An empty coupons list still opens the screen, with an empty list.
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("coupon_list", couponList);
        DeepLinkCommonHelper.startActivityDirect(owner.context, "jshopcouponslist", extras);
    }
}
