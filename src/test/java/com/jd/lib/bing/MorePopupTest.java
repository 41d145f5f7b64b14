/*
 * Drives the chat screen's "more" popup and its back-key handling under Robolectric. The shared
 * Host helper opens chats, queues bot messages on its server and waits for conditions. withHistory
 * builds a chat whose stored history holds given bot texts by receiving them, waiting for each
 * save and relaunching. The tests then clear or keep that history, open feedback, and step the
 * back key through each open layer. Users are switched by setting the bing.login system property
 * to an id read earlier from MessageItem.getUserId.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MorePopupTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void clearingEmptiesTheListAndTheHistoryOfThisUserOnly() throws Exception {
        // The first user's history is built and their id noted before a second, fresh user's chat
        // is opened, so the clear below can be shown to leave the first user's messages alone.
        JDXBChatActivity other = withHistory("theirs");
        String otherUser = MessageItem.getUserId();
        other.finish();
        JDXBChatActivity chat = withHistory("a", "b");

        PopupWindow more = more(chat);
        // Delete-all must dismiss the popup first and then raise a confirm dialog whose message is
        // the clear_confirm string.
        more.getContentView().findViewById(IdRes.delete_all_msg).performClick();
        assertFalse(more.isShowing());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.clear_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list empties after the confirm click, not during it, hence the wait before the empty
        // view is checked.
        Host.until("an empty list", () -> shown(chat).isEmpty());
        assertTrue(chat.findViewById(IdRes.empty_view).isShown());
        // the timestamps start again: the next message shows one
        send(chat, "c");
        Host.until("the sent message", () -> shown(chat).size() == 1);
        // The sent message must be laid out as a row before its message_time view can be found and
        // checked as shown.
        Host.until("its row", () -> ((ListView) chat.findViewById(IdRes.message_list)).getChildCount() == 1);
        assertTrue(chat.findViewById(R.id.message_time).isShown());
        // Each message saves on its own thread, so finishing the chat before the saves end could
        // leave "c" out of the history read by the relaunch below.
        saved(chat);
        chat.finish();

        // A relaunch reads stored history, so only "c" may remain: the cleared "a" and "b" must be
        // gone from storage, not just from the list.
        assertEquals(List.of("c"), shown(Host.launch(JDXBChatActivity.class, new Intent())));
        // Switching the login property back to the first user must show their single message
        // untouched by the other user's clear.
        System.setProperty("bing.login", otherUser);
        assertEquals(List.of("theirs"), shown(Host.launch(JDXBChatActivity.class, new Intent())));
    }

    @Test
    public void cancelKeepsTheMessagesAndFeedbackOpensTheHostsScreen() throws Exception {
        JDXBChatActivity chat = withHistory("a");
        more(chat).getContentView().findViewById(IdRes.delete_all_msg).performClick();
        // The negative button cancels, and the idle time lets any late clearing happen before the
        // list is checked to still hold "a".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(200);
        assertEquals(List.of("a"), shown(chat));
        assertFalse(chat.findViewById(IdRes.empty_view).isShown());

        PopupWindow more = more(chat);
        // A second tap on the more button while its popup shows must leave it showing rather than
        // toggle it off.
        chat.findViewById(IdRes.more_button).performClick();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(IdRes.cancel).performClick();
        assertFalse(more.isShowing());

        more(chat).getContentView().findViewById(IdRes.feedback_msg).performClick();
        assertFalse(more.isShowing());
        Intent feedback = shadowOf(chat).getNextStartedActivity();
        assertEquals("host://feedbackactivity", feedback.getDataString());

        chat.findViewById(IdRes.back_button).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theBackKeyClosesWhatIsOpenInTurnThenTheChat() throws Exception {
        // Builds these layers in order: the sub-menu, the more popup, the fun panel, the message
        // action popup and the more popup again. Each back press must then close only the most
        // recently opened layer that is still open. The chat may finish only on the press after
        // the fun panel is gone.
        JDXBChatActivity chat = Host.openChat();
        InputBarFragment input = (InputBarFragment) chat.getSupportFragmentManager().findFragmentById(IdRes.input_bar_container);
        // touching the empty view closes the sub-menu, then the popup
        openSubMenu(chat, input);
        PopupWindow more = more(chat);
        // The first touch on the empty view must close only the sub-menu, and the second must
        // close the popup.
        touch(chat.findViewById(IdRes.empty_view));
        assertFalse(input.isSubMenuVisible());
        assertTrue(more.isShowing());
        touch(chat.findViewById(IdRes.empty_view));
        assertFalse(more.isShowing());

        // A type "4" bot message gives the list a messageText view to long-press below.
        Host.server().queue(MessageItem.getUserId(), new JSONObject().put("type", "4").put("text", "hi"));
        Host.until("the message", () -> chat.findViewById(IdRes.messageText) != null);
        // With no text in the input, the send button opens the fun panel.
        chat.findViewById(IdRes.sendButton).performClick();
        Host.until("the fun panel", () -> funPanel(chat));
        openSubMenu(chat, input);
        // performLongClick returns true only if the press was handled, and handling it opens
        // MessageCard.actionPopup.
        assertTrue(chat.findViewById(IdRes.messageText).performLongClick());
        more(chat);

        // Order of closing: more popup, action popup, sub-menu, fun panel, then the chat itself.
        back(chat);
        assertFalse(more.isShowing());
        assertTrue(MessageCard.actionPopup.isShowing());
        back(chat);
        assertFalse(MessageCard.actionPopup.isShowing());
        assertTrue(input.isSubMenuVisible());
        back(chat);
        assertFalse(input.isSubMenuVisible());
        assertTrue(funPanel(chat));
        back(chat);
        assertFalse(funPanel(chat));
        assertFalse(chat.isFinishing());
        back(chat);
        assertTrue(chat.isFinishing());
    }

    /** A chat of a fresh user whose stored history holds these bot messages. */
    private static JDXBChatActivity withHistory(String... texts) throws Exception {
        JDXBChatActivity chat = Host.openChat();
        for (String text : texts) {
            Host.server().queue(MessageItem.getUserId(), new JSONObject().put("type", "4").put("text", text));
        }
        // The history is only complete once every queued text shows and every save has ended. The
        // activity returned is the relaunched one, so its messages come from storage, not live
        // delivery.
        Host.until("the messages", () -> shown(chat).size() == texts.length);
        saved(chat);
        chat.finish();
        JDXBChatActivity again = Host.launch(JDXBChatActivity.class, new Intent());
        Host.until("the history", () -> shown(again).size() == texts.length);
        return again;
    }

    /**
     * Reads the application's latest popup window, so the click must show the popup at once. The
     * popup is asserted to be showing before it is returned.
     */
    private static PopupWindow more(JDXBChatActivity chat) {
        chat.findViewById(IdRes.more_button).performClick();
        PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void openSubMenu(JDXBChatActivity chat, InputBarFragment input) {
        ViewGroup bar = chat.findViewById(IdRes.input_bar_container).findViewById(IdRes.menuContainer);
        // The menu items arrive after the chat opens, so the bar is polled until one labelled 我的
        // appears. Then every child whose menuItemText reads exactly that is clicked.
        Host.until("the menu", () -> Host.texts(bar).contains("我的"));
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(IdRes.menuItemText);
            if (label != null && "我的".equals(label.getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        Host.until("the sub-menu", input::isSubMenuVisible);
    }

    private static boolean funPanel(JDXBChatActivity chat) {
        // The panel counts as open when albumButton is found inside funPanelContainer.
        // findViewById gives null when it is absent, so the result is false.
        return chat.findViewById(IdRes.funPanelContainer).findViewById(IdRes.albumButton) != null;
    }

    /** Waits until every shown message has been saved (each saves itself on its own thread). */
    private static void saved(JDXBChatActivity chat) {
        ListView list = chat.findViewById(IdRes.message_list);
        Host.until("the saves", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A message whose isAlive is still true has not finished saving, so the wait goes
                // on.
                if (((MessageItem) list.getAdapter().getItem(i)).isAlive()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void send(JDXBChatActivity chat, String text) {
        ((EditText) chat.findViewById(IdRes.inputEdit)).setText(text);
        chat.findViewById(IdRes.sendButton).performClick();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1,1) is dispatched, with no matching up event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Host.idle(100);
    }

    private static void back(JDXBChatActivity chat) {
        // A full press is sent, down then up, because Android tracks the back key on key down and
        // acts on it on key up.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(100);
    }

    private static List<String> shown(JDXBChatActivity chat) {
        ListView list = chat.findViewById(IdRes.message_list);
        List<String> out = new ArrayList<>();
        // Reads every adapter item in order, including items not laid out as rows, so off-screen
        // messages are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((MessageItem) list.getAdapter().getItem(i)).getText());
        }
        return out;
    }
}
