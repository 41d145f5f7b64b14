/*
 * Shows the intro toast string as a long Toast on the intro activity and keeps no state beyond
 * that activity.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class IntroToastRunnable
  implements Runnable
{
  final JDXBIntroActivity activity;

  IntroToastRunnable(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.activity, StringRes.introToast, Toast.LENGTH_LONG).show();
  }
}
