package com.jd.lib.bing;

/**
 * Timer task that calls refreshChat to close the loading dialog.
 */
final class FragmentRunnable implements Runnable{

	final InputBarFragment fragment;
	
	FragmentRunnable(InputBarFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		fragment.refreshChat();
	}
}
