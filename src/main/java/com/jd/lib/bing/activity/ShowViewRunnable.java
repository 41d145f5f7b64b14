package com.jd.lib.bing.activity;

import com.jd.lib.bing.AppResources.IdRes;

/**
 * Shows the loading view (0 is View.VISIBLE).
 */
final class ShowViewRunnable
  implements Runnable
{
  final JDXBIntroActivity activity;

  ShowViewRunnable(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void run()
  {
    this.activity.findViewById(IdRes.loadingView).setVisibility(0);
  }
}
