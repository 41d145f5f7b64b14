package com.jd.lib.bing.activity;

import android.annotation.TargetApi;
import android.view.View;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONArrayPoxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a polled batch of messages to the chat list on the UI thread.
 */
final class MessageListRunnable
  implements Runnable
{
  final JDXBChatActivity activity;
  final JSONArrayPoxy messages;

  MessageListRunnable(JDXBChatActivity paramJDXBChatActivity, JSONArrayPoxy paramJSONArrayPoxy)
  {
    this.activity = paramJDXBChatActivity;
    this.messages = paramJSONArrayPoxy;
  }

  @Override
  @TargetApi(21)
  public final void run()
  {
    // This is read before the adapter changes, so it reflects the list as the user saw it.
    boolean atBottom = this.activity.messageList.getLastVisiblePosition() == this.activity.adapter.getCount() - 1;
    List<MessageItem> items = MessageItem.parseMessages(this.messages);
    long lastTime = this.activity.lastSendTime;
    // A message is marked done only when more than timestampIntervalMs has passed since the last
    // marked one. With a 60000 ms gap, times 0, 30000 and 70000 mark only 70000.
    for (MessageItem item : items)
    {
      if (Log.E)
      {
        Log.e("JDXBChatActivity", "item time " + item.getTime());
        Log.e("JDXBChatActivity", "item msgBody " + item.msgBody);
      }
      long itemTime;
      if (item.getTime() == 0L)
      {
        // items without a time take it from the message body
        itemTime = 0L;
        try
        {
          // If the body is not JSON or has no "time", itemTime stays 0 and the item is not marked.
          itemTime = new JSONObject(item.msgBody).optLong("time");
          item.setTime(itemTime);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
      else
      {
        itemTime = item.getTime();
      }
      if (Log.E)
      {
        Log.e("JDXBChatActivity", "itemTime: " + itemTime);
        Log.e("JDXBChatActivity", "lastTS: " + lastTime);
        Log.e("JDXBChatActivity", "time : " + (itemTime - lastTime));
      }
      if (itemTime - lastTime > this.activity.timestampIntervalMs)
      {
        item.setDone();
        lastTime = itemTime;
      }
    }
    // lastSendTime never moves backwards, even when no item in this batch passed the gap.
    this.activity.lastSendTime = Math.max(lastTime, this.activity.lastSendTime);
    this.activity.adapter.addItems(items);
    // A list already at the bottom gets a plain refresh; one scrolled up also keeps its position.
    if (atBottom)
    {
      this.activity.adapter.notifyDataSetChanged();
    }
    else
    {
      this.activity.adapter.notifyDataSetChanged();
      // keep the current scroll position when the list is not at the bottom
      View firstChild = this.activity.messageList.getChildAt(0);
      int top = firstChild == null ? 0 : firstChild.getTop();
      this.activity.messageList.setSelectionFromTop(this.activity.firstVisiblePosition, top);
    }
    this.activity.chatFragment.dismissPopupDialog();
  }
}
