/*
 * Posted by BindStateListener for state 010, it shows the bind toast string as a long Toast on the
 * intro activity.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class BindToastRunnable
  implements Runnable
{
  final BindStateListener listener;

  BindToastRunnable(BindStateListener paramBindStateListener)
  {
    this.listener = paramBindStateListener;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.listener.activity, StringRes.bindToast010, Toast.LENGTH_LONG).show();
  }
}
