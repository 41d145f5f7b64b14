package com.jd.lib.bing.activity;

import android.widget.Button;

import com.jd.lib.bing.AppResources.IdRes;

/**
 * Shows the skip and clause buttons once the intro reveal is finished.
 */
final class ShowClauseRunnable
  implements Runnable
{
  final IntroHandler handler;

  ShowClauseRunnable(IntroHandler paramIntroHandler)
  {
    this.handler = paramIntroHandler;
  }

  @Override
  public final void run()
  {
    this.handler.activity.skipButton.setVisibility(0);
    Button localButton = (Button)this.handler.activity.findViewById(IdRes.clauseButton);
    localButton.setVisibility(0);
    // underlined link style
    localButton.getPaint().setFlags(8);
    localButton.getPaint().setAntiAlias(true);
    localButton.setOnClickListener(new ClauseClickListener(this));
  }
}
