/*
 * Fronts message storage for callers by looking up the writer and reader plugins in the
 * PluginManager it was given and passing adds, reads and history trims to them. setServiceLocator
 * must run before any of these calls, since each one dereferences the stored manager.
 */
package com.jd.lib.bing.storage;

import android.content.Context;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.plugin.BasePlugin;
import com.jd.lib.bing.plugin.ChatPlugin;
import com.jd.lib.bing.plugin.PluginManager;
import com.jingdong.corelib.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理数据库的相关的处理逻辑
 */
public final class MessageManagerImpl implements BasePlugin, ServiceLocatorAware {

    /**
     *  插件管理者
     */
    private PluginManager serviceLocator = null;

    /**
     * 消息缓存列表
     */
    private List<MessageItem> cachedMessages = new ArrayList<MessageItem>();

    /**
     * 插件管理者
     * @param serviceLocator 在ServiceLocatorImpl 中设置
     */
    @Override
    public void setServiceLocator(PluginManager serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    @Override
    public void init(Context context) {
        Log.d("##########", "3636363636");
    }

    @Override
    public void release() {
    }

    public boolean addMessage(MessageItem item) {
        ChatPlugin writer = (ChatPlugin) this.serviceLocator
                .getPlugin(ChatPlugin.class);
        // A null item is refused with false and the writer is not called; otherwise the writer's
        // answer is returned.
        return item != null ? writer.accept(item) : false;
    }

    public List<MessageItem> getMessageList() {
        MessageReader reader = (MessageReader) this.serviceLocator
                .getPlugin(MessageReader.class);
        Log.d("MessageManagerImpl", "getMsgList");
        return reader.getMessages();
    }


    public void deleteHistory(int reserve, String userId) {
        ChatPlugin writer = (ChatPlugin) this.serviceLocator
                .getPlugin(ChatPlugin.class);

        // The writer registered under ChatPlugin does the trimming in its send method, keeping
        // reserve rows for userId.
        writer.send(reserve, userId);

    }

}
