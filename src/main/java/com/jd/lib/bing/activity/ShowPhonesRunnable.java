/*
 * Run by IntroHandler 900 ms after a non-empty mobile number is shown, it reveals the other-phones
 * button and attaches PhonesClickListener to it.
 */
package com.jd.lib.bing.activity;

import android.view.View;
import android.widget.Button;

import com.jd.lib.bing.AppResources.IdRes;

final class ShowPhonesRunnable
  implements Runnable
{
  final IntroHandler handler;

  ShowPhonesRunnable(IntroHandler paramIntroHandler)
  {
    this.handler = paramIntroHandler;
  }

  @Override
  public final void run()
  {
    Button localButton = (Button)this.handler.activity.findViewById(IdRes.otherPhonesButton);
    localButton.setVisibility(View.VISIBLE);
    localButton.setOnClickListener(new PhonesClickListener(this));
  }
}
