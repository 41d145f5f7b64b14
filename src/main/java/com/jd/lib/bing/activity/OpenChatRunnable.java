/*
 * Opens the chat activity without a transition animation and passes the intro activity's jumpFrom
 * value under the jumpFrom key. It first clears profileLoaded, which TakeMeClickListener sets
 * before registering.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.os.Bundle;

final class OpenChatRunnable
  implements Runnable
{
  final ProfileListener listener;

  OpenChatRunnable(ProfileListener paramProfileListener)
  {
    this.listener = paramProfileListener;
  }

  @Override
  public final void run()
  {
    if (this.listener.activity.profileLoaded)
      this.listener.activity.profileLoaded = false;
    Intent localIntent = new Intent(this.listener.activity.getApplicationContext(), JDXBChatActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    Bundle localBundle = new Bundle();
    localBundle.putInt("jumpFrom", this.listener.activity.jumpFrom);
    localIntent.putExtras(localBundle);
    this.listener.activity.startActivity(localIntent);
  }
}
