/*
 * Handles the server reply to a bind request from the validation screen. It reads the reply's
 * state string, resets the activity's elapsed-seconds counter, then either finishes the activity
 * with RESULT_OK or posts one of the toast runnables through the activity. Each toast runnable
 * gets this callback and reaches the activity through its activity field.
 */
package com.jd.lib.bing.activity;

import android.app.Activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

final class BindResultCallback implements HttpGroup.OnCommonListener {
    final JDXBValidateActivity activity;
    String state = "";

    BindResultCallback(JDXBValidateActivity activity){
        this.activity = activity;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        JSONObjectProxy json = httpResponse.getJSONObject();
        try {
            state = json.optString("state");
            // Runs for every reply that is read without an exception, before any branch is taken.
            JDXBValidateActivity.resetElapsedSeconds(activity);
            // State "0" is sent to analytics here and also matches the finishing branch below, so
            // it both logs and closes the screen; "009" closes it without the event.
            if (state.equals("0")) {
                JDMtaUtils.sendCommonData(activity.getBaseContext(),
                        "XiaobingChat_BindSuccess", "", "", activity, "",
                        JDXBChatActivity.class, "");
            }

            if (state.equals("010")) {
                activity. post(new ToastBindHintRunnable(this));
            } else if (state.equals("007")) {
                activity. post(new ToastCodeRunnable(this));
            } else if (state.equals("008")) {
                activity.post(new ToastWarnRunnable(this));
            } else if (state.equals("004")) {
                activity. post(new ToastFailureRunnable(this));
            } else if ("011".equals(state)) {
                activity.post( new ToastBindRunnable(this));
            } else if (state.equals("0") || state.equals("009")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.post(new ToastDefaultRunnable(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpError) {
        // Network errors are only logged, and the screen is left as it is.
        Log.d("JDXBValidateActivity", "error");
    }
}
