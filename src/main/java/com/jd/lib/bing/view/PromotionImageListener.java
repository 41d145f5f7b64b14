/*
 * Logs each load stage of a promotion banner when error logging is on. On completion it sets the
 * bitmap on the target view, which must be an ImageView.
 */
package com.jd.lib.bing.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.corelib.utils.Log;

final class PromotionImageListener implements JDImageLoadingListener
{

	final MessageLeftPromotionCard card;

	PromotionImageListener(MessageLeftPromotionCard card)
	{
		this.card = card;
	}

	public final void onLoadingStarted(String imageUri, View view)
	{
		if (Log.E)
		{
			Log.e("MessageLeftPromotionCard", "onLoadingStarted");
		}
	}

	public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason)
	{
		if (Log.E)
		{
			Log.e("MessageLeftPromotionCard", "onLoadingFailed");
		}
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (Log.E)
		{
			Log.e("MessageLeftPromotionCard", "onLoadingComplete");
		}
		((ImageView)view).setImageBitmap(loadedImage);
	}

	/**
	 * A cancelled load leaves the view as it is.
	 */
	public final void onLoadingCancelled(String imageUri, View view)
	{
	}
}
