/*
 * Posted by ProfileListener for state 004 just before the intro activity finishes, it shows the
 * state 004 toast string as a long Toast.
 */
package com.jd.lib.bing.activity;

import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;

final class ProfileErrorToastRunnable
  implements Runnable
{
  final ProfileListener listener;

  ProfileErrorToastRunnable(ProfileListener paramProfileListener)
  {
    this.listener = paramProfileListener;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.listener.activity, StringRes.stateToast004, Toast.LENGTH_LONG).show();
  }
}
