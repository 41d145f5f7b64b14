/*
 * Parses a menu bar from a JSON array into a tree of buttons. parseButtons walks the array and
 * calls parseButton for each entry, and parseButton recurses into that entry's "sub_button" array
 * through parseButtons again. Buttons are created only by this parsing, because the constructor is
 * private.
 */
package com.jd.lib.bing.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜單按鈕欄
 */
public final class MenuButton {
    /**菜单标题*/
    private String name;
    /**菜单KEY值*/
    private String value;
    /**响应类型*/
    private String type;
    /**是否有新消息*/
    private int isNew;
    /**子菜单*/
    private List<MenuButton> subButtons;

    /**
     * Null when the button's JSON has no "sub_button" array; an empty array gives an empty list
     * instead.
     */
    public final List<MenuButton> getSubButtons() {
        return subButtons;
    }

    private MenuButton(String name, String value, String type, int isNew) {
        super();
        this.name = name;
        this.value = value;
        this.type = type;
        this.isNew = isNew;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String getType() {
        return type;
    }

    public final int getIsNew() {
        return isNew;
    }

    /**
     * Returns null only for null input; missing keys become "" or 0.
     */
    private static MenuButton parseButton(JSONObject json) {
        MenuButton btn = null;

        if (null != json) {
            String name = json.optString("name");
            String value = json.optString("value");
            String type = json.optString("type");
            int isNew = json.optInt("isNew");
            JSONArray subJsons = json.optJSONArray("sub_button");
            List<MenuButton> subButtons = parseButtons(subJsons);
            btn = new MenuButton(name, value, type, isNew);

            if (null != subButtons) {
                btn.subButtons = subButtons;
            }
        }

        return btn;
    }

    /**
     * 生成按鈕欄列表
     */
    public static List<MenuButton> parseButtons(JSONArray jsonArray) {
        // Returns null for a null array and skips entries that are not objects. For example,
        // [{"name":"A","sub_button":[{"name":"B"}]}, 3] yields one button A with a single child B,
        // whose subButtons is null.
        List<MenuButton> buttons = null;

        if (null != jsonArray) {
            buttons = new ArrayList<MenuButton>();
            int len = jsonArray.length();

            for (int index = 0; index < len; ++ index) {
                JSONObject btnObj = null;

                btnObj = jsonArray.optJSONObject(index);
                MenuButton menuButton = parseButton(btnObj);

                if (null != menuButton) {
                    buttons.add(menuButton);
                }
            }
        }

        return buttons;
    }
}
