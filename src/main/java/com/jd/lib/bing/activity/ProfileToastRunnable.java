/*
 * Posted by ProfileListener for state 003 just before the intro activity finishes, it shows the
 * state 003 toast string as a long Toast.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ProfileToastRunnable
  implements Runnable
{
  final ProfileListener listener;

  ProfileToastRunnable(ProfileListener paramProfileListener)
  {
    this.listener = paramProfileListener;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.listener.activity, StringRes.stateToast003, Toast.LENGTH_LONG).show();
  }
}
