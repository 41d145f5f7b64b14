/*
 * Abstract base that stores a title fixed at construction and leaves perform to subclasses.
 */
package com.jd.lib.bing.message;

public abstract class BaseItem {
    /**标题*/
    private String title;

    public BaseItem(final String title) {
        this.title = title;
    }

    /** 具体执行哪些操作*/
    public abstract void perform();

    public final String getTitle() {
        return this.title;
    }
}
