/*
 * Listener for a chat-activity request. A success logs the returned JSON and a failure logs a
 * plain error line; neither path changes any activity state.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;

final class EncryptListener
  implements HttpGroup.OnCommonListener
{
  final JDXBChatActivity activity;

  EncryptListener(JDXBChatActivity paramJDXBChatActivity)
  {
    this.activity = paramJDXBChatActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    Log.d("JDXBChatActivity", "ENCRYPT = " + paramHttpResponse.getJSONObject());
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    Log.d("JDXBChatActivity", "error");
  }
}
