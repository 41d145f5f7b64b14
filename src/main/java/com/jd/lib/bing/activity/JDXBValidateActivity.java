/*
 * Phone validation screen: it sends the phone number to sendXBMobile and submits the number with a
 * code to sendXBValidateCode. Both request helpers read phoneNumber and validateCode from the
 * fields at call time. createResponseListener maps id 6 to ValidateStateCallback and id 7 to
 * BindResultCallback. CountdownHandler works with message 89, which onDestroy removes, and
 * startCountdown sets countdownSec to 30.
 */
package com.jd.lib.bing.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.MessageSender;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

public class JDXBValidateActivity extends BingActivity {

    static final boolean debugEnabled = Log.D;

    MessageSender requestHelper = null;

    Handler handler = new CountdownHandler(this);

    /**
     * Countdown value, which startCountdown sets to 30.
     */
    int countdownSec;

    int elapsedSeconds;

    Button submitButton;
    Button getCodeButton;

    EditText phoneInput;
    EditText codeInput;

    String phoneNumber;
    String validateCode;

    /**
     * Sends phone_number and vcode from the current field values. Id 7 routes the reply to
     * BindResultCallback.
     */
    static void submitValidateCode(JDXBValidateActivity activity) {
        Log.d("JDXBValidateActivity", "===sendValedateCode===");
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("msg_id", BingUtils.currentTimeString());
            jsonRequestObj.put("phone_number", activity.phoneNumber);
            jsonRequestObj.put("vcode", activity.validateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.requestHelper.sendRequest("sendXBValidateCode", jsonRequestObj, -1,
                activity.createResponseListener(7));
    }

    /**
     * Sends only the phone number. Id 6 routes the reply to ValidateStateCallback.
     */
    static void requestValidCode(JDXBValidateActivity activity) {
        Log.d("JDXBValidateActivity", "===getValedateCode===");
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("msg_id", BingUtils.currentTimeString());
            jsonRequestObj.put("phone_number", activity.phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.requestHelper.sendRequest("sendXBMobile", jsonRequestObj, -1,
                activity.createResponseListener(6));
    }

    /**
     * Clears elapsedSeconds and returns 0, so callers can reset it inside an expression.
     */
    static int resetElapsedSeconds(JDXBValidateActivity activity) {
        activity.elapsedSeconds = 0;
        return 0;
    }

    /**
     * Sets the countdown to 30 and returns that value.
     */
    static int startCountdown(JDXBValidateActivity activity) {
        activity.countdownSec = 30;
        return 30;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.activity_validate);
        requestHelper = new MessageSender(this);

        findViewById(AppResources.IdRes.back_button).setOnClickListener(new ValidateFinishListener(this));

        phoneInput = (EditText) findViewById(AppResources.IdRes.phone_input);
        phoneInput.addTextChangedListener(new ValidatePhoneWatcher(this));

        codeInput = (EditText) findViewById(AppResources.IdRes.code_input);
        codeInput.addTextChangedListener(new ValidateCodeWatcher(this));

        Button noticeLink = (Button) findViewById(AppResources.IdRes.notice_link);
        noticeLink.setVisibility(View.VISIBLE);
        // setFlags replaces the paint's flags with underline alone, so anti-aliasing has to be
        // turned back on after it.
        noticeLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeLink.getPaint().setAntiAlias(true);
        noticeLink.setOnClickListener(new NoticeLinkClickListener(this));

        submitButton = (Button) findViewById(AppResources.IdRes.action_button);
        submitButton.setOnClickListener(new ValidateSubmitClickListener(this));

        getCodeButton = (Button) findViewById(AppResources.IdRes.get_code_button);
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
    }

    @Override
    protected void onResume() {
        setPageId("Xiaobing_TestifyMain");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any queued message 89 so none is handled after destruction.
        handler.removeMessages(89);
        elapsedSeconds = 0;
    }

    /**
     * Ids other than 6 and 7 return null.
     */
    final HttpGroup.OnCommonListener createResponseListener(int functionId) {
        HttpGroup.OnCommonListener listener = null;
        switch (functionId) {
            case 6:
                listener = new ValidateStateCallback(this);
                break;
            case 7:
                listener = new BindResultCallback(this);
                break;
            default:
                break;
        }
        return listener;
    }

}
