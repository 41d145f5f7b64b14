/*
 * Second-level menu holding a fixed pool of seven rows inflated once in onCreateView. showAt binds
 * a MenuButton's sub-buttons to that pool and offsets the container by the icon center's distance
 * from the screen center, then shows the fragment. onCreate hides the fragment at once. A row
 * click reports the sub-button and passes it to the OnItemClickListener, and touches on the root
 * view are forwarded to touchTarget.
 */
package com.jd.lib.bing;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.bing.message.MenuButton;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * 二级菜单
 */
public class SubMenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * 按钮点击
	 */
	public interface OnItemClickListener {
		/**
		 * 点击
		 */
		public void onItemClick(MenuButton item);
	}

	/**
	 * Pool size: sub-buttons beyond the seventh are never shown.
	 */
	private static final int MAX_ITEMS = 7;
	private LinearLayout menuContainer;
	private MenuButton menuItem;
	private OnItemClickListener listener;
	/**
	 * Package-visible so FragmentTouchListener can forward touches; while it is null, touches are
	 * dropped.
	 */
	View touchTarget;

	/**
	 * 获取二级按钮名称
	 */
	public final String getLabel() {
		return menuItem.getName();
	}

	/**
	 * 设置监听
	 */
	public final void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置背景view
	 */
	public final void setTouchTarget(View touchTarget) {
		this.touchTarget = touchTarget;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hidden from creation, so the menu appears only after showAt; a failure to hide is caught
		// and printed inside hide.
		hide();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater li = LayoutInflater.from(getActivity());
		View v = li.inflate(AppResources.LayoutRes.subMenu, container, false);
		menuContainer = (LinearLayout) v.findViewById(AppResources.IdRes.menuContainer);
		for (int i = 0; i < MAX_ITEMS; i++) {
			View item = li.inflate(AppResources.LayoutRes.subMenuItem, menuContainer, false);
			item.setVisibility(View.GONE);
			menuContainer.addView(item);
			item.setOnClickListener(this);
		}
		v.setOnTouchListener(new FragmentTouchListener(this));
		// Binds the current menuItem, or sets every row GONE when none is set.
		updateItems();
		return v;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Hidden rows carry a null tag from updateItems, so clicks on them are ignored.
		if (tag != null && tag instanceof MenuButton) {
			MenuButton item = (MenuButton) view.getTag();

			JDMtaUtils.onClickWithPageId(getActivity(), "Xiaobing_MenuClassL2",
					getActivity().getClass().getName(), item.getName(), "Xiaobing_ChatMain");

			if (listener != null) {
				listener.onItemClick(item);
			}
		}

	}

	/**
	 * 设置是否可点击
	 */
	public final void setItemsEnabled(boolean enabled) {
		int count = menuContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			menuContainer.getChildAt(i).setEnabled(enabled);
		}
	}

	/**
	 * 更新二级菜单
	 */
	private void updateItems() {
		// With no view yet, count stays 0 and nothing is bound.
		int count = 0;
		if (menuContainer != null) {
			count = menuContainer.getChildCount();
		}
		for (int i = 0; i < count; i++) {
			ViewGroup vg = (ViewGroup) menuContainer.getChildAt(i);
			int size = 0;
			List<MenuButton> itemList = null;
			if (menuItem != null) {
				itemList = menuItem.getSubButtons();
			}
			if (itemList != null) {
				size = itemList.size();
			}
			// Example: 9 sub-buttons give size 7, so rows 0 to 6 show and only row 6 hides its
			// divider. With 2 sub-buttons, rows 0 and 1 show and the other five go GONE with null
			// tags.
			size = Math.min(size, MAX_ITEMS);
			if (i < size) {
				vg.setVisibility(View.VISIBLE);
				TextView label = (TextView) vg.findViewById(AppResources.IdRes.label);
				TextView divider = (TextView) vg.findViewById(AppResources.IdRes.divider);
				MenuButton item = menuItem.getSubButtons().get(i);
				vg.setTag(item);
				String name = item.getName();
				if (!TextUtils.isEmpty(name)) {
					if (name.length() > 8) {
						name = name.substring(0, 8);
					}
				}
				// An empty name clears the label a reused row kept from another menu.
				label.setText(name);
				// getIsNew values 1 to 3 show the badge; any other value clears it, which also
				// removes a badge left on a reused row.
				if (item.getIsNew() <= 3 && item.getIsNew() > 0) {
					Drawable newMarker = getResources().getDrawable(AppResources.DrawableRes.newBadge);
					int offset = getResources().getDimensionPixelOffset(AppResources.DimenRes.badgeOffset);
					// Example: a 30-pixel-high badge with offset 6 gets top -6 and bottom 24, so
					// it moves up and keeps its height.
					newMarker.setBounds(0, 0 - offset, newMarker.getIntrinsicWidth(),
							 newMarker.getIntrinsicHeight() - offset);
					label.setCompoundDrawables(null, null, newMarker, null);
				} else {
					label.setCompoundDrawables(null, null, null, null);
				}
				// The last visible row's divider is INVISIBLE rather than GONE, so that row keeps
				// the divider's space.
				if (i < size - 1) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.INVISIBLE);
				}
			} else {
				vg.setTag(null);
				vg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取二级菜单条目
	 */
	public final MenuButton getMenuItem() {
		return menuItem;
	}

	/**
	 * 显示在位置
	 * 
	 * @param item 菜单条目
	 * @param location 位置
	 */
	public final void showAt(MenuButton item, Rect location) {
		menuItem = item;
		updateItems();

		int screenWidth = DPIUtil.getWidth();
		// Example: screen 1080 and an icon spanning 100 to 200 give iconCenter 150 and leftMargin
		// -390.
		int center = screenWidth / 2;
		int iconCenter = location.left + location.width() / 2;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
		lp.leftMargin = iconCenter - center;
		menuContainer.setLayoutParams(lp);

		try {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(this);
			// commitAllowingStateLoss lets this run even after the activity saved its state. An
			// exception, such as a null activity while detached, is only printed.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏
	 */
	public final void hide() {
		try {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(this);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
