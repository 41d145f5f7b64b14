/*
 * Registers one reader, one writer and one manager plugin under their interface classes at
 * construction, and hands itself to each plugin that implements ServiceLocatorAware. Lookups are
 * by the exact interface class. init and releaseAll pass through to every plugin in the map's
 * iteration order.
 */
package com.jd.lib.bing.storage;

import android.content.Context;

import com.jd.lib.bing.plugin.BasePlugin;
import com.jd.lib.bing.plugin.ChatPlugin;
import com.jd.lib.bing.plugin.Plugin;
import com.jd.lib.bing.plugin.PluginManager;

import java.util.Hashtable;
import java.util.Map;

/**
 * 服务定位器,为业务组件提供对象获取和初始化。
 */
public final class ServiceLocatorImpl implements PluginManager {

    /**
     * A Hashtable synchronizes each call and rejects null keys and values, so getPlugin with null
     * throws.
     */
    private Map<Class<? extends Plugin>, Plugin> services =
            new Hashtable<Class<? extends Plugin>, Plugin>();

    /**
     * 构造ServiceLocatorImpl(构造方法)
     */
    public ServiceLocatorImpl() {
        services.put(MessageReader.class, new MessageReaderImpl());

        services.put(ChatPlugin.class, new MessageWriterImpl());

        // msg manager
        services.put(BasePlugin.class, new MessageManagerImpl());

        // register client
        for (Plugin service : services.values()) {
            if (service instanceof ServiceLocatorAware) {
                ((ServiceLocatorAware) service).setServiceLocator(this);
            }
        }
    }

    /**
     * 获取插件结果
     *
     * @param clazz 插件接口类型
     * @return 插件实例
     */
    @Override
    public Plugin getPlugin(Class<? extends Plugin> clazz) {
        // A class that is not registered, such as an implementation class instead of its
        // interface, returns null.
        return services.get(clazz);
    }

    /**
     * 初始化逻辑
     *
     * @param context the current application Context
     */
    @Override
    public void init(Context context) {
        for (Plugin service : services.values()) {
            service.init(context);
        }
    }

    /**
     * 依次调用各插件的release方法
     */
    @Override
    public void releaseAll() {
        for (Plugin service : services.values()) {
            service.release();
        }
    }
}
