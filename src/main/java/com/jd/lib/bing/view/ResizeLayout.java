/*
 * A LinearLayout that reports every size change to one listener as the new and old height.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    private OnSizeChangedListener listener;

    public final void setListener(OnSizeChangedListener l) {
        listener = l;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        if (listener != null) {
            // Width-only changes still arrive, with equal heights; on the first layout oldh is 0,
            // so a first height of 800 reports onResize(800, 0).
            listener.onResize(h, oldh);
        }

    }

    public interface OnSizeChangedListener {
        void onResize(int height, int oldHeight);
    }

}
