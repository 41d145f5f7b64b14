/*
 * Holds one coupon's fields, which in this code are assigned only by parseCoupon from a JSON
 * object. Getters expose the fields, and rawJson keeps the full serialized source object.
 */
package com.jd.lib.bing.message;

import org.json.JSONObject;

/**
 * 优惠券
 */
public final class Coupon {

    private String act;

    /** 优惠券类型 */
    private int type;

    /** 優惠券折扣 */
    private double discount;

    /** 優惠券額度 */
    private double quota;

    /** 創建優惠券的商鋪编码 */
    private long venderId;

    /** 商铺名称 */
    private String shopName;

    /** 優惠券名稱 */
    private String name;

    /** 優惠券經营范围 */
    private boolean applicability;

    /** 優惠券數量 */
    private int quantity;

    /** 優惠券剩餘數量 */
    private int remain;

    /** 優惠券领取规则 */
    private int takeRule;

    /** 優惠券开始生效时间 */
    private String beginTime;

    /** 優惠券失效时间 */
    private String endTime;

    /** 優惠券编号 */
    private long couponId;

    /**
     * 原始JSON
     */
    private String rawJson;

    public final long getVenderId() {
        return venderId;
    }

    public final String getBeginTime() {
        return beginTime;
    }

    public final boolean isApplicability() {
        return applicability;
    }

    public final int getTakeRule() {
        return takeRule;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final int getType() {
        return type;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final int getRemain() {
        return remain;
    }

    public final String getName() {
        return name;
    }

    public final String getAct() {
        return act;
    }

    public final long getCouponId() {
        return couponId;
    }

    public final double getDiscount() {
        return discount;
    }

    public final double getQuota() {
        return quota;
    }

    public final String getShopName() {
        return shopName;
    }

    public final String getRawJson() {
        return rawJson;
    }

    /**
     * Returns null for null input. Otherwise it returns a coupon whose missing keys take org.json
     * defaults: 0 from optLong and optInt, NaN from optDouble for discount and quota, and "" from
     * optString. For example, {"couponId":7} gives couponId 7, name "" and quota NaN.
     */
    public static Coupon parseCoupon(JSONObject json) {
        Coupon coupon = null;

        if (null != json) {
            coupon = new Coupon();
            coupon.venderId = json.optLong("venderId");
            coupon.couponId = json.optLong("couponId");
            coupon.name = json.optString("name");
            coupon.type = json.optInt("type");
            coupon.discount = json.optDouble("discount");
            coupon.quota = json.optDouble("quota");
            coupon.beginTime = json.optString("beginTime");
            coupon.endTime = json.optString("endTime");
            coupon.takeRule = json.optInt("takeRule");
            coupon.remain = json.optInt("remain");
            // Unlike every other field, applicability defaults to true when the key is absent.
            coupon.applicability = json.optBoolean("applicability", true);
            coupon.act = json.optString("act");
            coupon.shopName = json.optString("shopName");
            // Serializes the whole input, including keys not copied into fields, so callers can
            // still read them from rawJson.
            coupon.rawJson = json.toString();

        }

        return coupon;
    }
}
