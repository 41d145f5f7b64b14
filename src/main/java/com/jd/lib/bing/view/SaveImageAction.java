/*
 * Popup action that calls ImageMessageCard.saveImage when it is chosen.
 */
package com.jd.lib.bing.view;

import com.jd.lib.bing.message.BaseItem;

final class SaveImageAction extends BaseItem {

    final ImageMessageCard owner;

    SaveImageAction(ImageMessageCard imagemessagecard, String name) {
        super(name);
        owner = imagemessagecard;
    }

    @Override
    public final void perform() {
        owner.saveImage();
    }
}
