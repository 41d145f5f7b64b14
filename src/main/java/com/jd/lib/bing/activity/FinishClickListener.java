/*
 * Click handler that closes the intro activity by calling finish when its view is tapped.
 */
package com.jd.lib.bing.activity;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final JDXBIntroActivity activity;

  FinishClickListener(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
