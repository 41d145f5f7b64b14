/*
 * Starts the intro activity, then finishes the entrance activity, so backing out of the intro
 * screen does not land on the entrance screen again.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;

import com.jingdong.corelib.utils.Log;

final class ExtranceIntroRunnable
  implements Runnable
{
  final JDXBExtranceActivity activity;

  ExtranceIntroRunnable(JDXBExtranceActivity paramJDXBExtranceActivity)
  {
    this.activity = paramJDXBExtranceActivity;
  }

  @Override
  public final void run()
  {
    Log.e("JDXBExtranceActivity", "nimeia meipaodaoma==>>>>>");
    this.activity.startActivity(new Intent(this.activity, JDXBIntroActivity.class));
    this.activity.finish();
  }
}
