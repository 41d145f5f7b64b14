/*
 * Runnable whose run does nothing; ProfileListener posts one after state 005.
 */
package com.jd.lib.bing.activity;

final class EmptyRunnable
  implements Runnable
{
  final ProfileListener listener;

  EmptyRunnable(ProfileListener paramProfileListener)
  {
    this.listener = paramProfileListener;
  }

  @Override
  public final void run()
  {
  }
}
