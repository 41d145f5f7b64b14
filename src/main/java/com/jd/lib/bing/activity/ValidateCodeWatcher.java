/*
 * Text watcher for the code field that keeps the submit button enabled only while both the phone
 * and code fields have text. It reads both fields on every change, so the result does not depend
 * on which field fired.
 */
package com.jd.lib.bing.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ValidateCodeWatcher implements TextWatcher{
    final JDXBValidateActivity activity;
    ValidateCodeWatcher(JDXBValidateActivity activity){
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
