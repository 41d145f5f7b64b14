/*
 * Runnable that tells the chat activity's list adapter its data changed, so the list redraws from
 * the adapter's current contents.
 */
package com.jd.lib.bing.activity;

final class AdapterRefreshRunnable
  implements Runnable
{
  final JDXBChatActivity activity;

  AdapterRefreshRunnable(JDXBChatActivity paramJDXBChatActivity)
  {
    this.activity = paramJDXBChatActivity;
  }

  @Override
  public final void run()
  {
    this.activity.adapter.notifyDataSetChanged();
  }
}
