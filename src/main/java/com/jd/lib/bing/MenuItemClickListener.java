/*
 * Click listener for a top-level menu button. It first clears the button's new-item red dot where
 * the isNew flag calls for it. A button with sub-buttons selects itself and toggles its sub-menu;
 * a plain button is handed to the fragment's handleMenuClick. Both paths log the same click event,
 * with the button name as the event parameter.
 */
package com.jd.lib.bing;

import android.view.View;

import com.jd.lib.bing.message.MenuButton;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class MenuItemClickListener implements View.OnClickListener {
    final InputBarFragment fragment;
    final MenuButton item;

    MenuItemClickListener(InputBarFragment fragment, MenuButton item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Only isNew values 1 and 3 trigger the red-point cancel request; other values leave the
        // dot alone.
        if (this.item.getIsNew() == 1 || this.item.getIsNew() == 3) {
            this.fragment.cancelRedPoint(this.item.getName(), null);
        }
        // A null list and an empty list both count as having no sub-menu.
        if (this.item.getSubButtons() != null && this.item.getSubButtons().size() > 0) {
            this.fragment.selectMenu(this.item.getName());
            this.fragment.toggleSubMenu(this.item, v);
            JDMtaUtils.onClickWithPageId(this.fragment.getActivity(), "Xiaobing_MenuClassL1", this.fragment.getActivity().getClass().getName(), this.item.getName(), "Xiaobing_ChatMain");
        } else {
            this.fragment.handleMenuClick(this.item);
            JDMtaUtils.onClickWithPageId(this.fragment.getActivity(), "Xiaobing_MenuClassL1", this.fragment.getActivity().getClass().getName(), this.item.getName(), "Xiaobing_ChatMain");
        }
    }
}
