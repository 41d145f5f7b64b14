/*
 * A ListView that records the most recently constructed instance in a static field for lookup
 * through getInstance. It also lets an outside OnTouchListener intercept touches. Each constructor
 * overwrites the field, and it keeps the view and its Context reachable until clearInstance sets
 * it to null.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MessageListView extends ListView {

    private View.OnTouchListener touchListener;
    private static MessageListView instance = null;

    public MessageListView(Context context) {
        super(context);
        instance = this;
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        instance = this;
    }

    public static MessageListView getInstance() {
        return instance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final void setTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is asked first and, when it returns true, the ListView's own intercept
        // logic is not called; otherwise the ListView decides as usual.
        return (touchListener != null && touchListener.onTouch(this, ev)) || super.onInterceptTouchEvent(ev);
    }

    public static void clearInstance() {
        instance = null;
    }

}
