/*
 * Given to the login helper by LoginHandler; when run it opens the intro activity for a result
 * with request code 88 and leaves the entrance activity open.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;

import com.jingdong.corelib.utils.Log;

final class IntroLoginRunnable
  implements Runnable
{
  final LoginHandler handler;

  IntroLoginRunnable(LoginHandler paramLoginHandler)
  {
    this.handler = paramLoginHandler;
  }

  @Override
  public final void run()
  {
    Log.e("JDXBExtranceActivity", "nimeia meipaodaoma==>>>>>");
    this.handler.activity.startActivityForResult(new Intent(this.handler.activity, JDXBIntroActivity.class), 88);
  }
}
