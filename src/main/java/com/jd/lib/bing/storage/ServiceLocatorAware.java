package com.jd.lib.bing.storage;

import com.jd.lib.bing.plugin.PluginManager;

/**
 *对象感知接口,实现这一接口的类，可以访问serviceLocator的数据提供者
 */
interface ServiceLocatorAware {
    /**
     * 服务提供者设置
     * @param serviceLocator 服务提供者
     */
    public void setServiceLocator(PluginManager serviceLocator);
}
