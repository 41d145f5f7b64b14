/*
 * Left-side chat row that shows a product card with the image, title and price of the message's
 * first SKU detail. initView inflates the card into the inherited bubble and stretches the bubble
 * to full width. bind fills the views through the inherited bindProduct. A tap logs a click with
 * the SKU id and opens that product through openProduct.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.message.SkuDetail;

public final class ProductCardView extends MessageLeftProductCard {

    public ImageView productImage;
    public TextView productTitle;
    public TextView productPrice;

    public ProductCardView(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        super.initView();
        View itemView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.messageLeftProductCard,
                bubbleView, false);
        productImage = (ImageView) itemView.findViewById(AppResources.IdRes.productImage);
        productTitle = (TextView) itemView
                .findViewById(AppResources.IdRes.productTitle);
        productPrice = (TextView) itemView
                .findViewById(AppResources.IdRes.productPrice);
        // The bubble is set to MATCH_PARENT, so the card spans the row instead of wrapping its
        // content.
        ViewGroup.LayoutParams lp = bubbleView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bubbleView.setLayoutParams(lp);
        bubbleView.addView(itemView);
    }

    @Override
    protected final void sendClickTrack() {
        super.sendClickTrack();
        // Only the first detail is used, so an empty details list would throw here.
        SkuDetail sku = message.getDetails().get(0);
        JDMtaUtils.sendCommonData(context, "XiaobingChat_Productid",
                sku.getSkuId(), "", context, "", "ProductDetailActivity", sku.getSkuId(),
                "Xiaobing_ChatMain", "");
        openProduct(sku);
    }

    @Override
    public final void bind() {
        super.bind();
        // With no message there is nothing to fill, and the product views keep whatever they
        // showed before.
        if (message == null) {
            Log.d("MessageLeftProductCard", " item is null and return");
            return;
        }
        bindProduct(productImage, productTitle, productPrice, message.getDetails().get(0));
    }
}
