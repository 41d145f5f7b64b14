/*
 * Touch listener on the input field that closes an open sub-menu on touch. When it does so, it
 * consumes that touch.
 */
package com.jd.lib.bing;

import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener {
    final InputBarFragment fragment;

    InputTouchListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result;
        // Returning true swallows the touch that closed the sub-menu; with no sub-menu, false lets
        // the field handle the touch as usual.
        if (fragment.isSubMenuVisible()) {
            fragment.hideSubMenu();
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
