/*
 * Redraws the chat list through the activity's adapter, when one exists, and then sets the
 * activity's ready flag to true.
 */
package com.jd.lib.bing.activity;

/**
 *  刷新消息列表的任务
 */
final class RefreshRunnable implements Runnable {

    /**
     *  内部类
     *  引用外部类的对象
     */
    final ChatHandler handler;

    RefreshRunnable(ChatHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.activity.adapter != null) {
            handler.activity.adapter.notifyDataSetChanged();
        }
        handler.activity.ready = true;
    }
}
