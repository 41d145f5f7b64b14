/*
 * Base for left-side product cards. bindProduct fills image, name and price views from a
 * SkuDetail, and setLayoutClick wires a tap to send the click track and then open that SKU's
 * product detail page.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.message.SkuDetail;

import java.text.DecimalFormat;

public class MessageLeftProductCard extends MessageLeftCard
{


	public MessageLeftProductCard(Context ctx, ChatMessageAdapter chatData)
	{
		super(ctx, chatData);
	}

	@Override
	public void bind()
	{
		super.bind();
	}

	protected final void setLayoutClick(FrameLayout card, SkuDetail product)
	{
		card.setOnClickListener(new ProductCardClickListener(this, product));
	}

	protected final void bindProduct(ImageView image, TextView name, TextView price, SkuDetail product)
	{
		JDImageUtils.displayImage(product.getNewPath(), image, imageOptions);
		name.setText(product.getName());
		try
		{
			// Prices that parse print two decimals, so "12.5" becomes ¥12.50. A string that is not
			// a number is shown as given after ¥.
			double dprice = Double.parseDouble(product.getPrice());
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("0.00");
			price.setText("¥" + df.format(dprice));
		}
		catch (NumberFormatException e)
		{
			price.setText("¥" + product.getPrice());
		}
	}

	/**
	 * Opens product detail through a bundle carrying skuId. Any exception from the deeplink is
	 * printed and nothing else happens.
	 */
	protected final void openProduct(SkuDetail product)
	{
		Log.d("MessageLeftProductCard", "p = " + product.getSkuId());
		try {
			Bundle bundle = new Bundle();
			bundle.putString("skuId", product.getSkuId());
			DeeplinkProductDetailHelper.startProductDetail(context, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
