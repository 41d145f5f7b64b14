/*
 * Click handler for the take-me button. After reporting the event it checks for a known phone
 * number. With none, null or empty, it opens validation for result code 89. Otherwise it sets
 * profileLoaded and registers, and OpenChatRunnable later clears the flag.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jingdong.jdsdk.mta.JDMtaUtils;

final class TakeMeClickListener
  implements View.OnClickListener
{
  final JDXBIntroActivity activity;

  TakeMeClickListener(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    JDMtaUtils.sendCommonData(this.activity.getBaseContext(), "Xiaobing_TakeMe", "", "", this.activity, "", JDXBValidateActivity.class.getName(), "","Xiaobing_IntroductionMain","");
    if (TextUtils.isEmpty(this.activity.phoneNumber))
    {
      this.activity.startActivityForResult(new Intent(this.activity, JDXBValidateActivity.class), 89);
      return;
    }
    this.activity.profileLoaded = true;
    JDXBIntroActivity.registerXb(this.activity);
  }
}
