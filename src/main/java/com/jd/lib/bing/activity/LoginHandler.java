/*
 * Handler for the entrance activity. Message 99 asks the login helper to run IntroLoginRunnable
 * with code 89, and that runnable opens the intro screen; every other message is ignored.
 */
package com.jd.lib.bing.activity;

import android.os.Handler;
import android.os.Message;

import com.jingdong.common.login.LoginUserHelper;

final class LoginHandler extends Handler
{
	final JDXBExtranceActivity activity;

	LoginHandler(JDXBExtranceActivity activity)
	{
	    this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
	    super.handleMessage(message);
	    switch (message.what)
	    {
		case 99:
		    LoginUserHelper.getInstance().executeLoginRunnable(activity, new IntroLoginRunnable(this), 89);
		    return;
	    }
	}
}
