/*
 * A popup action that asks its owning TextMessageView to copy its text when performed;
 * TextMessageView offers it as its only action.
 */
package com.jd.lib.bing.view;

import com.jd.lib.bing.message.BaseItem;

final class CopyMenuItem extends BaseItem {
    final TextMessageView owner;

    CopyMenuItem(TextMessageView owner, String title) {
        super(title);
        this.owner = owner;
    }

    @Override
    public final void perform() {
        owner.copyText();
    }
}
