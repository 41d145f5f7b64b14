/*
 * Runs chat polling and message display on the queue of the thread that built it. Message 90
 * schedules the next poll, and 89 spends one unit of the activity's idle counter on a poll or,
 * once it is spent, saves the current time. Message 0 loads stored messages into the activity
 * list, fills in and marks their times, then queues list refreshes.
 */
package com.jd.lib.bing.activity;

import android.os.Handler;
import android.os.Message;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.corelib.utils.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  异步 handler 处理数据
 */
final class ChatHandler extends Handler {

    /**
     * 内部类引用外部类的对象
     */
    final JDXBChatActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so that
     * thread must have one.
     */
    ChatHandler(JDXBChatActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 根据消息类型,进行不同的逻辑处理
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        long lastTS;
        switch (msg.what) {
            case 90:
                activity.scheduleNextPoll();
                break;
            case 89:
                if (Log.E) {
                    Log.e("JDXBChatActivity", "BING_GET_MSG = " + activity.idleCounter);
                }
                // With idleCounter at 2, the next two 89 messages poll and a third saves the time
                // instead.
                if (activity.idleCounter > 0) {
                    activity.idleCounter--;
                    activity.requestHelper.getPoller().pollMessages();
                } else {
                    CommonUtil.getJdSharedPreferences().edit().putLong("bing_chat_last_time",
                            System.currentTimeMillis()).commit();
                }
                break;
            case 0://显示聊天信息
                List<MessageItem> allMessages = BingUtils.getService().getMessageList();
                if (allMessages == null) {
                    break;
                }
                // The loop walks the whole list, items from earlier loads included, with lastTS
                // starting again at zero.
                activity.messages.addAll(allMessages);
                lastTS = 0;
                long itemTime;
                for (MessageItem item : activity.messages) {

                    long ts = item.getTime();

                    if (Log.E) {
                        Log.e("JDXBChatActivity", "item time " + ts);
                        Log.e("JDXBChatActivity", "item msgBody " + item.msgBody);
                    }
                    // An item with no time takes the "time" field of its JSON body; if the body
                    // does not parse, itemTime stays 0 and the item is left unchanged.
                    if (ts == 0) {
                        itemTime = 0l;
                        try {
                            itemTime = new JSONObject(item.msgBody).optLong("time");
                            item.setTime(itemTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemTime = item.getTime();
                    }
                    if (Log.E) {
                        Log.e("JDXBChatActivity", "itemTime: " + itemTime);
                        Log.e("JDXBChatActivity", "lastTS: " + lastTS);
                        Log.e("JDXBChatActivity", "time : " + (itemTime - lastTS));
                    }
                    // Marks an item only when it is more than timestampIntervalMs after the last
                    // marked one; with an interval of 60000 and times 0, 30000, 70000, only 70000
                    // is marked.
                    if (itemTime - lastTS > activity.timestampIntervalMs) {
                        item.setDone();
                        lastTS = itemTime;
                    }
                }
                // lastSendTime only moves forward: a last marked time of 70000 against a stored
                // 90000 keeps 90000.
                activity.lastSendTime = Math.max(lastTS, activity.lastSendTime);
                // Both refreshes are posted, so they run after this message returns, in this
                // order.
                post(new RefreshRunnable(this));
                post(new ChatRefreshRunnable(this));
        }
    }
}
