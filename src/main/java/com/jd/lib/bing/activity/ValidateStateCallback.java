/*
 * Handles the reply to a get-code request. It reads the state string, resets the activity's
 * elapsed-seconds counter and posts the runnable for the matching state: three of these show a
 * toast and re-enable the button, and one starts the countdown.
 */
package com.jd.lib.bing.activity;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

final class ValidateStateCallback implements HttpGroup.OnCommonListener {
    final JDXBValidateActivity activity;
    String state = "";
    ValidateStateCallback(JDXBValidateActivity activity){
        this.activity = activity;
    }

    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse httpResponse) {
        JSONObjectProxy json = httpResponse.getJSONObject();
        Log.d("JDXBValidateActivity", "get pro file  json = "+json );
        try {
            // Unlike BindResultCallback this reads the state with getString, and any exception
            // from reading the reply lands in the catch below.
            state = json.getString("state");
            JDXBValidateActivity.resetElapsedSeconds(activity);
            // States other than "010", "004", "007" and "0" post nothing.
            if( state.equals("010")){
                activity.post(new ToastHintRunnable(this));
            }else if(state.equals("004")){
                activity.post(new ToastErrorRunnable(this));
            }else if(state.equals("007")){
                activity.post(new ToastRetryRunnable(this));
            }else if(state.equals("0")){
                activity.post(new StartCountdownRunnable(this));
            }

        } catch (Exception e) {
            // A failure is only printed, and nothing is posted.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpError) {
        Log.d("JDXBValidateActivity", "error");
        // Lets the user retry after a network error: tick 89 with no countdown left re-enables the
        // button on the main thread (this callback runs on the request's worker thread).
        activity.handler.sendEmptyMessage(89);
    }
}
