package com.jd.lib.bing.view;

import android.view.View;

import com.jd.lib.bing.message.SkuDetail;

/**
 * Click handler for a product slot: reports the tap and opens that slot's product.
 */
final class ProductCardClickListener implements View.OnClickListener
{

	final MessageLeftProductCard card;

	final SkuDetail product;

	ProductCardClickListener(MessageLeftProductCard card, SkuDetail sku)
	{
		this.card = card;
		product = sku;
	}

	@Override
	public final void onClick(View v)
	{
		card.sendClickTrack();
		card.openProduct(product);
	}

}
