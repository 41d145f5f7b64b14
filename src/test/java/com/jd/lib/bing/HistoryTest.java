/*
 * Checks that chat messages survive leaving the chat screen: each MessageItem saves itself on its
 * own thread, and a newly launched JDXBChatActivity reloads the signed-in user's saved messages,
 * oldest first. The tests fill a chat through queued server messages and the input box, then wait
 * in saved until no message thread is still alive. They then close the chat and launch a fresh one
 * to read what came back. They also pin that history is kept per user and cut to the newest 500,
 * and which rows show a time label.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.activity.JDXBIntroActivity;
import com.jd.lib.bing.message.MessageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void messagesOfOneChatShowInOrderInTheNext() throws Exception {
        // Binding a new user to a phone number lets the intro screen finish on its own and hand
        // over to the chat.
        String user = Host.newUser();
        Host.server().bind(user, "13800000000");
        JDXBIntroActivity intro = Host.launch(JDXBIntroActivity.class, new Intent());
        Host.until("the intro to close", intro::isFinishing);
        JDXBChatActivity chat = Host.follow(intro, JDXBChatActivity.class);
        assertEquals("小助手", ((TextView) chat.findViewById(AppResources.IdRes.jdbing_title)).getText().toString());
        assertTrue(chat.findViewById(AppResources.IdRes.empty_view).isShown());
        // Messages are queued only after the chat has sent its sendXBSignal request for this user.
        Host.until("the signal", () -> Host.server().requests("sendXBSignal").stream()
                .anyMatch(r -> user.equals(r.optString("_user"))));

        Host.server().queue(user, text("one"));
        Host.until("the bot's message", () -> shown(chat).size() == 1);
        ((EditText) chat.findViewById(AppResources.IdRes.inputEdit)).setText("two");
        chat.findViewById(AppResources.IdRes.sendButton).performClick();
        // Three rows: the bot's one, the user's two, and the server's reply to two.
        Host.until("the reply", () -> shown(chat).size() == 3);
        // Saves finish on background threads, so the chat is left only after every message thread
        // has ended; otherwise the reload could miss rows.
        saved(chat);
        chat.findViewById(AppResources.IdRes.back_button).performClick();
        assertTrue(chat.isFinishing());

        JDXBChatActivity again = Host.launch(JDXBChatActivity.class, new Intent());
        Host.until("the history", () -> shown(again).size() == 3);
        assertEquals(List.of("one", "two", "你说的是：two"), shown(again));
        assertFalse(again.findViewById(AppResources.IdRes.empty_view).isShown());
    }

    @Test
    public void historyIsPerUserAndKeepsTheNewest500() throws Exception {
        JDXBChatActivity other = Host.openChat();
        String otherUser = MessageItem.getUserId();
        Host.server().queue(otherUser, text("other"));
        Host.until("the other's message", () -> shown(other).size() == 1);
        saved(other);
        other.finish();

        JDXBChatActivity chat = Host.openChat();
        String user = MessageItem.getUserId();
        // This chat starts empty, so openChat gave it a different user from the first chat's.
        assertTrue(shown(chat).isEmpty());
        assertTrue(chat.findViewById(AppResources.IdRes.empty_view).isShown());
        for (int i = 1; i <= 503; i++) {
            Host.server().queue(user, text("m" + i));
        }
        slowly(() -> Host.until("503 messages", () -> shown(chat).size() == 503));
        slowly(() -> saved(chat));
        chat.finish();

        List<String> history = shown(Host.launch(JDXBChatActivity.class, new Intent()));
        assertEquals(500, history.size());
        // 503 were queued and 500 kept, so the three oldest, m1 to m3, are dropped, and the
        // history starts at m4 and ends at m503.
        assertEquals("m4", history.get(0));
        assertEquals("m503", history.get(499));

        System.setProperty("bing.login", otherUser);
        assertEquals(List.of("other"), shown(Host.launch(JDXBChatActivity.class, new Intent())));
    }

    @Test
    public void aTimestampShowsWhenOverAnHourPassedSinceTheLastShown() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        String user = MessageItem.getUserId();
        long start = System.currentTimeMillis() - 3 * 60 * MINUTE;
        // Label rule: a time shows once a message is over 60 minutes past the last labelled one.
        // t0 is labelled after old; t1 at 30 is not; t2 at 61 is; t3 at 100 is 39 past t2, so not;
        // t4 at 122 is 61 past t2, so it is labelled though only 22 past t3.
        long[] at = {0, 30, 61, 100, 122};
        // the last moment of today's weekday a week ago, still within the week
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        weekAgo.set(Calendar.HOUR_OF_DAY, 23);
        weekAgo.set(Calendar.MINUTE, 59);
        // 23:59:59 on today's weekday a week ago stays within seven days of now, so the label
        // checked below starts with 星期.
        weekAgo.set(Calendar.SECOND, 59);
        Host.server().queue(user, text("old").put("time", String.valueOf(weekAgo.getTimeInMillis())));
        for (int i = 0; i < at.length; i++) {
            Host.server().queue(user, text("t" + i).put("time", String.valueOf(start + at[i] * MINUTE)));
        }
        Host.until("the messages", () -> shown(chat).size() == at.length + 1);
        saved(chat);
        chat.finish();

        JDXBChatActivity again = Host.launch(JDXBChatActivity.class, new Intent());
        Host.until("the history", () -> shown(again).size() == at.length + 1);
        ListView list = again.findViewById(AppResources.IdRes.message_list);
        Host.until("the rows", () -> list.getChildCount() == at.length + 1);
        List<Boolean> stamped = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            stamped.add(list.getChildAt(i).findViewById(R.id.message_time).isShown());
        }
        assertEquals(List.of(true, true, false, true, false, true), stamped);
        String label = ((TextView) list.getChildAt(0).findViewById(R.id.message_time)).getText().toString();
        assertTrue(label, label.startsWith("星期"));
    }

    /** Gives a wait of Host.until four times its time (503 messages on a slow machine). */
    private static void slowly(Runnable wait) {
        // Retries a wait that failed its assertion, up to four tries in all; the fourth failure is
        // rethrown, and any other exception ends the loop at once.
        for (int i = 1; ; i++) {
            try {
                wait.run();
                return;
            } catch (AssertionError e) {
                if (i == 4) {
                    throw e;
                }
            }
        }
    }

    private static JSONObject text(String text) throws Exception {
        return new JSONObject().put("type", "4").put("text", text);
    }

    /** The shown messages' texts, oldest first. */
    private static List<String> shown(JDXBChatActivity chat) {
        ListView list = chat.findViewById(AppResources.IdRes.message_list);
        List<String> out = new ArrayList<>();
        // The adapter's count covers every message, including rows scrolled out of view, unlike
        // the list's children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((MessageItem) list.getAdapter().getItem(i)).getText());
        }
        return out;
    }

    /** Waits until every shown message has been saved (each saves itself on its own thread). */
    private static void saved(JDXBChatActivity chat) {
        ListView list = chat.findViewById(AppResources.IdRes.message_list);
        Host.until("the saves", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((MessageItem) list.getAdapter().getItem(i)).isAlive()) {
                    return false;
                }
            }
            return true;
        });
    }
}
