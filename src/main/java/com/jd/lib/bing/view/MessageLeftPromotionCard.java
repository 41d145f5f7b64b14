/*
 * Left-side card showing a promotion banner. initView inflates the promotion layout into the
 * inherited bubble and widens it, and bind loads the promotion image. A tap through sendClickTrack
 * reports the click, logs an MTA event and opens the promotion URL in the web activity.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.SerializableContainer;
import com.jingdong.jdsdk.utils.URLParamMap;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jd.lib.bing.message.Promotion;

public final class MessageLeftPromotionCard extends MessageLeftCard
{
	public ImageView image;

	public MessageLeftPromotionCard(Context context, ChatMessageAdapter chatData)
	{
		super(context, chatData);

	}

	@Override
	protected final void initView()
	{
		super.initView();
		// Inflated against bubbleView for its layout params but attached only by addView below.
		// The bubble is widened to match parent so the banner spans the row.
		View wrap = LayoutInflater.from(context).inflate(R.layout.message_promotion, bubbleView, false);
		image = (ImageView)(wrap.findViewById(R.id.promotion_image));
		ViewGroup.LayoutParams vlp = bubbleView.getLayoutParams();
		vlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		bubbleView.setLayoutParams(vlp);
		bubbleView.addView(wrap);
	}

	@Override
	public final void bind()
	{
		super.bind();
		// Dereferences message and its promotion with no null checks, so setMessage must first
		// have supplied a message with a promotion.
		JDImageUtils.displayImage(message.getPromotion().getHdImgUrl(), image, imageOptions, new PromotionImageListener(this));
	}

	@Override
	protected final void sendClickTrack()
	{
		// super runs first so the shared tracking request is queued before navigation leaves for
		// the web page.
		super.sendClickTrack();
		JDMtaUtils.onClickWithPageId(context,
				"XiaobingChat_Activityid",
				context.getClass().getName(),
				message.getPromotion().getHdId(), "Xiaobing_ChatMain");
		Promotion promotion = message.getPromotion();
		Log.d("MessageLeftPromotionCard", "toPromotion");
		// open the promotion page in the web activity
		URLParamMap map = new URLParamMap();
		// The web activity is pointed at hdUrl through the "to" action in a serializable URL
		// parameter map.
		map.put("to", promotion.getHdUrl());
		SerializableContainer container = new SerializableContainer();
		container.setMap(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("urlParamMap", container);
		bundle.putString("urlAction", "to");
		DeepLinkCommonHelper.startActivityDirect(context, "webactivity", bundle);
	}
}
