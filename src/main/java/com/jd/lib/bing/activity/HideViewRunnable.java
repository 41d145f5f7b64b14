package com.jd.lib.bing.activity;

import com.jd.lib.bing.AppResources.IdRes;

/**
 * Hides the loading view (8 is View.GONE).
 */
final class HideViewRunnable
  implements Runnable
{
  final JDXBIntroActivity activity;

  HideViewRunnable(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void run()
  {
    this.activity.findViewById(IdRes.loadingView).setVisibility(8);
  }
}
