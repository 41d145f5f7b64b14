/*
 * Forwards touches on the sub-menu root view to the fragment's touchTarget when one is set.
 * Returning false leaves the event unconsumed.
 */
package com.jd.lib.bing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 透传触摸事件
 */
final class FragmentTouchListener implements View.OnTouchListener {
	final SubMenuFragment fragment;

	FragmentTouchListener(SubMenuFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (fragment.touchTarget != null) {
			fragment.touchTarget.onTouchEvent(event);
		}
		return false;
	}
}
