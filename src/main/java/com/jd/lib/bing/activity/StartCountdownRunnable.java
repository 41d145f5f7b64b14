/*
 * Starts the get-code countdown after a successful code request and queues the first message 89
 * tick, one second later, for CountdownHandler.
 */
package com.jd.lib.bing.activity;

final class StartCountdownRunnable implements Runnable {
    final ValidateStateCallback parent;

    StartCountdownRunnable(ValidateStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        JDXBValidateActivity.startCountdown(parent.activity);
        parent.activity.handler.sendEmptyMessageDelayed(89, 1000L);
    }
}
