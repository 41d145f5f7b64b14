/*
 * Shows up to three products from a message's detail list inside the bubble of the left product
 * card it extends. initView builds the extra layout, inflating it into the inherited bubbleView
 * and caching each frame, image, title and price view in fields. bind then fills those fields from
 * the message. bind relies on initView having run first, since it uses the cached views directly.
 * Which frames are filled depends only on how many details the message holds.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jd.lib.bing.message.SkuDetail;
import com.jingdong.corelib.utils.Log;

/**
 * 左侧消息商品卡片，展示两个或三个商品
 */
public final class MessageLeftProductCard2 extends MessageLeftProductCard {

    /**
     * Frame n holds image n, title n and price n, and the three sets are filled in the same order
     * as the first three details.
     */
    public FrameLayout productFrame1;
    public FrameLayout productFrame2;
    public FrameLayout productFrame3;
    public ImageView productImage1;
    public ImageView productImage2;
    public ImageView productImage3;
    public TextView productTitle1;
    public TextView productTitle2;
    public TextView productTitle3;

    public TextView productPrice1;
    public TextView productPrice2;
    public TextView productPrice3;

    public MessageLeftProductCard2(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        super.initView();
        // Passing bubbleView with attachToRoot false gives the inflated root layout params from
        // bubbleView without adding it, so the addView below adds it exactly once.
        View view = LayoutInflater.from(context).inflate(LayoutRes.messageLeftProductCard2, bubbleView, false);

        productFrame1 = view.findViewById(IdRes.productFrame1);
        productFrame2 = view.findViewById(IdRes.productFrame2);
        productFrame3 = view.findViewById(IdRes.productFrame3);

        productImage1 = view.findViewById(IdRes.productImage1);
        productImage2 = view.findViewById(IdRes.productImage2);
        productImage3 = view.findViewById(IdRes.productImage3);

        productTitle1 = view.findViewById(IdRes.productTitle1);
        productTitle2 = view.findViewById(IdRes.productTitle2);
        productTitle3 = view.findViewById(IdRes.productTitle3);

        productPrice1 = view.findViewById(IdRes.productPrice1);
        productPrice2 = view.findViewById(IdRes.productPrice2);
        productPrice3 = view.findViewById(IdRes.productPrice3);

        bubbleView.addView(view);
    }

    @Override
    public final void bind() {
        super.bind();

        if (message == null) {
            Log.d("MessageLeftProductCard", " item is null and return");
            return;
        }

        // This assumes getDetails() is non-null whenever the message is.
        int size = message.getDetails().size();
        SkuDetail sku1;
        SkuDetail sku2;
        SkuDetail sku3;
        // With more than three details only the first three are shown. Frame 3 is made visible
        // here because an earlier two-item bind of this card hides it.
        if (size >= 3) {
            sku1 = message.getDetails().get(0);
            sku2 = message.getDetails().get(1);
            sku3 = message.getDetails().get(2);

            setLayoutClick(productFrame1, sku1);
            setLayoutClick(productFrame2, sku2);
            setLayoutClick(productFrame3, sku3);
            productFrame3.setVisibility(View.VISIBLE);
            bindProduct(productImage1, productTitle1, productPrice1, sku1);
            bindProduct(productImage2, productTitle2, productPrice2, sku2);
            bindProduct(productImage3, productTitle3, productPrice3, sku3);

        } else if (size == 2) {
            sku1 = message.getDetails().get(0);
            sku2 = message.getDetails().get(1);
            setLayoutClick(productFrame1, sku1);
            setLayoutClick(productFrame2, sku2);
            productFrame3.setVisibility(View.GONE);
            bindProduct(productImage1, productTitle1, productPrice1, sku1);
            bindProduct(productImage2, productTitle2, productPrice2, sku2);
        }
    }
}
