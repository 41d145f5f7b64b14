/*
 * Listener for the chat activity's signal request. A finished response has its JSON read but
 * nothing is kept or acted on, and a failure only writes a log line.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

final class SignalListener
  implements HttpGroup.OnCommonListener
{
  final JDXBChatActivity activity;

  SignalListener(JDXBChatActivity paramJDXBChatActivity)
  {
    this.activity = paramJDXBChatActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    paramHttpResponse.getJSONObject();
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    Log.d("JDXBChatActivity", "send signal error");
  }
}
