/*
 * Click handler for the get-code button. It logs an analytics event, copies the phone field into
 * the activity, and requests a code only when the phone has exactly 11 characters.
 */
package com.jd.lib.bing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jd.lib.bing.AppResources.StringRes;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class GetCodeClickListener implements View.OnClickListener {
    final JDXBValidateActivity activity;
    GetCodeClickListener(JDXBValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        JDMtaUtils.sendCommonData(activity.getBaseContext(),
                "XBValidation_GetValidNo", "", "", activity,
                "", "", "", "Xiaobing_TestifyMain", "");
        activity.phoneNumber = activity.phoneInput.getText().toString();
        // Only the length is checked, not the digits, so 10 or 12 characters give the
        // invalid-phone toast.
        if (TextUtils.isEmpty(activity.phoneNumber)
                || activity.phoneNumber.length() != 11) {
            Toast.makeText(activity, StringRes.invalidPhone,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Stays disabled until a reply's toast runnable or the end of the countdown re-enables
            // it.
            v.setEnabled(false);
            JDXBValidateActivity.requestValidCode(activity);
        }
    }
}
