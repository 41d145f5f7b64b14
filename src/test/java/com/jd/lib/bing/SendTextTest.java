/*
 * Robolectric tests of sending text from the chat's input box. They cover clearing the input,
 * adding the message as the last own row, the progress spinner, the timestamp, saving, refusing
 * blank input, failure and resending. The tests find the user's own bubble among the shown rows by
 * its CopyMessageCard tag and text. They check the spinner, fail icon and stamp inside it, and
 * count the sendXBMsg requests that reach the test server for the login user and that text.
 * Failures come either from failNext on the server or from pointing bing.host at a socket that
 * never answers.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.view.CopyMessageCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SendTextTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void typedTextBecomesTheLastBubbleIsSavedSentAndStopsSpinning() {
        JDXBChatActivity chat = Host.openChat();
        type(chat, "你好小助手");
        // The input is already empty right after the click, before the looper runs.
        assertEquals("", input(chat).getText().toString());
        // Runs the posted list update so the adapter holds the new row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(chat);
        MessageItem last = (MessageItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertTrue("the last row", !last.isComMsg() && "你好小助手".equals(last.getText()));
        Host.until("the sent bubble to stop spinning", () -> bubble(chat, "你好小助手") != null
                && !shown(chat, "你好小助手", AppResources.IdRes.sendProgress));
        assertFalse(shown(chat, "你好小助手", AppResources.IdRes.sendFailIcon));
        // The chat's first message always gets a timestamp.
        assertTrue("a timestamp on the first message", shown(chat, "你好小助手", R.id.message_time));
        // The message reached the server exactly once.
        assertEquals(1, count("你好小助手"));
        Host.until("the message to be saved", () -> BingUtils.getService().getMessageList().stream()
                .anyMatch(m -> !m.isComMsg() && "你好小助手".equals(m.getText())));
    }

    @Test
    public void blankIsRefusedAFailedSendShowsTheIconAndAResendSucceeds() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        type(chat, "   ");
        // Whitespace only is refused, with an error set on the input.
        assertEquals("对不起，无法发送空消息", String.valueOf(input(chat).getError()));
        Host.idle(200);
        // Blank input adds no row and sends no request.
        assertEquals(0, list(chat).getAdapter().getCount());
        assertEquals(0, Host.server().requests("sendXBMsg").stream()
                .filter(r -> r.optString("_user").equals(System.getProperty("bing.login"))).count());

        // a failed request shows the fail icon; tapping the bubble asks, OK sends it again
        Host.server().failNext("sendXBMsg", null);
        // Clears the earlier error before the next send.
        input(chat).setError(null);
        type(chat, "会失败的话");
        Host.until("the fail icon", () -> shown(chat, "会失败的话", AppResources.IdRes.sendFailIcon));
        // Tapping the bubble body opens a confirm dialog before resending.
        bubble(chat, "会失败的话").findViewById(AppResources.IdRes.contentWrapper).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two requests mean both the failed attempt and the resend reached the server.
        Host.until("the resent bubble to settle", () -> count("会失败的话") == 2
                && !shown(chat, "会失败的话", AppResources.IdRes.sendFailIcon)
                && !shown(chat, "会失败的话", AppResources.IdRes.sendProgress));
        Host.until("the reply", () -> Host.texts(list(chat)).contains("你说的是：会失败的话"));
        // Two rows, the bubble and its reply, show that the resend reused the failed row instead
        // of adding one.
        assertEquals("resent in place", 2, list(chat).getAdapter().getCount());

        // no reply within 5 s fails the send as well; the spinner shows while it waits
        try (ServerSocket mute = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("bing.host", "127.0.0.1:" + mute.getLocalPort());
            type(chat, "没有回音");
            Host.idle(100);
            assertTrue(shown(chat, "没有回音", AppResources.IdRes.sendProgress));
            // The previous message was sent moments ago, so this one gets no stamp.
            assertFalse("within the hour", shown(chat, "没有回音", R.id.message_time));
            // Advances the looper by 5 s so the send timeout can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Host.until("the timeout", () -> shown(chat, "没有回音", AppResources.IdRes.sendFailIcon));
        } finally {
            // Restores bing.host even if an assertion fails, so later sends reach the test server.
            System.setProperty("bing.host", Host.server().host());
        }

        // the fail icon resends at once, without the dialog
        Host.server().failNext("sendXBMsg", null);
        type(chat, "再失败一次");
        Host.until("the second fail icon", () -> shown(chat, "再失败一次", AppResources.IdRes.sendFailIcon));
        bubble(chat, "再失败一次").findViewById(AppResources.IdRes.sendFailIcon).performClick();
        // The latest dialog is still the earlier confirm, now closed, so tapping the icon resends
        // without asking.
        assertTrue("no new dialog", ShadowDialog.getLatestDialog() == confirm && !confirm.isShowing());
        Host.until("the icon resend", () -> count("再失败一次") == 2
                && !shown(chat, "再失败一次", AppResources.IdRes.sendFailIcon)
                && !shown(chat, "再失败一次", AppResources.IdRes.sendProgress));
    }

    private static void type(JDXBChatActivity chat, String text) {
        input(chat).setText(text);
        chat.findViewById(AppResources.IdRes.sendButton).performClick();
    }

    private static EditText input(JDXBChatActivity chat) {
        return (EditText) chat.findViewById(AppResources.IdRes.inputEdit);
    }

    private static ListView list(JDXBChatActivity chat) {
        return (ListView) chat.findViewById(AppResources.IdRes.message_list);
    }

    /** The shown row of the user's own bubble with that text, or null. */
    private static View bubble(JDXBChatActivity chat, String text) {
        ListView list = list(chat);
        // Only rows currently laid out are searched; a bubble scrolled off screen yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof CopyMessageCard && Host.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shown(JDXBChatActivity chat, String text, int id) {
        View row = bubble(chat, text);
        return row != null && row.findViewById(id).isShown();
    }

    private static long count(String text) {
        String user = System.getProperty("bing.login");
        return Host.server().requests("sendXBMsg").stream()
                .filter(r -> r.optString("_user").equals(user) && r.optString("text").equals(text)).count();
    }
}
