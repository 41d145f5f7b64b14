/*
 * Click handler that sends message 65 to the intro handler, which requests the profile unless the
 * activity is destroyed.
 */
package com.jd.lib.bing.activity;

import android.view.View;

final class SendMsgClickListener
  implements View.OnClickListener
{
  final JDXBIntroActivity activity;

  SendMsgClickListener(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.handler.sendEmptyMessage(65);
  }
}
