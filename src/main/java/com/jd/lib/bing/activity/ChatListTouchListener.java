/*
 * Makes the message list take focus on each touch and logs the focus result. It returns false so
 * the list still handles scrolling and item clicks.
 */
package com.jd.lib.bing.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jingdong.corelib.utils.Log;

final class ChatListTouchListener implements View.OnTouchListener {
        final JDXBChatActivity activity;

        ChatListTouchListener(JDXBChatActivity activity){
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            boolean gotFocus = v.requestFocus();
            Log.e("JDXBChatActivity", "listview touch is focused = " + v.isFocused() + " b=" + gotFocus);
            return false;
        }
    }
