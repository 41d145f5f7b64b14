/*
 * Scroll listener for the chat message list. Any scroll closes MessageCard's popup. Each state
 * change recomputes the activity's ready flag, which is true when the last row is visible, and
 * coming to rest stores the first visible position.
 */
package com.jd.lib.bing.activity;

import android.widget.AbsListView;

import com.jd.lib.bing.view.MessageCard;
import com.jingdong.corelib.utils.Log;

final class ChatScrollListener implements AbsListView.OnScrollListener {
        final JDXBChatActivity activity;

        ChatScrollListener(JDXBChatActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            MessageCard.dismissPopup();
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {

            // The bottom flag changes during user scrolling or flings, and again at rest, where a
            // fling has ended.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Example: with 20 rows the last index is 19, so ready is true only while row 19
                // is visible. With no rows and no children, both sides are -1 and ready is true.
                if (activity. messageList.getLastVisiblePosition() == activity.messageList.getAdapter().getCount() - 1) {

                    activity.ready = true;
                } else {

                    activity.ready = false;
                }
            }

            Log.d("JDXBChatActivity", "scroll state = " + scrollState + " is in bottom " + activity.ready);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Saved only at rest, so positions passed mid-fling are not recorded.
                activity.firstVisiblePosition = activity.messageList.getFirstVisiblePosition();
                if (Log.W) {
                    Log.w("JDXBChatActivity", "x = " + activity.firstVisiblePosition);
                }
            }
        }
    }
