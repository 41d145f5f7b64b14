/*
 * Plugin contract for chat: sends typed content and filters MessageItems it accepts.
 */
package com.jd.lib.bing.plugin;

import com.jd.lib.bing.message.MessageItem;

public interface ChatPlugin extends Plugin{
	/** 发送消息 */
	void send(int msgType, String content);
	/** 是否支持该类消息 */
	boolean accept(MessageItem message);
}
