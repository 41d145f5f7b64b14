/*
 * Robolectric tests of the chat's share action, which is triggered from the view with id
 * keyboard_button. A successful share captures the window as a JPEG no larger than 100 KB. It
 * sends the JPEG Base64-encoded as uploadPicture in an xbShare request and starts a chooser whose
 * text carries the URL from the reply, then shows a toast. The error cases are a "0" reply without
 * a result, a failed request, and an empty login. Each is checked through toasts, the absence of a
 * chooser, or an unchanged request count. Helpers wait for the capture's background work and find
 * the chooser among the started activities.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jd.lib.bing.activity.JDXBChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void tappingShareSendsTheScreenAndAsksForTheShareDialogWithTheReturnedUrl() {
        JDXBChatActivity chat = Host.openChat();
        // The fun panel counts as open once albumButton can be found.
        chat.findViewById(AppResources.IdRes.sendButton).performClick(); // opens the fun panel
        Host.until("the fun panel", () -> chat.findViewById(AppResources.IdRes.albumButton) != null);

        chat.findViewById(AppResources.IdRes.keyboard_button).performClick();
        Intent[] chooser = new Intent[1];
        Host.until("the share dialog", () -> (chooser[0] = chooser(chat)) != null);

        // Sharing closes the fun panel.
        assertNull("fun panel closed", chat.findViewById(AppResources.IdRes.albumButton));
        JSONObject sent = last();
        // The MIME decoder accepts line breaks inside the Base64 text.
        byte[] jpeg = Base64.getMimeDecoder().decode(sent.optString("uploadPicture"));
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View screen = chat.getWindow().getDecorView();
        // The capture has exactly the size of the window's decor view.
        assertEquals(screen.getWidth(), shot.getWidth());
        assertEquals(screen.getHeight(), shot.getHeight());
        // The limit is 100 × 1024 = 102,400 bytes.
        assertTrue("about 100 KB", jpeg.length <= 100 * 1024);
        Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我和小助手的聊天", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The share text holds a space followed by a link under the server's /share/ path.
        assertTrue(text, text.contains(" http://" + Host.server().host() + "/share/"));
        Host.until("the outcome toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyUrlFailedRequestAndLoggedOutShareNothing() {
        JDXBChatActivity chat = Host.openChat();
        View share = chat.findViewById(AppResources.IdRes.keyboard_button);

        // A "0" reply without result: no link to share.
        Host.server().failNext("xbShare", "0");
        share.performClick();
        Host.until("the empty-link toast", () -> "分享链接不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // A failed request.
        Host.server().failNext("xbShare", null);
        share.performClick();
        Host.until("the network toast",
                () -> "网络开小差啦，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(chooser(chat));

        // Logged out: the screen is taken but nothing is sent.
        int sent = Host.server().requests("xbShare").size();
        String user = System.getProperty("bing.login");
        // An empty login stands for a logged-out user; the finally block puts the old login back.
        System.setProperty("bing.login", "");
        try {
            share.performClick();
            captured();
            Host.idle(500); // a request, had one been queued, reaches the local stand-in by now
        } finally {
            System.setProperty("bing.login", user);
        }
        // An unchanged count shows that the captured screen was never sent.
        assertEquals(sent, Host.server().requests("xbShare").size());
    }

    /** Runs the capture, then waits until its encoded screen has been handed to the chat. */
    private static void captured() {
        // Lets the click's posted work start the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AtomicBoolean done = new AtomicBoolean();
        Handler main = new Handler(Looper.getMainLooper());
        // A task queued on AsyncTask's serial executor runs after the tasks queued there earlier.
        // Its post to the main thread then runs after their posts, so done means the capture has
        // been handed back.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> main.post(() -> done.set(true)));
        Host.until("the capture", done::get);
    }

    /** The next share chooser the screen started, past other screens (such as permission requests), or null. */
    private static Intent chooser(JDXBChatActivity chat) {
        // Host.started skips started activities that do not match the chooser action.
        return Host.started(chat, next -> Intent.ACTION_CHOOSER.equals(next.getAction()));
    }

    /** The last share request of the signed-in user. */
    private static JSONObject last() {
        List<JSONObject> sent = Host.server().requests("xbShare");
        JSONObject body = sent.get(sent.size() - 1);
        // Fails if the last share request was made for another login.
        assertEquals(System.getProperty("bing.login"), body.optString("_user"));
        return body;
    }
}
