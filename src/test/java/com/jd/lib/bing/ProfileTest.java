/*
 * Robolectric tests of the chat screen's profile behaviour: tapping the bot's avatar, reloading
 * the profile from an activity result, and showing the user's own avatar. Each test opens the chat
 * through Host. It then either queues a bot message on the test server or makes the next
 * getXBProfile request answer with a chosen state. Next it drives the views and uses Host.until to
 * wait for the expected page, toast, close or bitmap. Helpers find avatars by walking the message
 * list's view tree, and tell a left card from a right one by whether a bubble view sits beside the
 * avatar. Storage is granted before each test, and Host closes the screens after it.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jingdong.common.utils.FileService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void storageGranted() {
        // Granted before every test so that code which needs storage, such as reading the cached
        // photo under FileService's directory, can run without a separate grant step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        // Closes the screens Host opened, so one test's chat does not carry over into the next.
        Host.closeScreens();
    }

    @Test
    public void tappingTheBotAvatarOpensTheProfilePage() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        // The login name from the system property; the expected profile URL and the cached photo's
        // file name are both built from it.
        String user = System.getProperty("bing.login");
        ImageView avatar = botAvatar(chat);
        avatar.performClick();
        // nextHostScreen polls until an activity has been started, rather than checking only once.
        Intent page = nextHostScreen(chat);
        assertEquals("host://webactivity", page.getDataString());
        assertEquals("http://" + Host.server().host() + "/profile?user=" + user, page.getStringExtra("url"));
        List<JSONObject> asked = Host.server().requests("getXBProfile");
        // Only the most recent getXBProfile request body is checked; an avatar tap must send
        // linkType "1".
        assertEquals("1", asked.get(asked.size() - 1).getString("linkType"));
    }

    /** Each answer state of the avatar's profile request: toast, close or stay. */
    @Test
    public void avatarTapStates() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        ImageView avatar = botAvatar(chat);
        // State 004 only shows the retry toast. The unknown state 777 and a failed request (null)
        // both fall back to the message_card toast.
        tap(avatar, "004", R.string.profile_retry_toast);
        tap(avatar, "777", R.string.message_card_toast);
        tap(avatar, null, R.string.message_card_toast);
        // None of those three states closes the chat or starts another screen.
        assertFalse(chat.isFinishing());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        // A fresh chat is opened for each closing state, because states 003 and 005 finish the
        // activity they are tested on.
        chat = Host.openChat();
        tap(botAvatar(chat), "003", R.string.profile_frozen_toast);
        Host.until("the chat to close", chat::isFinishing);

        chat = Host.openChat();
        tap(botAvatar(chat), "005", R.string.profile_logout_toast);
        Host.until("the chat to close", chat::isFinishing);
    }

    /** Request 0's result reloads the profile: the title follows the name and the bot card shows the avatar. */
    @Test
    public void profileReloadRefreshesTitleAndAvatar() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        TextView title = chat.findViewById(AppResources.IdRes.jdbing_title);
        // The title is cleared first, so the wait below can only pass if the reload sets the name
        // again.
        title.setText("");
        result(chat, 0);
        Host.until("the title", () -> "小助手".equals(title.getText().toString()));
        ImageView avatar = botAvatar(chat);
        // The rounded avatar arrives as a BitmapDrawable background, while the image drawable
        // stays the avatar_frame resource on top.
        Host.until("the round avatar", () -> avatar.getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.avatar_frame, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // On a reload, state 004 closes the chat and shows profileToast004Text, whereas on an
        // avatar tap it only shows the retry toast.
        Host.server().failNext("getXBProfile", "004");
        result(chat, 0);
        Host.until("the 004 toast", chat::isFinishing);
        Host.until("the toast", () -> RuntimeEnvironment.getApplication().getString(AppResources.StringRes.profileToast004Text)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The user's own message shows the default avatar, then the cached photo of the login name, rounded. */
    @Test
    public void ownAvatarFromCachedPhoto() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        String user = System.getProperty("bing.login");
        send(chat, "hi");
        // Before any photo is cached, any centre colour except red counts as the default avatar.
        Host.until("the default avatar", () -> ownCenter(chat) != null && ownCenter(chat) != Color.RED);
        // A plain red 20×20 PNG is saved as the login name plus ".image", so a red centre can only
        // come from this cached file.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(FileService.getDirectory(1).getDir(), user + ".image").toPath(), png.toByteArray());
        // A second message makes another own card load its avatar after the file exists.
        send(chat, "again");
        Host.until("the cached photo", () -> ownCenter(chat) != null && ownCenter(chat) == Color.RED);
        Bitmap shown = ((BitmapDrawable) find(chat.findViewById(AppResources.IdRes.message_list), false).getBackground()).getBitmap();
        // A transparent corner pixel shows that the photo was cut round, not shown square.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
    }

    private static void send(JDXBChatActivity chat, String text) {
        ((EditText) chat.findViewById(AppResources.IdRes.inputEdit)).setText(text);
        chat.findViewById(AppResources.IdRes.sendButton).performClick();
    }

    /** The centre colour of the first own card's round avatar, or null. */
    private static Integer ownCenter(JDXBChatActivity chat) {
        ImageView own = find(chat.findViewById(AppResources.IdRes.message_list), false);
        // Returns null while no own card is shown or its background is not yet a bitmap, so
        // callers keep waiting.
        if (own == null || !(own.getBackground() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap shown = ((BitmapDrawable) own.getBackground()).getBitmap();
        // Samples the exact centre, for example (10, 10) in a 20×20 bitmap, which stays inside the
        // rounded area.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void tap(ImageView avatar, String state, int toast) {
        // Clearing earlier toasts matters because 777 and null share the same text; without the
        // reset, the wait could pass on the previous tap's toast.
        ShadowToast.reset();
        // Makes the next getXBProfile request answer with this state; null stands for a failed
        // request.
        Host.server().failNext("getXBProfile", state);
        avatar.performClick();
        String text = RuntimeEnvironment.getApplication().getString(toast);
        Host.until("toast " + state, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void result(Activity chat, int request) throws Exception {
        // onActivityResult is protected on Activity, so it is reached by reflection and called
        // with the given request code, RESULT_OK and no data intent.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(chat, request, Activity.RESULT_OK, null);
    }

    private static Intent nextHostScreen(Activity from) {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Host.until("a host screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Queues a bot text and waits for its card; returns the card's avatar. */
    private static ImageView botAvatar(JDXBChatActivity chat) throws Exception {
        // Queues a type "4" text for the login user; its card is the first shown left card under
        // the message list.
        Host.server().queue(System.getProperty("bing.login"), new JSONObject().put("type", "4").put("text", "你好"));
        ImageView[] found = new ImageView[1];
        View list = chat.findViewById(AppResources.IdRes.message_list);
        Host.until("a bot card", () -> (found[0] = find(list, true)) != null);
        return found[0];
    }

    /** The avatar of a left (bot) or right (own) card under the view. */
    private static ImageView find(View view, boolean left) {
        // Only a shown avatar counts. It belongs to a left card when its parent also holds a
        // bubble view.
        if (view.getId() == R.id.avatar && view.isShown()) {
            boolean isLeft = ((View) view.getParent()).findViewById(R.id.bubble) != null;
            if (isLeft == left) {
                return (ImageView) view;
            }
        }
        // The search is depth-first in child order, so the first matching avatar in the tree is
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView hit = find(((ViewGroup) view).getChildAt(i), left);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
