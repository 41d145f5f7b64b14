/*
 * Uses GONE rather than INVISIBLE, so the loading view also stops taking layout space;
 * ShowViewRunnable makes it visible again.
 */
package com.jd.lib.bing.activity;

import android.view.View;

import com.jd.lib.bing.AppResources.IdRes;

/**
 * Hides the loading view.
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
    this.activity.findViewById(IdRes.loadingView).setVisibility(View.GONE);
  }
}
