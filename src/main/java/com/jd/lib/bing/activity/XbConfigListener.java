/*
 * Reads the chat configuration response and stores the polling interval. Only state 0 is acted on:
 * the pending count is reset, pollingTime from the result is parsed into the static
 * msgIntervalSec, and the value is saved to preferences as text. A network error saves 2 without
 * changing msgIntervalSec.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.utils.PreferenceUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class XbConfigListener
  implements HttpGroup.OnCommonListener
{
  final JDXBChatActivity activity;

  XbConfigListener(JDXBChatActivity paramJDXBChatActivity)
  {
    this.activity = paramJDXBChatActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    Log.d("JDXBChatActivity", "getXBConfig  = " + paramHttpResponse.getJSONObject());
    JSONObjectProxy localResponse = paramHttpResponse.getJSONObject();
    String str = localResponse.optString("state");
    if (str != null)
    {
      try
      {
        if (str.equals("0"))
        {
          JDXBChatActivity.resetPendingCount(this.activity);
          JSONObjectProxy localResult = localResponse.getJSONObject("result");
          try
          {
            JDXBChatActivity.msgIntervalSec = Integer.parseInt(localResult.getString("pollingTime"));
          }
          catch (Exception localException)
          {
            // keeps the previous interval when the value is not a number
          }
          // The raw string is saved even when parsing failed, so preferences can hold a value that
          // msgIntervalSec did not take.
          str = localResult.getString("pollingTime");
          // A negative value such as -5 becomes 2, and the saved text is replaced with 2 to match;
          // 0 passes through unchanged.
          if (JDXBChatActivity.msgIntervalSec < 0)
          {
            JDXBChatActivity.msgIntervalSec = 2;
            str = String.valueOf(JDXBChatActivity.msgIntervalSec);
          }
          PreferenceUtils.putString(this.activity, "pollingTime", str);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    Log.d("JDXBChatActivity", "error");
    PreferenceUtils.putString(this.activity, "pollingTime", "2");
  }
}
