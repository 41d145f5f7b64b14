/*
 * Drives the get-code button's countdown on the validation screen. Each message 89 lowers
 * countdownSec by one, shows it as the button text and reposts itself a second later, until the
 * count reaches zero and the button is restored.
 */
package com.jd.lib.bing.activity;

import android.os.Handler;
import android.os.Message;

import com.jd.lib.bing.AppResources.StringRes;
import com.jingdong.corelib.utils.Log;

final class CountdownHandler extends Handler {
    final JDXBValidateActivity activity;

    CountdownHandler(JDXBValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (JDXBValidateActivity.debugEnabled) {
            Log.e("JDXBValidateActivity", "hanlde: " + msg.what);
        }
        switch (msg.what) {
            case 89:
                // Example: from countdownSec 3 the button shows 2s, then 1s, then 0s, and the
                // fourth tick takes the else branch.
                if (activity.countdownSec > 0) {
                    activity.countdownSec--;
                    activity.getCodeButton.setText(String.valueOf(activity.countdownSec) + "s");
                    activity.handler.sendEmptyMessageDelayed(89, 1000);
                } else {
                    activity.getCodeButton.setEnabled(true);   //还原状态 使用户能够点击重新取验证码
                    activity.getCodeButton.setText(StringRes.getCodeText);
                }
                break;
            default:
                break;
        }
    }
}
