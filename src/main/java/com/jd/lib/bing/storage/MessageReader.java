package com.jd.lib.bing.storage;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.plugin.Plugin;

import java.util.List;

/**
 * 消息读取处理接口类
 */
interface MessageReader extends Plugin {
    /**
     *  获取消息对象的内容列表
     * @return List<MessageItem> 消息对象列表
     */
    public List<MessageItem> getMessages();
}
