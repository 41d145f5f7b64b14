/*
 * Left-side chat row that shows a shop card: logo, name, rating, promo and certified tags and a
 * sales count, all read from the message's ShopInfo. The constructor adds placeholder images to
 * the logo loading options, and initView inflates the card into the inherited bubble. bind sets
 * each part on every call and hides the parts with no data. isClickable returns false, and
 * sendClickTrack logs the shop id and opens the shop page with the shop's name and id in a bundle.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.entity.SourceEntity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.message.ShopInfo;

public final class ShopCardView extends MessageLeftCard {

    /**
     * The logo is cached in memory and on disk; the constructor adds the placeholder for an empty
     * URL, while loading and on failure.
     */
    private JDDisplayImageOptions shopLogoOptions = new JDDisplayImageOptions().cacheInMemory(true).cacheOnDisk(true);
    public TextView shopNameView;
    public ImageView shopImageView;
    public View ratingContainer;
    public RatingBar ratingBar;
    public TextView scoreView;
    public View tagContainer;
    public ImageView promoIcon;
    public ImageView certifiedIcon;
    public TextView salesView;

    public ShopCardView(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
        shopLogoOptions.showImageForEmptyUri(AppResources.DrawableRes.shopLogoPlaceholder);
        shopLogoOptions.showImageOnLoading(AppResources.DrawableRes.shopLogoPlaceholder);
        shopLogoOptions.showImageOnFail(AppResources.DrawableRes.shopLogoPlaceholder);
    }

    @Override
    protected final void initView() {
        super.initView();
        View contentView = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.messageLeftShopCard, bubbleView, false);
        shopNameView = (TextView) contentView.findViewById(AppResources.IdRes.shopName);
        shopImageView = (ImageView) contentView.findViewById(AppResources.IdRes.shopLogo);
        ratingContainer = contentView.findViewById(AppResources.IdRes.ratingContainer);
        ratingBar = (RatingBar) contentView.findViewById(AppResources.IdRes.ratingBar);
        scoreView = (TextView) contentView.findViewById(AppResources.IdRes.scoreText);
        tagContainer = contentView.findViewById(AppResources.IdRes.tagContainer);
        promoIcon = (ImageView) contentView.findViewById(AppResources.IdRes.promoIcon);
        certifiedIcon = (ImageView) contentView.findViewById(AppResources.IdRes.certifiedIcon);
        salesView = (TextView) contentView.findViewById(AppResources.IdRes.salesText);
        bubbleView.addView(contentView);
    }

    @Override
    public final void bind() {
        super.bind();
        // With an empty logo URL, any pending load is cancelled and the placeholder is set
        // directly, so no earlier logo can appear on this row.
        if (TextUtils.isEmpty(message.getShopDetail().getLogoUrl())) {
            JDImageUtils.cancelDisplayTask(shopImageView);
            shopImageView.setImageDrawable(context.getResources()
                    .getDrawable(AppResources.DrawableRes.shopLogoPlaceholder));
        } else {
            JDImageUtils.displayImage(message.getShopDetail().getLogoUrl(), shopImageView,
                    shopLogoOptions);
        }

        // Counts the tags shown, so the tag row is hidden when neither tag applies.
        int tagCount = 0;
        if (message.getShopDetail().getPromoCount() > 0) {
            tagCount++;
            promoIcon.setVisibility(View.VISIBLE);
        } else {
            promoIcon.setVisibility(View.GONE);
        }
        if (message.getShopDetail().isCertified()) {
            tagCount++;
            certifiedIcon.setVisibility(View.VISIBLE);
        } else {
            certifiedIcon.setVisibility(View.GONE);
        }

        tagContainer.setVisibility(tagCount > 0 ? View.VISIBLE : View.GONE);
        String score = message.getShopDetail().getScore();
        if (TextUtils.isEmpty(score)) {
            ratingContainer.setVisibility(View.GONE);
        } else {
            ratingContainer.setVisibility(View.VISIBLE);

            // The score is parsed and halved for the bar, e.g. "9.6" gives 4.8. A score that does
            // not parse as a number throws here.
            ratingBar.setRating((float) (Double.valueOf(score) / 2));
            String prefix = context.getResources().getString(
                    AppResources.StringRes.scorePrefix);
            SpannableStringBuilder scoreSb = null;
            // Keeps at most three characters, truncating rather than rounding: "9.67" shows as
            // "9.6", and "10" shows whole.
            if (score.length() >= 3) {
                scoreSb = new SpannableStringBuilder(prefix
                        + score.substring(0, 3));
            } else {
                scoreSb = new SpannableStringBuilder(prefix + score);
            }
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(context
                    .getResources().getColor(AppResources.ColorRes.scoreHighlight));
            // The highlight runs from index 4 to the end, so it covers exactly the score only when
            // the prefix is four characters long. Combined text shorter than 4 characters would
            // make setSpan throw.
            scoreSb.setSpan(highlightSpan, 4, scoreSb.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreView.setText(scoreSb);
        }

        long salesCount = message.getShopDetail().getSalesCount();
        String salesDesc = null;
        // Counts of 10000 or more are shown in ten-thousands with one decimal. Example: 123456 /
        // 1000 = 123.456, rounded to 123, then / 10.0 gives 12.3 and "12.3". 9999 takes the else
        // branch and shows "9999".
        if (salesCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            String salesCountStr = df
                    .format(Math.round((float) salesCount / 1000) / 10.0);
            salesDesc = String.format(
                    context.getResources().getString(
                            AppResources.StringRes.salesCountTenThousand), salesCountStr);
        } else {
            String salesCountStr = String.valueOf(salesCount);
            salesDesc = String.format(
                    context.getResources().getString(
                            AppResources.StringRes.salesCount), salesCountStr);
        }
        salesView.setText(salesDesc);
        shopNameView.setText(message.getShopDetail().getShopName());
    }

    @Override
    protected final boolean isClickable() {
        return false;
    }

    @Override
    protected final void sendClickTrack() {
        super.sendClickTrack();
        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_Shopid", context
                .getClass().getName(), message.getShopDetail().getShopId(),
                "Xiaobing_ChatMain");

        ShopInfo shopInfo = message.getShopDetail();
        Log.d("MessageLeftShopCard", "toShopDetail");
        // The bundle carries the name and id. The brand JSON copies them, with the name only when
        // it is non-empty, and is stored under "brand.json" before the shop page opens.
        JSONObject brand = new JSONObject();
        final Bundle bundle = new Bundle();
        bundle.putString("shopname", shopInfo.getShopName());
        bundle.putString("shopId", shopInfo.getShopId());
        try {
            if (!TextUtils.isEmpty(shopInfo.getShopName())) {
                brand.put("shopname", bundle.getString("shopname"));
            }
            brand.put("shopId", bundle.getString("shopId"));
            bundle.putString("brand.json", brand.toString());
            SourceEntity.getOpenAppSourceEntity(bundle);
            DeepLinkCommonHelper.startShopActivity(context, bundle, true);

        } catch (final JSONException e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }
}
