/*
 * A FrameLayout whose interception of child touch events is decided by an outside OnTouchListener
 * set through setTouchListener; with no listener set, nothing is intercepted.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class InterceptWrapperView extends FrameLayout {

    private View.OnTouchListener touchListener;

    public InterceptWrapperView(Context context) {
        super(context);
    }

    public InterceptWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the children and routes it to
        // this view's onTouchEvent, as the platform's touch dispatch does.
        return touchListener != null && touchListener.onTouch(this, ev);
    }

}
