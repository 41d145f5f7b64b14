/*
 * Makes the loading view visible again after HideViewRunnable; the view is looked up by id on
 * every run rather than kept.
 */
package com.jd.lib.bing.activity;

import android.view.View;

import com.jd.lib.bing.AppResources.IdRes;

/**
 * Shows the loading view.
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
    this.activity.findViewById(IdRes.loadingView).setVisibility(View.VISIBLE);
  }
}
