/*
 * Handles the profile response for the intro screen and routes it by the state string. The first
 * response also reports whether the user is bound, with 0 and 009 counting as bound. After loading
 * is dismissed, 003 and 004 each post a toast and finish. State 005 stores the mobile number and
 * starts the intro animation with message 64. States 0 and 009 save the profile through
 * AvatarDownloader, open chat and finish. Any other state, like a network error, calls
 * showLoadingView with true.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.AvatarDownloader;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.JSONObjectProxy;


final class ProfileListener
  implements HttpGroup.OnCommonListener
{
  final JDXBIntroActivity activity;
  String state = "";

  ProfileListener(JDXBIntroActivity paramJDXBIntroActivity)
  {
    this.activity = paramJDXBIntroActivity;
  }

  public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams)
  {
  }

  @Override
  public final void onEnd(HttpGroup.HttpResponse paramHttpResponse)
  {
    JSONObjectProxy localResponse = paramHttpResponse.getJSONObject();
    Log.d("JDXBIntroActivity", "get pro file  json = " + localResponse);
    try
    {
      this.state = localResponse.optString("state");
      // The bind event is sent only while registered is false, and markRegistered is called before
      // it, so later responses skip this block.
      if (!this.activity.registered)
      {
        JDXBIntroActivity.markRegistered(this.activity);
        if (!this.state.equals("0") && !this.state.equals("009"))
          JDMtaUtils.sendCommonData(this.activity, "XiaobingChat_BindOrNot", "0", "", this.activity, "", JDXBChatActivity.class.getName(), "","Xiaobing_ChatMain","");
        else
          JDMtaUtils.sendCommonData(this.activity, "XiaobingChat_BindOrNot", "1", "", this.activity, "", JDXBChatActivity.class.getName(), "", "Xiaobing_ChatMain", "");
      }
      JDXBIntroActivity.dismissLoading(this.activity);
      if (this.state.equals("003"))
      {
        this.activity.post(new ProfileToastRunnable(this));
        this.activity.finish();
      }
      else if (this.state.equals("004"))
      {
        this.activity.post(new ProfileErrorToastRunnable(this));
        this.activity.finish();
      }
      else if (this.state.equals("005"))
      {
        Log.d("JDXBIntroActivity", "url is:test");
        JDXBIntroActivity.showLoadingView(this.activity, false);
        // If the result object is absent and this throws, the catch below only prints it, so
        // message 64 is never sent.
        this.activity.phoneNumber = localResponse.optJSONObject("result").optString("mobile");
        this.activity.handler.sendEmptyMessage(64);
        this.activity.post(new EmptyRunnable(this));
      }
      else if (!this.state.equals("0") && !this.state.equals("009"))
      {
        JDXBIntroActivity.showLoadingView(this.activity, true);
      }
      else
      {
        JDXBIntroActivity.showLoadingView(this.activity, false);
        Log.d("JDXBIntroActivity", "下载头像...");
        JSONObjectProxy profile = localResponse.getJSONObject("result");
        // The downloader is kept on the activity before saveProfile stores the result object.
        this.activity.avatarDownloader = AvatarDownloader.getInstance();
        this.activity.avatarDownloader.saveProfile(profile);
        this.activity.post(new OpenChatRunnable(this));
        this.activity.finish();
      }
    }
    catch (Exception localException)
    {
      // Any failure in the branches is only printed; the screen stays in whatever state the branch
      // had reached.
      localException.printStackTrace();
    }
  }

  @Override
  public final void onError(HttpGroup.HttpError paramHttpError)
  {
    Log.d("JDXBIntroActivity", "error");
    // A network error takes the same path as an unrecognised state.
    JDXBIntroActivity.showLoadingView(this.activity, true);
  }
}
