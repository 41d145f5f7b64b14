/*
 * A small popup that shows a horizontal row of tappable text labels, one for each BaseItem action,
 * with 1-pixel white dividers between them. setItems fills the row through createLabel.
 * createLabel reuses labels and dividers left by earlier calls before it adds new ones, and
 * setItems then hides any surplus children. Tapping a label runs the item stored in its tag and
 * dismisses the popup. The container's children alternate label, divider, label, so item n always
 * sits at child index 2n.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jingdong.jdsdk.utils.DPIUtil;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.message.BaseItem;

public final class ActionPopupWindow extends PopupWindow implements
        View.OnClickListener {

    private Context context;
    private LinearLayout container;
    private BaseItem[] items;

    public ActionPopupWindow(Context context) {
        super(context);
        this.context = context;
        container = (LinearLayout) LayoutInflater.from(this.context).inflate(
                AppResources.LayoutRes.actionPopup, null);
        setContentView(container);
        // Height is fixed at 34 dp converted to pixels, and the width follows the labels.
        this.setHeight(DPIUtil.dip2px(34));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves the visible look to the container, whose
        // background setBackgroundRes can change.
        this.setBackgroundDrawable(context.getResources().getDrawable(
                android.R.color.transparent));
    }

    public void setBackgroundRes(int res) {
        container.setBackgroundResource(res);
    }

    @Override
    public void onClick(View v) {
        // createLabel stored the item in this tag, so the tapped label runs exactly the action it
        // shows.
        BaseItem item = (BaseItem) v.getTag();
        item.perform();
        this.dismiss();
    }

    private TextView createLabel(BaseItem item, int position) {
        TextView label = null;
        // Example: for position 2 the label is child 4 and the divider before it is child 3; both
        // are reused when child 4 already exists.
        if (position * 2 < container.getChildCount()) {
            label = (TextView) container.getChildAt(position * 2);
            label.setVisibility(View.VISIBLE);
            if (position > 0) {
                // Re-shows a divider that a later, shorter setItems call hid.
                container.getChildAt(position * 2 - 1).setVisibility(View.VISIBLE);
            }
        } else {
            // Only labels after the first get a leading divider, which keeps the
            // label-divider-label index pattern.
            if (position > 0) {
                View div = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        1, ViewGroup.LayoutParams.MATCH_PARENT);
                div.setLayoutParams(lp);
                div.setBackgroundResource(android.R.color.white);
                container.addView(div);
            }

            label = new TextView(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            label.setLayoutParams(lp);
            label.setBackgroundResource(android.R.color.transparent);
            label.setTextColor(context.getResources().getColor(
                    android.R.color.white));
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            label.setPadding(DPIUtil.dip2px(10), 0, DPIUtil.dip2px(10), 0);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(this);
            container.addView(label);
        }
        // A reused label that already shows this title skips setText.
        if (!item.getTitle().equals(label.getText().toString())) {
            label.setText(item.getTitle());
        }
        label.setTag(item);
        return label;
    }

    public void setItems(BaseItem[] items) {
        // Null or empty arrays leave the previous labels as they are. Passing the same array
        // instance again is skipped even if its contents changed.
        if (items == null || items.length == 0 || items == this.items) {
            return;
        }
        int position = 0;
        for (BaseItem item : items) {
            createLabel(item, position);
            position++;
        }

        // Example: 2 items use children 0 to 2, so the loop starts at child 3 and hides the
        // divider and label left from an earlier 3-item row (children 3 and 4).
        for (int i = items.length * 2 - 1, size = container.getChildCount(); i < size; i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        // Kept only for the same-instance check at the top.
        this.items = items;
    }
}
