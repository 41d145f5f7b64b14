package com.jd.lib.bing.plugin;

/** 基础模块 */
public interface BasePlugin extends Plugin{

}
