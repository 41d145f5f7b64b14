/*
 * Posted by MessageItem.startWithTimeout. When it runs, it sets state to 3 and reports onError to
 * the item's listeners, but only if no HTTP callback has moved state off 1.
 */
package com.jd.lib.bing.message;

import com.jingdong.corelib.utils.Log;

final class TimeoutTask implements Runnable {

    final MessageItem owner;

    TimeoutTask(final MessageItem item) {
        this.owner = item;
    }

    @Override
    public final void run() {
        Log.d("JDMessageItem", "=======false======");

        if (1 == owner.state) {

            Log.d("JDMessageItem", "error");
            owner.state = 3;

            synchronized (owner.lock) {

                for (MessageItem.MessageListener listener : owner.listeners) {
                    listener.onError();
                }
            }
        }
    }
}
