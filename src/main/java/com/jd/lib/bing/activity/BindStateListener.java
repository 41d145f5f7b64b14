/*
 * Handles the response to the bind request sent from the intro screen, and does nothing once the
 * activity is destroyed. Otherwise the response's state string picks the outcome. State 0 hides
 * loading, reports a bind-success event and sends message 65 to the activity's handler, which
 * IntroHandler answers by requesting the profile. State 010 hides loading and posts
 * BindToastRunnable. Any other value hides loading and shows the bind error.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class BindStateListener
  implements HttpGroup.OnCommonListener
{
  final JDXBIntroActivity activity;
  /**
   * Lives on the listener, so if a later response lacks a state the failed read leaves the
   * previous value here and that value decides the branch.
   */
  String state = "";

  BindStateListener(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    if (this.activity.destroyed)
    {
      Log.d("JDXBIntroActivity", "isDestroy = " + this.activity.destroyed + "  and return!");
      return;
    }
    JSONObjectProxy json = paramHttpResponse.getJSONObject();
    try
    {
      this.state = json.getString("state");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if (this.state.equals("0"))
    {
      JDXBIntroActivity.dismissLoading(this.activity);
      JDMtaUtils.sendCommonData(this.activity.getBaseContext(), "XiaobingChat_BindSuccess", "", "", this.activity, "", JDXBValidateActivity.class.getName(), "", "Xiaobing_ChatMain", "");
      this.activity.handler.sendEmptyMessage(65);
      return;
    }
    if (this.state.equals("010"))
    {
      JDXBIntroActivity.dismissLoading(this.activity);
      this.activity.post(new BindToastRunnable(this));
      return;
    }
    JDXBIntroActivity.dismissLoading(this.activity);
    JDXBIntroActivity.showBindError(this.activity);
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    if (this.activity.destroyed)
    {
      Log.d("JDXBIntroActivity", "isDestroy = " + this.activity.destroyed + "  and return!");
      return;
    }
    Log.d("JDXBIntroActivity", "error");
    // Unlike onEnd, this path shows the bind error without first dismissing the loading view.
    JDXBIntroActivity.showBindError(this.activity);
  }
}
