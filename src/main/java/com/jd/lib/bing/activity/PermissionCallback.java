/*
 * Permission result for the image chooser. A grant builds the image grid and a cancel closes the
 * activity. Denial, ignoring and opening settings leave the screen as it is.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.permission.PermissionHelper;

final class PermissionCallback
  implements PermissionHelper.PermissionResultCallBack
{
  final ImageChooseActivity activity;

  PermissionCallback(ImageChooseActivity paramImageChooseActivity)
  {
    this.activity = paramImageChooseActivity;
  }

  public final void onGranted()
  {
    this.activity.setupGrid();
  }

  public final void onDenied()
  {
  }

  public final void onCanceled()
  {
    this.activity.finish();
  }

  public final void onIgnored()
  {
  }

  public final void onOpenSetting()
  {
  }
}
