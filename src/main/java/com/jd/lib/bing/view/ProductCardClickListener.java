package com.jd.lib.bing.view;

import android.view.View;

/**
 * Click handler for product cards. It currently does nothing.
 */
final class ProductCardClickListener implements View.OnClickListener
{

	final MessageLeftProductCard card;

	ProductCardClickListener(MessageLeftProductCard card2)
	{
		card = card2;
	}

	@Override
	public final void onClick(View v)
	{
	}

}
