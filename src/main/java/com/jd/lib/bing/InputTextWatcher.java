/*
 * Text watcher on the input field that calls updateSendButton on every edit, so the send button
 * follows the current text. The before and after hooks do nothing.
 */
package com.jd.lib.bing;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final InputBarFragment fragment;

    InputTextWatcher(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateSendButton();
    }
}
