/*
 * Click handler for the other-phones button that ShowPhonesRunnable reveals. It reports an event,
 * then opens the validation activity for a result with request code 89, the same code
 * TakeMeClickListener uses when no number is known.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.view.View;

import com.jingdong.jdsdk.mta.JDMtaUtils;

final class PhonesClickListener
  implements View.OnClickListener
{
  final ShowPhonesRunnable runnable;

  PhonesClickListener(ShowPhonesRunnable paramShowPhonesRunnable)
  {
    this.runnable = paramShowPhonesRunnable;
  }

  @Override
  public final void onClick(View paramView)
  {
    JDMtaUtils.sendCommonData(this.runnable.handler.activity.getBaseContext(), "Xiaobing_OtherPhones", "", "", this.runnable.handler.activity, "", JDXBValidateActivity.class.getName(), "","Xiaobing_IntroductionMain","");
    this.runnable.handler.activity.startActivityForResult(new Intent(this.runnable.handler.activity, JDXBValidateActivity.class), 89);
  }
}
