/*
 * Receives the chat activity's message-poll response. Success and failure both schedule the next
 * poll before doing anything else, so polling keeps going even when the response cannot be read.
 * On success the pending count is reset and the result goes to handleMessages; on failure the
 * popup dialog is dismissed.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class MsgListListener
  implements HttpGroup.OnCommonListener
{
  final JDXBChatActivity activity;

  MsgListListener(JDXBChatActivity paramJDXBChatActivity)
  {
    this.activity = paramJDXBChatActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    this.activity.scheduleNextPoll();
    JSONObjectProxy json = paramHttpResponse.getJSONObject();
    JDXBChatActivity.resetPendingCount(this.activity);
    Log.d("JDXBChatActivity", "getMsg httpResponse = " + json);
    try
    {
      json = json.getJSONObject("result");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // When the response has no result object, json still holds the whole response, because the
    // failed getJSONObject leaves it unassigned.
    JDXBChatActivity.handleMessages(this.activity, json);
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    Log.d("JDXBChatActivity", "error");
    this.activity.chatFragment.dismissPopupDialog();
    this.activity.scheduleNextPoll();
  }
}
