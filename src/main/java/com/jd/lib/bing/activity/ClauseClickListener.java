/*
 * Click handler for the clause button that ShowClauseRunnable reveals on the intro screen. It
 * reports a clause click event, then opens the web activity through a deep link, passing the
 * notice page's address in the url extra.
 */
package com.jd.lib.bing.activity;

import android.os.Bundle;
import android.view.View;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class ClauseClickListener
implements View.OnClickListener
{
	final ShowClauseRunnable runnable;

	ClauseClickListener(ShowClauseRunnable paramShowClauseRunnable)
	{
		this.runnable = paramShowClauseRunnable;
	}

	@Override
	public final void onClick(View paramView)
	{
		JDMtaUtils.sendCommonData(this.runnable.handler.activity.getBaseContext(), "Xiaobing_clause", "", "", this.runnable.handler.activity,"", "webactivity".getClass(), "");
		Bundle extras = new Bundle();
		extras.putString("url", "http://notice.example/html/notice.html");
		DeepLinkCommonHelper.startActivityDirect(this.runnable.handler.activity, "webactivity", extras);
	}
}
