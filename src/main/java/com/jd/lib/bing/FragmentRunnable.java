package com.jd.lib.bing;

/**
 * Timer task that calls dismissPopupDialog to close the loading dialog.
 */
final class FragmentRunnable implements Runnable{

	final InputBarFragment fragment;
	
	FragmentRunnable(InputBarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.dismissPopupDialog();
	}
}
