/*
 * Click handler for the submit button on the validation screen. It copies both fields into the
 * activity, sends an analytics event on every click, checks the input, and calls
 * submitValidateCode only when both checks pass.
 */
package com.jd.lib.bing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class ValidateSubmitClickListener implements View.OnClickListener {
    final JDXBValidateActivity activity;
    ValidateSubmitClickListener(JDXBValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The values are copied into the activity first so submitValidateCode sees the same text
        // that was checked.
        activity.phoneNumber = activity.phoneInput.getText().toString();
        activity. validateCode = activity.codeInput.getText().toString();
        JDMtaUtils.sendCommonData(activity.getBaseContext(), "XBValidation_Go", "", "",activity,"",
                "","","Xiaobing_TestifyMain","");
        // The code is checked first, so when both fields are empty only the empty-code toast
        // appears. After that, the phone must be exactly 11 characters.
        if(TextUtils.isEmpty(activity. validateCode)) {
            Toast.makeText(activity, StringRes.emptyCode, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.phoneNumber) || activity.phoneNumber.length() != 11) {
            Toast.makeText(activity, StringRes.invalidPhone, Toast.LENGTH_SHORT).show();
        } else{
            JDXBValidateActivity.submitValidateCode(activity);
        }
    }
}
