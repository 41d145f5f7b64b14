/*
 * Loading dialog that shows a text label and can be placed as a toast-style window at the bottom
 * centre of the screen. Every new instance becomes the static current instance until clearCurrent
 * is called.
 */
package com.jd.lib.bing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class LoadingDialog extends Dialog {
	/**
	 * Set by each constructor call, so it holds the most recently created dialog even after that
	 * dialog closes.
	 */
	public static LoadingDialog current = null;
	/**
	 * True until the first showAnchored call, which applies the window settings once per instance.
	 */
	private boolean layoutPending = true;

	public LoadingDialog(Context context, int resId) {
		super(context, resId);
		current = this;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.loading_dialog);
		TextView tv = (TextView) findViewById(AppResources.IdRes.loading_text);
		tv.setText("接收信息中...");
	}

	public final void showAnchored(View anchor) {
		// Later calls skip straight to show(), because the window attributes persist on the same
		// dialog.
		if (layoutPending) {  // 窗口参数只在第一次显示时设置
			layoutPending = false;
			Window window = getWindow();
			window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			// Back presses cannot close it; code must dismiss it.
			setCancelable(false);
			Rect anchorRect = new Rect();
			anchor.getGlobalVisibleRect(anchorRect);
			WindowManager.LayoutParams params = window.getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.alpha = 1F;
			// FLAG_DIM_BEHIND is set below, but a dim amount of 0 makes the dimming invisible.
			params.dimAmount = 0F;
			params.format = PixelFormat.OPAQUE;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.verticalWeight = 0;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			// Not focusable and not touchable, so key and touch input keep going to the window
			// underneath while the dialog is up.
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			window.setAttributes(params);
		}
		show();
	}
	
	/**
	 * 手动清除current引用
	 */
    public static void clearCurrent() {
        // Clears only the static reference; it does not dismiss the dialog.
        current = null;
    }
}
