/*
 * Popup action that calls CopyMessageCard.copyText when it is chosen.
 */
package com.jd.lib.bing.view;

import com.jd.lib.bing.message.BaseItem;

final class CopyAction extends BaseItem {

    final CopyMessageCard card;

    CopyAction(CopyMessageCard card, String name) {
        super(name);
        this.card = card;
    }

    @Override
    public final void perform() {
        card.copyText();
    }
}
