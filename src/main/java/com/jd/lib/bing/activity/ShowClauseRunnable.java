/*
 * Run by IntroHandler 900 ms after the intro items finish. It reveals the take-me and clause
 * buttons, underlines the clause text and attaches ClauseClickListener.
 */
package com.jd.lib.bing.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

import com.jd.lib.bing.AppResources.IdRes;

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
    this.handler.activity.takeMeButton.setVisibility(View.VISIBLE);
    Button localButton = (Button)this.handler.activity.findViewById(IdRes.clauseButton);
    localButton.setVisibility(View.VISIBLE);
    // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the next
    // line.
    localButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    localButton.getPaint().setAntiAlias(true);
    localButton.setOnClickListener(new ClauseClickListener(this));
  }
}
