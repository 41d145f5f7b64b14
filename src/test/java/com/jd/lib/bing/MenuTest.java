/*
 * Checks the chat's menu bar, which is built from the chat server's menu. Its buttons and sub-menu
 * rows send texts or open pages, lock the menus while a request is out, and clear red points. Each
 * test opens a chat for a freshly bound user. It finds bar buttons and sub-menu rows by their
 * texts and reads the server's recorded requests to see what was sent. A red point is detected as
 * a right-hand compound drawable on an item's text view.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chatserver.ChatServer;

import com.jd.lib.bing.activity.JDXBChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void aSubMenuItemSendsItsTextWhileTheMenusWait() {
        JDXBChatActivity chat = Host.openChat();
        ViewGroup bar = menuBar(chat);
        // Host.texts returns the shown texts in view order, so this checks both the names and
        // their order, and that no other shown text sits in the bar.
        Host.until("the server's menu", () -> Host.texts(bar).equals(Arrays.asList("聊点什么", "我的", "猜谜语")));
        button(bar, "我的").performClick();
        Host.until("the sub-menu", () -> Host.texts(subMenu(chat)).equals(Arrays.asList("我的资料", "每日一句")));
        row(chat, "每日一句").performClick();
        // Checked right after the click, before any looper run, so the tap must set the loading
        // dialog and the disabled state synchronously.
        assertTrue(LoadingDialog.current.isShowing());
        assertFalse(bar.getChildAt(0).isEnabled());
        assertFalse(row(chat, "我的资料").isEnabled());
        // The text that reaches the server is the row's name with a fixed prefix, as the expected
        // string shows.
        Host.until("the text at the server", () -> "来一句每日一句".equals(last("sendXBMsg").optString("text")));
        Host.until("the menus enabled again", () -> bar.getChildAt(0).isEnabled() && !LoadingDialog.current.isShowing());
        assertTrue(row(chat, "我的资料").isEnabled());
        assertFalse(subMenu(chat).isShown());
        // The tapped row's name is also reported through sendXBCorpora as menu_text, and the
        // sub-menu has closed by now.
        assertEquals("每日一句", last("sendXBCorpora").optString("menu_text"));
        // The menu's text goes to the server but must not show up as a row in the chat's message
        // list.
        assertFalse(Host.texts(chat.findViewById(R.id.message_list)).contains("来一句每日一句"));
    }

    @Test
    public void aPageItemOpensTheServersPageOnce() {
        JDXBChatActivity chat = Host.openChat();
        // openChat leaves the new user's name in the login property.
        String user = System.getProperty("bing.login");
        ViewGroup bar = menuBar(chat);
        Host.until("the server's menu", () -> Host.texts(bar).contains("我的"));
        button(bar, "我的").performClick();
        Host.until("the sub-menu", () -> subMenu(chat).isShown());
        // the server answers nothing while the test holds it (it serves under its own lock), so
        // the first request is still out when the item is tapped again: not asked twice
        synchronized (Host.server()) {
            row(chat, "我的资料").performClick();
            row(chat, "我的资料").performClick();
        }
        List<Intent> pages = new ArrayList<>();
        // Drains the application's started-activity queue on every look, because the page may be
        // started from posted work. Only web-screen intents are kept.
        Host.until("the page and the menus enabled again", () -> {
            collectPages(chat, pages);
            return !pages.isEmpty() && bar.getChildAt(0).isEnabled();
        });
        // A further idle and drain would catch a second page start if the double tap had produced
        // one.
        Host.idle(300);
        collectPages(chat, pages);
        // One page and one getXBMenuUrl request for this user and base URL. The page's URL is the
        // base URL with the user as a query value.
        assertEquals(1, pages.size());
        assertEquals("http://menu.example/profile?user=" + user, pages.get(0).getStringExtra("url"));
        assertEquals(1, Host.server().requests("getXBMenuUrl").stream().filter(r -> user.equals(r.optString("_user"))
                && "http://menu.example/profile".equals(r.optString("base_url"))).count());
    }

    @Test
    public void clickedRedPointsAreClearedAndRedrawn() {
        JDXBChatActivity chat = Host.openChat();
        String user = System.getProperty("bing.login");
        ViewGroup bar = menuBar(chat);
        Host.until("the server's menu", () -> Host.texts(bar).contains("聊点什么"));
        // The server's menu gives this button a red point from the start.
        assertNotNull(badge(button(bar, "猜谜语")));
        // a button without sub-buttons: clears its red point and sends its text as a sub-menu item does
        button(bar, "猜谜语").performClick();
        Host.until("its text at the server", () -> "猜个谜语".equals(last("sendXBMsg").optString("text"))
                && user.equals(last("sendXBMsg").optString("_user")));
        // The badge clears only after the reply, so this waits for it. The cancelXBCorpora request
        // reports the button's name as menu_text, and the other buttons keep their badges.
        Host.until("its badge gone", () -> badge(button(bar, "猜谜语")) == null);
        assertEquals("猜谜语", last("cancelXBCorpora").optString("menu_text"));
        assertNotNull(badge(button(bar, "聊点什么")));
        Host.until("the menus enabled again", () -> bar.getChildAt(0).isEnabled());
        // a button with sub-buttons, then a red-point sub-menu item
        button(bar, "聊点什么").performClick();
        // Selection moves to the tapped button and off the others as soon as it is clicked, before
        // any reply.
        assertTrue(button(bar, "聊点什么").isSelected());
        assertFalse(button(bar, "我的").isSelected());
        Host.until("its badge gone", () -> badge(button(bar, "聊点什么")) == null);
        Host.until("the sub-menu", () -> subMenu(chat).isShown());
        assertNotNull(badge(row(chat, "讲个笑话")));
        // Keeps the current button view because a reload rebuilds the bar: a different view
        // instance for the same name shows that the menu came back.
        View shown = button(bar, "聊点什么");
        row(chat, "讲个笑话").performClick();
        Host.until("the menu reloaded", () -> button(bar, "聊点什么") != shown);
        // A sub-menu row's red point is cleared with its name as sub_text, not menu_text.
        assertEquals("讲个笑话", last("cancelXBCorpora").optString("sub_text"));
        Host.until("the menus enabled again", () -> bar.getChildAt(0).isEnabled());
        button(bar, "聊点什么").performClick();
        Host.until("the sub-menu", () -> subMenu(chat).isShown());
        // After the reload the cleared row has no badge, while the row that was not tapped keeps
        // its own.
        assertNull(badge(row(chat, "讲个笑话")));
        assertNotNull(badge(row(chat, "使用帮助")));
    }

    private static JSONObject last(String functionId) {
        List<JSONObject> all = Host.server().requests(functionId);
        // Returns an empty object when nothing has arrived yet, so optString finds no key and
        // until's conditions can poll before the first request without throwing.
        return all.isEmpty() ? new JSONObject() : all.get(all.size() - 1);
    }

    private static void collectPages(JDXBChatActivity chat, List<Intent> pages) {
        // Drains every queued start, so intents for other screens are dropped rather than left for
        // a later look.
        for (Intent next; (next = shadowOf(chat.getApplication()).getNextStartedActivity()) != null; ) {
            if ("host://webactivity".equals(next.getDataString())) {
                pages.add(next);
            }
        }
    }

    private static ViewGroup menuBar(JDXBChatActivity chat) {
        // Looks the container up inside the input bar, because the sub-menu fragment has its own
        // view with the same menu_container id.
        return (ViewGroup) chat.findViewById(R.id.input_bar_container).findViewById(R.id.menu_container);
    }

    private static View subMenu(JDXBChatActivity chat) {
        // The sub-menu is a fragment in the chat layout, and the isShown of its root view tells
        // whether the menu is open.
        return chat.getSupportFragmentManager().findFragmentById(R.id.sub_menu_fragment).getView();
    }

    private static View button(ViewGroup bar, String name) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Children without a menu_item_text view are skipped. When no name matches, the
            // failure lists the bar's shown texts.
            TextView text = bar.getChildAt(i).findViewById(R.id.menu_item_text);
            if (text != null && name.equals(text.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + name + " in " + Host.texts(bar));
    }

    private static View row(JDXBChatActivity chat, String name) {
        ViewGroup rows = (ViewGroup) subMenu(chat).findViewById(R.id.menu_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.label);
            // Hidden rows are skipped, so only a visible row can match. Every row is expected to
            // have a label view.
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE && name.equals(label.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no sub-menu row " + name);
    }

    private static Object badge(View item) {
        TextView text = item.findViewById(R.id.label);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and null means no badge.
        // Rows use label while bar buttons use menu_item_text, so label is tried first.
        return (text != null ? text : (TextView) item.findViewById(R.id.menu_item_text)).getCompoundDrawables()[2];
    }
}
