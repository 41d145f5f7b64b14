/*
 * Click handler that closes the validation activity by calling finish on it.
 */
package com.jd.lib.bing.activity;

import android.view.View;

final class ValidateFinishListener
  implements View.OnClickListener
{
  final JDXBValidateActivity activity;

  ValidateFinishListener(JDXBValidateActivity paramJDXBValidateActivity)
  {
    this.activity = paramJDXBValidateActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
