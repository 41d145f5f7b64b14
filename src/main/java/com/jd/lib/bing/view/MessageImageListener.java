package com.jd.lib.bing.view;

import android.graphics.Bitmap;
import android.view.View;

import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

/**
 * Image listener of a card: once an image has loaded, the list is scrolled to its end.
 */
final class MessageImageListener implements JDImageLoadingListener
{

	final MessageCard owner;

	MessageImageListener(MessageCard card)
	{
		owner = card;
	}

	public final void onLoadingStarted(String imageUri, View view)
	{
	}

	public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason)
	{
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// The scroll is posted to the card's handler so it runs after the bitmap is in place.
		// Failed or cancelled loads never scroll.
		owner.handler.post(new ScrollToBottomTask(this));
	}

	public final void onLoadingCancelled(String imageUri, View view)
	{
	}
}
