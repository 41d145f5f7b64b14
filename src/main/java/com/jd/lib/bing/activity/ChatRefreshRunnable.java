/*
 * Hands the chat activity's messages, reached through the owning ChatHandler, to MessageCard's
 * static setMessages.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.view.MessageCard;

final class ChatRefreshRunnable implements Runnable
{
	final ChatHandler owner;

	ChatRefreshRunnable(ChatHandler handler)
	{
		this.owner = handler;
	}

	@Override
	public final void run()
	{
		MessageCard.setMessages(this.owner.activity.messages);
	}
}
