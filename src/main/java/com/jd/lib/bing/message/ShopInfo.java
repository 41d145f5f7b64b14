/*
 * Holds one shop from a message feed. The constructor reads every field once from a JSON object
 * and the getters only return them; there is no setter, so a ShopInfo does not change after it is
 * built.
 */
package com.jd.lib.bing.message;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

/**
 * 消息流中的店铺
 */
public final class ShopInfo {

    /**店铺id*/
    private String shopId;
    /**店铺名称*/
    private String shopName;
    /**店铺logo路径*/
    private String logoUrl;
    /**店铺评分*/
    private String score;
    /**促销数量*/
    private int promoCount;
    /**是否认证*/
    private boolean certified;
    /**销量*/
    private long salesCount;

    /**
     * A null object leaves every field empty, which parseMessages treats as invalid.
     */
    public ShopInfo(JSONObjectProxy json) {

        // When json is null the Java defaults stay: the four strings are null, promoCount and
        // salesCount are 0, and certified is false.
        if (null != json) {
            this.shopId = json.getStringOrNull("shopId");
            this.shopName = json.getStringOrNull("shopName");
            this.logoUrl = json.getStringOrNull("logoUrl");
            this.score = json.getStringOrNull("score");
            this.promoCount = json.optInt("promoCount");
            this.certified = json.optBoolean("certified");
            // salesCount is read as a long, wider than promoCount's int.
            this.salesCount = json.optLong("salesCount");
        }
    }

    public final String getShopId() {
        return shopId;
    }

    public final String getShopName() {
        return shopName;
    }

    public final String getLogoUrl() {
        return logoUrl;
    }

    public final String getScore() {
        return score;
    }

    public final int getPromoCount() {
        return promoCount;
    }

    public final boolean isCertified() {
        return certified;
    }

    public final long getSalesCount() {
        return salesCount;
    }
}
