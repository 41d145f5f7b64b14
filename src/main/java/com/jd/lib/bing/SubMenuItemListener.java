/*
 * Handles clicks on sub-menu items and, through runItem, on top-level buttons without sub-buttons,
 * for the input bar fragment it holds. It reads and writes that fragment's shared fields:
 * subMenuFragment, menuVersion, httpClient and sentMenuUrls.
 */
package com.jd.lib.bing;

import android.text.TextUtils;

import com.jd.lib.bing.message.MenuButton;
import com.jd.lib.bing.utils.BingUtils;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class SubMenuItemListener implements SubMenuFragment.OnItemClickListener {

	
	final InputBarFragment fragment; 
	
	SubMenuItemListener(InputBarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(MenuButton item) {
		// Only items marked 1 or 3 get their red point cleared, sent with the open sub menu's
		// label as menu_text; the item runs whatever the result.
		if (item.getIsNew() == 1 || item.getIsNew() == 3) {
			String menuText = fragment.subMenuFragment.getLabel();
			String subText = item.getName();
			JSONObjectProxy jsonObject = new JSONObjectProxy();
			try {
				jsonObject.put("version", fragment.menuVersion);
				jsonObject.put("menu_text", menuText);
				if (!TextUtils.isEmpty(subText)) {
					jsonObject.put("sub_text", subText);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fragment.httpClient.sendRequest("cancelXBCorpora",
					jsonObject, 0, false, new RedPointCancelListener(fragment));
		}
		runItem(item);
	}
	
	// also run for a menu button without sub-buttons
	void runItem(MenuButton item) {
		fragment.subMenuFragment.hide();
		fragment.sendCorpora(item.getName());
		// A type "1" item sends its value as a message with the loading dialog. A type "2" item
		// requests its URL. Any other type is only reported through sendCorpora.
		if ("1".equals(item.getType())) {
			fragment.sendMessage(item.getValue(), false);
		}
		else if ("2".equals(item.getType())) {
			String url = item.getValue();
			// A URL already requested is skipped, so a second tap on it only sends the corpora
			// report.
			if (!fragment.sentMenuUrls.contains(url)) {
				fragment.sentMenuUrls.add(url);
				JSONObjectProxy jsonObject = new JSONObjectProxy();
				try {
					jsonObject.put("msg_id", BingUtils.currentTimeString());
					jsonObject.put("base_url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				fragment.showPopupDialog();
				fragment.httpClient.sendRequest("getXBMenuUrl",jsonObject, 0,
						false, new MenuUrlListener(fragment, url));
			}
		}
	}
	
}
