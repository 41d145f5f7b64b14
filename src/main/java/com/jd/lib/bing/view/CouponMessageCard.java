/*
 * Renders a coupon message as an incoming bubble. Only the first coupon is drawn as a ticket, and
 * its title, amount, colors and lock depend on its type and on whether it is applicable; a more
 * icon appears when there are several coupons. initView builds the views once and bind fills them
 * for each message, so each branch sets the visibility, background and text it relies on for
 * reused cards. Taps go to CouponClickListener for the first coupon and to CouponListClickListener
 * for the whole list, while long presses on either open the action popup.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jd.lib.bing.message.Coupon;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.List;

public final class CouponMessageCard extends MessageLeftCard {

    public LinearLayout couponLayout;
    public TextView titleText;
    public TextView conditionText;
    public TextView typeText;
    public TextView amountText;
    public TextView tagText;
    public ImageView lockIcon;
    public ImageView moreIcon;

    public CouponMessageCard(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        super.initView();

        // Inflated without attaching, so it can be added to bubbleView at the end of initView,
        // after its children are looked up.
        final View coupon = LayoutInflater.from(context).inflate(R.layout.message_coupon, bubbleView, false);
        couponLayout = (LinearLayout) coupon.findViewById(R.id.coupon_layout);
        titleText = (TextView) coupon.findViewById(R.id.coupon_title);
        conditionText = (TextView) coupon.findViewById(R.id.coupon_condition);
        amountText = (TextView) coupon.findViewById(R.id.coupon_amount);
        tagText = (TextView) coupon.findViewById(R.id.coupon_tag);
        typeText = (TextView) coupon.findViewById(R.id.coupon_type);
        lockIcon = (ImageView) coupon.findViewById(R.id.coupon_lock);
        moreIcon = (ImageView) coupon.findViewById(R.id.coupon_more);
        // The long-press listeners do not depend on the message, so they are set once here. The
        // click listeners are set in bind because they carry the current coupons.
        couponLayout.setOnLongClickListener(new CouponLongClickListener(this));
        moreIcon.setOnLongClickListener(new CouponImageLongClickListener(this));
        bubbleView.addView(coupon);
    }

    @Override
    public final void bind() {
        super.bind();

        final List<Coupon> coupons = message.getCoupons();

        // A null or empty list hides the whole card.
        if (coupons != null && coupons.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            final int paddingLeft = DPIUtil.dip2px(10F);
            final int paddingRight = DPIUtil.dip2px(6F);
            final int paddingVertical = DPIUtil.dip2px(6F);

            // With several coupons the parent gets no right padding and the more icon is shown.
            // With one coupon it gets 6dp of right padding and the icon is set to GONE.
            if (coupons.size() > 1) {
                ((ViewGroup)couponLayout.getParent()).setPadding(paddingLeft, paddingVertical, 0, paddingVertical);
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup)couponLayout.getParent()).setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
                moreIcon.setVisibility(View.GONE);
            }

            // The remaining coupons are reachable only through the more icon.
            final Coupon firstCoupon = coupons.get(0);

            // Types 0 and 1 show the shop name, discount and quota, so discount 50 and quota 199
            // give the amount 50 and the condition 满199元可用. Any other type gets fixed texts and a
            // smaller 15sp amount.
            if (firstCoupon.getType() == 0 || firstCoupon.getType() == 1) {
                titleText.setText(firstCoupon.getShopName());
                amountText.setText(String.valueOf((int) firstCoupon.getDiscount()));
                amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30F);
                conditionText.setText("满" + String.valueOf((int) firstCoupon.getQuota()) + "元可用");
            } else {
                titleText.setText("除偏远地区、极速达");
                amountText.setText("可抵扣运费");
                amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                conditionText.setText("京东发货商品");
            }

            // Each type has its own label, background and color. A coupon that is not applicable
            // gets the shared disabled background, grey text and the lock icon instead.
            if (firstCoupon.getType() == 0) {
                typeText.setText("京券");
                // Visibility is set in every branch because a reused card may have hidden the tag
                // for an earlier coupon of another type.
                tagText.setVisibility(View.VISIBLE);

                if (firstCoupon.isApplicability()) {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_jing);
                    lockIcon.setVisibility(View.GONE);

                    tagText.setTextColor(Color.parseColor("#ee7a77"));
                    amountText.setTextColor(Color.parseColor("#ee7a77"));
                } else {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_disabled);
                    lockIcon.setVisibility(View.VISIBLE);

                    tagText.setTextColor(Color.parseColor("#bfbfbf"));
                    amountText.setTextColor(Color.parseColor("#bfbfbf"));
                }
            } else if (firstCoupon.getType() == 1) {
                typeText.setText("东券");
                tagText.setVisibility(View.VISIBLE);

                if (firstCoupon.isApplicability()) {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_dong);
                    lockIcon.setVisibility(View.GONE);

                    tagText.setTextColor(Color.parseColor("#47b0da"));
                    amountText.setTextColor(Color.parseColor("#47b0da"));
                } else {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_disabled);
                    lockIcon.setVisibility(View.VISIBLE);

                    tagText.setTextColor(Color.parseColor("#bfbfbf"));
                    amountText.setTextColor(Color.parseColor("#bfbfbf"));
                }
            } else {
                typeText.setText("免运费券");
                // The other types hide the tag, so its color is left unchanged.
                tagText.setVisibility(View.GONE);
                if (firstCoupon.isApplicability()) {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_freight);
                    lockIcon.setVisibility(View.GONE);

                    amountText.setTextColor(Color.parseColor("#4bbe97"));
                } else {
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg_disabled);
                    lockIcon.setVisibility(View.VISIBLE);

                    amountText.setTextColor(Color.parseColor("#bfbfbf"));
                }
            }

            // New listeners are made on each bind, so a tap acts on this message's coupons rather
            // than those of the card's earlier message.
            couponLayout.setOnClickListener(new CouponClickListener(this, firstCoupon));
            moreIcon.setOnClickListener(new CouponListClickListener(this, coupons));
        } else {
            // The view is hidden here and shown again above when a reused card gets coupons.
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * LeftCardTouchListener returns this value from onTouch for this card's bubble.
     */
    @Override
    protected final boolean isClickable() {
        return false;
    }
}
