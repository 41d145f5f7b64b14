/*
 * Drives the intro screen through two message codes sent to the activity's handler. Message 65
 * requests the profile unless the activity is destroyed. Message 64 is a self-repeating step: each
 * run shows one more intro item with a scaling icon and resends 64 a second later. Once no items
 * are left, it keeps resending every second until phoneNumber is set, which ProfileListener does
 * for state 005. It then schedules the clause and take-me buttons and, for a non-empty number, the
 * mobile line and the other-phones button.
 */
package com.jd.lib.bing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.StringRes;
import com.jingdong.corelib.utils.Log;

final class IntroHandler extends Handler
{
	final JDXBIntroActivity activity;

	IntroHandler(JDXBIntroActivity activity)
	{
	    this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// The scale grows from 0 to 1 around the view's centre over 800 ms.
		Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(800L);
		if (JDXBIntroActivity.debugEnabled)
	 		Log.e("JDXBIntroActivity", "hanlde: " + message.what);
		switch (message.what)
		{
		    case 65:
		    {
		      	// A 65 that arrives after destruction is dropped instead of starting a profile
		      	// request.
		      	if (this.activity.destroyed)
		      	{
			        Log.d("JDXBIntroActivity", "isDestroy = " + this.activity.destroyed + "  return!");
			        return;
		      	}
		      	this.activity.requestProfile();
		      	return;
		    }
		    case 64:
		    {
		      	// reveals one intro item per second, then the mobile line and buttons
		      	if (this.activity.itemsLeft > 0)
		      	{
			        // itemsLeft is decremented before it is used as an index, so items are shown
			        // from the last index down to 0. With 3 items, indexes 2, 1 and 0 are shown.
			        this.activity.itemsLeft--;
			        // buttonResIds and titleResIds are read at the same index, so both need at
			        // least as many entries as the starting itemsLeft.
			        View itemView = this.activity.findViewById(this.activity.buttonResIds[this.activity.itemsLeft]);
			        itemView.setVisibility(View.VISIBLE);
			        ((TextView)itemView.findViewById(IdRes.itemText)).setText(this.activity.titleResIds[this.activity.itemsLeft]);
			        itemView.findViewById(IdRes.itemIcon).startAnimation(scaleAnimation);
			        this.activity.handler.sendEmptyMessageDelayed(64, 1000L);
			        return;
		      	}
		      	// Null means no number has been stored yet, so the step polls again at the bottom;
		      	// an empty number still gets the buttons but skips the mobile line.
		      	if (this.activity.phoneNumber != null)
		      	{
			        // The clause and take-me buttons appear 900 ms later whatever the number
			        // holds, and the polling stops here because 64 is not resent.
			        postDelayed(new ShowClauseRunnable(this), 900L);
			        if (!TextUtils.isEmpty(this.activity.phoneNumber))
			        {
			          	View mobileView = this.activity.findViewById(IdRes.mobileItem);
			          	mobileView.setVisibility(View.VISIBLE);
			          	TextView mobileText = (TextView)mobileView.findViewById(IdRes.itemText);
			          	mobileText.setText(String.format(this.activity.getResources().getString(StringRes.mobileFormat), this.activity.phoneNumber));
			          	mobileText.startAnimation(scaleAnimation);
			          	postDelayed(new ShowPhonesRunnable(this), 900L);
			        }
		        	return;
		      	}
		      	this.activity.handler.sendEmptyMessageDelayed(64, 1000L);
		      	return;
		    }
		}
	}
}
