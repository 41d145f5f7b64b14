/*
 * Text watcher for the phone field that enables submit only while both the phone and code fields
 * have text. For example, clearing the phone field disables submit even when a code is entered.
 */
package com.jd.lib.bing.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ValidatePhoneWatcher implements TextWatcher {
    final JDXBValidateActivity activity;

    ValidatePhoneWatcher(JDXBValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
        if(!TextUtils.isEmpty(activity.phoneInput.getText()) && !TextUtils.isEmpty(activity.codeInput.getText())){
            activity.submitButton.setEnabled(true);
        }else{
            activity.submitButton.setEnabled(false);
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
