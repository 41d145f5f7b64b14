/*
 * Parcelable coupon record. Setters fill the fields, and writeToParcel writes them in a fixed
 * order that the private Parcel constructor reads back in the same order. Boxed numbers and the
 * Boolean go through writeValue and readValue, so nulls survive the round trip; strings use
 * writeString and readString.
 */
package com.jd.lib.bing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券实体
 */
public class JshopCoupon implements Parcelable {

    /**
     * 优惠券id
     */
    private Long couponId;

    /**
     * 有效期
     */
    private Long validTime;

    /**
     * 标题
     */
    private String title;

    /**
     * 折扣类型
     */
    private Integer type;

    /**
     * 优惠券面额
     */
    private Integer amount;

    /**
     * 最低金额
     */
    private Integer minAmount;

    /**
     * 优惠券状态
     */
    private Integer status;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 描述
     */
    private String description;

    /**
     * 使用范围
     */
    private Integer useRange;

    /**
     * 限制条件
     */
    private Integer limit;

    /**
     * 是否使用过
     */
    private Boolean used;

    /**
     * 跳转链接
     */
    private String url;

    /**
     * 优惠券编码
     */
    private String code;

    /**
     * 备注
     */
    private String remark;

    /**
     * The flag byte is ignored; this package-visible constructor lets same-package code reach the
     * private Parcel reader.
     */
    JshopCoupon(Parcel in, byte flag) {
        this(in);
    }

    /**
     * Setters store the boxed value as given, so a null is kept and is later written to the parcel
     * as null.
     */
    public final void setCouponId(Long couponId) {
        this.couponId = couponId;
    }
    public final void setValidTime(Long validTime) {
        this.validTime = validTime;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setType(Integer type) {
        this.type = type;
    }
    public final void setAmount(Integer amount) {
        this.amount = amount;
    }
    public final void setMinAmount(Integer minAmount) {
        this.minAmount = minAmount;
    }
    public final void setStatus(Integer status) {
        this.status = status;
    }
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public final void setDescription(String description) {
        this.description = description;
    }
    public final void setUseRange(Integer useRange) {
        this.useRange = useRange;
    }
    public final void setUsed(Boolean used) {
        this.used = used;
    }
    public final void setLimit(Integer limit) {
        this.limit = limit;
    }
    public final void setUrl(String url) {
        this.url = url;
    }
    public final void setCode(String code) {
        this.code = code;
    }
    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the reading constructor exactly; adding, removing or moving a
        // field on one side only shifts every later read. writeValue tags each value with its
        // type, which lets a null Long, Integer or Boolean round-trip.
        dest.writeValue(couponId);
        dest.writeValue(validTime);
        dest.writeString(title);
        dest.writeValue(type);
        dest.writeValue(amount);
        dest.writeValue(minAmount);
        dest.writeValue(status);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeValue(useRange);
        dest.writeValue(limit);
        dest.writeValue(used);
        dest.writeString(url);
        dest.writeString(code);
        dest.writeString(remark);
    }

    /**
     * The Android framework looks up this public static CREATOR field when it rebuilds coupons
     * from a parcel.
     */
    public static final Parcelable.Creator<JshopCoupon> CREATOR = new CouponCreator();

    private JshopCoupon(Parcel in) {
        // Reads follow the write order, and each readValue result is cast back to its boxed type.
        // A parcel written in another field order would fail these casts.
        this.couponId = (Long) in.readValue(Long.class.getClassLoader());
        this.validTime = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.amount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minAmount =  (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subtitle = in.readString();
        this.description = in.readString();
        this.useRange = (Integer) in.readValue(Integer.class.getClassLoader());
        this.limit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.used = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.url = in.readString();
        this.code = in.readString();
        this.remark = in.readString();
    }

    /**
     * Leaves every field null until a setter runs.
     */
    public JshopCoupon() {
        super();
    }
}
