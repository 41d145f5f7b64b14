/*
 * Checks the actions on chat message rows: copying texts from the long-press popup, following
 * links and the share phrase in bot texts, opening the image viewer for own and received pictures,
 * and saving received images. Bot messages are queued on the chat server for the signed-in user.
 * The test finds their rows once the chat has polled them, by testing each laid-out row's
 * MessageItem. Popup items are read from MessageCard's static action popup. Screens the chat asks
 * the host for are picked out by their data string, and their extras are checked.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;
import com.jingdong.common.utils.JDImageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void aReceivedTextIsCopiedFromItsPopup() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        TextView text = bot(chat, new JSONObject().put("type", "4").put("text", "明天有雨")).findViewById(IdRes.messageText);
        // performLongClick returns true only if a listener consumed the press, so this also checks
        // that the text view handles it.
        assertTrue(text.performLongClick());
        popupItem("复制").performClick();
        assertEquals("明天有雨", clipboard(chat));
        // The copy must fill the clipboard with the message text and show a toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLinkOpensItsOwnUrlAndTheSharePhraseSharesTheMessage() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        String share = "http://" + Host.server().host() + "/share/7";
        // The message's time is also what the sendShare request must carry as msg_id, as the last
        // check in the test shows.
        TextView text = bot(chat, new JSONObject().put("type", "4").put("time", "1700000000000").put("shareUrl", share)
                .put("text", "看 http://a.example/one 和 http://b.example/two?x=1 ，分享给小伙伴")).findViewById(IdRes.messageText);
        // Each link gets its own span, so tapping near one must open the web screen with that
        // link, query included, and not the other.
        tap(text, "a.example");
        assertEquals("http://a.example/one", webUrl(opened(chat, "webactivity")));
        tap(text, "b.example");
        assertEquals("http://b.example/two?x=1", webUrl(opened(chat, "webactivity")));

        // Tapping the share phrase starts a chooser whose wrapped intent's text ends with the
        // share URL. It then shows a success toast and reports the share to the server for this
        // user and message.
        tap(text, "分享给小伙伴");
        // No toast has been shown in this test before, so a non-null toast marks the end of the
        // share handling.
        Host.until("the share dialog", () -> ShadowToast.getTextOfLatestToast() != null);
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(share));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        String user = System.getProperty("bing.login");
        Host.until("sendShare", () -> Host.server().requests("sendShare").stream()
                .anyMatch(r -> user.equals(r.optString("_user")) && "1700000000000".equals(r.optString("msg_id"))));

        // Without a shareUrl the phrase stays plain text. With no links in the text either, it
        // carries no clickable span at all.
        TextView plain = bot(chat, new JSONObject().put("type", "4").put("text", "没有链接，分享给小伙伴")).findViewById(IdRes.messageText);
        assertEquals(0, ((Spanned) plain.getText()).getSpans(0, plain.length(), ClickableSpan.class).length);
    }

    @Test
    public void ownTextsAreCopiedAndOwnPicturesOpenTheViewer() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        ((EditText) chat.findViewById(IdRes.inputEdit)).setText("我的话");
        // Sends the typed text as the user's own message, which is found by isComMsg being false.
        chat.findViewById(IdRes.sendButton).performClick();
        View own = row(chat, m -> !m.isComMsg() && "我的话".equals(m.getText())).findViewById(IdRes.contentWrapper);
        assertTrue(own.performLongClick());
        popupItem("复制").performClick();
        assertEquals("我的话", clipboard(chat));

        // Writes a small real PNG to the app's files dir, so the picked photo has a file behind
        // its URI.
        File picture = new File(chat.getFilesDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second tap on the send button brings up the fun panel, which the test waits for by
        // its album button.
        chat.findViewById(IdRes.sendButton).performClick();
        Host.until("the fun panel", () -> chat.findViewById(IdRes.albumButton) != null);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(Uri.fromFile(picture).toString());
        Fragment panel = chat.getSupportFragmentManager().findFragmentById(IdRes.funPanelContainer);
        // Hands the photo result straight to the panel fragment as a photos list of file URIs, so
        // no picker screen is involved.
        panel.onActivityResult(0, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        // The own picture row, found by message type 5, opens the viewer at its own position, and
        // the viewer's URL is the file URI of the picture.
        row(chat, m -> !m.isComMsg() && m.getMsgType() == 5).findViewById(IdRes.contentWrapper).performClick();
        assertViewerShows(opened(chat, "imageactivity"), "file://" + picture.getPath());
    }

    @Test
    public void receivedImagesOpenTheViewerAtTheirPositionAndSaveTheirCachedFile() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        String base = "http://" + Host.server().host();
        // nanoTime makes both URLs new to the image cache. The test expects the first to be
        // fetched and cached from the server, and the second to stay out of the disk cache.
        String cached = base + "/avatar.png?n=" + System.nanoTime();
        String missing = base + "/img/missing" + System.nanoTime() + ".jpg";
        View first = bot(chat, image(cached)).findViewById(R.id.bubble);
        View second = bot(chat, image(missing)).findViewById(R.id.bubble);
        // The viewer gets the chat's image URLs with a position. The earlier image sits just
        // before the tapped one in that list.
        second.performClick();
        ArrayList<String> urls = assertViewerShows(opened(chat, "imageactivity"), missing);
        assertEquals(cached, urls.get(urls.indexOf(missing) - 1));

        // Saving needs mounted external storage. It copies the URL's disk-cache file, so the test
        // first waits until the image loader has cached it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.until("the image in the disk cache", () -> JDImageUtils.getImageDiskCacheFile(cached) != null);
        assertTrue(first.performLongClick());
        popupItem("保存").performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "jdimage");
        File source = JDImageUtils.getImageDiskCacheFile(cached);
        // The saved copy is the cache file's name plus .jpg in the jdimage folder under DCIM, and
        // it has the cached bytes.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, source.getName() + ".jpg").toPath()));
        assertEquals("当前图片已保存到文件夹：\"" + dir.getAbsolutePath() + "\"", ShadowToast.getTextOfLatestToast());

        // An image with no disk-cache file must fail to save with the failure toast.
        second.performLongClick();
        popupItem("保存").performClick();
        assertEquals("抱歉，当前图片保存失败", ShadowToast.getTextOfLatestToast());
        // With the storage removed, even the cached image gets the no-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        first.performLongClick();
        popupItem("保存").performClick();
        assertEquals("未找到外部存储卡", ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject image(String url) throws Exception {
        // Sets both the full image and the thumbnail to the same URL.
        return new JSONObject().put("type", "5").put("image_url", url).put("thumbnail_url", url);
    }

    /** Queues a bot message for the chat's user and returns its row once the chat has polled it. */
    private static View bot(JDXBChatActivity chat, JSONObject message) {
        Host.server().queue(System.getProperty("bing.login"), message);
        // Text messages are matched by their text and images by image_url, so each bot message in
        // a test needs a distinct key.
        String key = message.has("text") ? message.optString("text") : message.optString("image_url");
        return row(chat, m -> key.equals(m.getMsgType() == 5 ? m.getImageUrl() : m.getText()));
    }

    private static View row(JDXBChatActivity chat, Predicate<MessageItem> which) {
        // Only rows currently laid out are checked, and each child maps to its item through the
        // first visible position. If several rows match, the last one wins. A row scrolled out of
        // view is never found, and until times out.
        ListView list = (ListView) chat.findViewById(IdRes.message_list);
        View[] found = new View[1];
        Host.until("the row", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (which.test((MessageItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the text where that part is, as LinkMovementMethod does: the first clickable span there. */
    private static void tap(TextView text, String part) {
        // Adding one puts the offset inside the part, so getSpans at that offset finds the span
        // that covers it. A missing part gives indexOf -1, so the offset is 0.
        int at = text.getText().toString().indexOf(part) + 1;
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
    }

    private static View popupItem(String title) {
        // The popup is static on MessageCard, so it belongs to whichever card was last
        // long-pressed. Only visible text items count as a match.
        assertTrue(MessageCard.actionPopup.isShowing());
        ViewGroup items = (ViewGroup) MessageCard.actionPopup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item.getVisibility() == View.VISIBLE && item instanceof TextView && title.equals(((TextView) item).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static String clipboard(Activity chat) {
        // Reads the first item of the primary clip as text.
        return ((ClipboardManager) chat.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The next host screen of that name the chat asked for. */
    private static Intent opened(Activity chat, String host) {
        // Skips other started screens until one's data string names this host screen.
        Intent next = Host.started(chat, screen -> ("host://" + host).equals(screen.getDataString()));
        if (next == null) {
            throw new AssertionError("no host screen " + host);
        }
        return next;
    }

    private static ArrayList<String> assertViewerShows(Intent viewer, String url) {
        ArrayList<String> urls = viewer.getStringArrayListExtra("image_show_list_url");
        // The position extra indexes the URL list. If the extra is absent, -1 makes get throw.
        assertEquals(url, urls.get(viewer.getIntExtra("position", -1)));
        return urls;
    }

    @SuppressWarnings("unchecked")
    private static String webUrl(Intent web) throws Exception {
        // The web screen's target is stored under "to" in urlParamMap. The map sits in a private
        // map field of the serializable container, which is read by reflection.
        assertEquals("to", web.getStringExtra("urlAction"));
        Object container = web.getSerializableExtra("urlParamMap");
        Field map = container.getClass().getDeclaredField("map");
        map.setAccessible(true);
        return ((Map<String, String>) map.get(container)).get("to");
    }
}
