/*
 * Tests sending pictures in the chat under Robolectric: through the album list and chooser, from
 * the camera, and by a direct pick. Each test checks compression, the upload to Host's server, the
 * bubble's spinner and fail icon, resending and saving. A nested Media ContentProvider, registered
 * under the MediaStore authority before each test, answers image queries from rows the tests
 * insert. This way the chooser lists files the helpers write into the app's files directory.
 * Results between activities are handed back by hand, chooser to album list to chat, or straight
 * to the chat through pick.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.activity.BingAlbumListActivity;
import com.jd.lib.bing.activity.ImageChooseActivity;
import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Before
    public void device() {
        // Granted before each test so code that checks storage and camera permissions sees them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Content-resolver calls on MediaStore image Uris reach the Media provider below because
        // it is registered under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void aPictureChosenFromTheAlbumIsCompressedUploadedShownAndSaved() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        long id = media(picture("cat.jpg", 640, 480));
        IntentForResult toAlbums = openAlbums(chat);
        BingAlbumListActivity albums = Host.launch(BingAlbumListActivity.class, toAlbums.intent);
        // The album list is expected to be the content root's only child, a ListView set directly
        // as the activity's content.
        ListView albumList = (ListView) ((ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        // The first album entry must be the all-photos album, whose label starts with 全部照片.
        assertTrue(albumList.getAdapter().getItem(0).toString().startsWith("全部照片"));
        albumList.performItemClick(null, 0, 0);
        IntentForResult toChooser = shadowOf(albums).getNextStartedActivityForResult();
        ImageChooseActivity chooser = Host.launch(ImageChooseActivity.class, toChooser.intent);
        choose(chooser, id);
        chooser.findViewById(IdRes.image_choose_send).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // goes to the album list and the album list's result to the chat.
        shadowOf(albums).receiveResult(toChooser.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(chat).receiveResult(toAlbums.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        // The bubble counts as settled when the last message's state is 0 and its progress view is
        // hidden.
        Host.until("the bubble to stop spinning", () -> row(chat) != null && message(chat).state == 0
                && !row(chat).findViewById(IdRes.sendProgress).isShown());
        assertFalse(row(chat).findViewById(IdRes.sendFailIcon).isShown());
        // A width of 640 means the bubble shows the local bitmap at its full size while or after
        // the upload runs.
        Host.until("the local picture in the bubble", () -> {
            Drawable shown = ((ImageView) row(chat).findViewById(IdRes.picture)).getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 640;
        });
        JSONObject upload = uploads().get(0);
        // imgSize reports the source picture's size as width x height, here 640x480, not the
        // compressed one.
        assertEquals("640x480", upload.getString("imgSize"));
        byte[] jpeg = Base64.getMimeDecoder().decode(upload.getString("uploadPicture"));
        // The first two bytes must be FF D8, the JPEG start-of-image marker. The data must be
        // under 60 KiB, 61440 bytes.
        assertTrue("a JPEG", (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8 && jpeg.length < 60 * 1024);
        MessageItem sent = message(chat);
        assertTrue(sent.getImageUrl().endsWith(".jpg"));
        // Saving runs apart from display, so the service's message list is polled for an entry
        // with the same msgId and server image url.
        Host.until("the message to be saved", () -> BingUtils.getService().getMessageList().stream()
                .anyMatch(m -> sent.msgId.equals(m.msgId) && sent.getImageUrl().equals(m.getImageUrl())));

        // a grainy photo, whose JPEG sizes swing the quality search between two values, is sent too
        pick(chat, grainy("grain.png", 490, 367));
        Host.until("the grainy photo to reach the server", () -> uploads().size() == 2);
    }

    @Test
    public void theChooserSendsOnlyAnExistingFileWithoutHashAndCancelOrCloseReturnNoPhoto() throws Exception {
        Host.newUser();
        // Three store rows: a real picture whose name holds '#', a path that was never written,
        // and a good PNG.
        long hash = media(picture("a#b.jpg", 40, 30));
        long missing = media(file("gone.jpg"));
        long good = media(picture("dog.png", 40, 30));
        ImageChooseActivity chooser = chooser();
        View send = chooser.findViewById(IdRes.image_choose_send);
        assertFalse("no selection yet", send.isEnabled());
        // A missing file leaves send disabled, so the file is checked when it is chosen, not only
        // at send time.
        choose(chooser, missing);
        assertFalse("a missing file", send.isEnabled());
        choose(chooser, hash);
        assertTrue(send.isEnabled());
        // The '#' name passes selection but is refused on send with the toast 图片名称包含特殊字符 ("picture
        // name contains special characters").
        send.performClick();
        assertEquals("图片名称包含特殊字符", toast());
        choose(chooser, good);
        // Only the store row is deleted; dog.png stays on disk, yet sending must still be refused
        // with the toast "file does not exist, may have been deleted".
        chooser.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, good), null, null);
        send.performClick();
        assertEquals("文件不存在，可能已被删除", toast());
        // Neither refusal may finish the chooser or set a result intent.
        assertFalse(chooser.isFinishing());
        assertNull(shadowOf(chooser).getResultIntent());

        // Both cancel and close must finish a fresh chooser with no RESULT_OK and no result
        // intent.
        for (int button : new int[] { IdRes.image_choose_cancel, IdRes.image_choose_close }) {
            ImageChooseActivity other = chooser();
            other.findViewById(button).performClick();
            assertTrue(other.isFinishing());
            assertTrue(shadowOf(other).getResultCode() != Activity.RESULT_OK && shadowOf(other).getResultIntent() == null);
        }
    }

    @Test
    public void aRefusedUploadShowsTheFailIconAndATapResendsItEvenAfterAFailedCompression() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        File photo = picture("refused.jpg", 320, 240);
        // The next sendXBPic call is set to fail with "004", so the first upload must end with the
        // fail icon shown and progress hidden.
        Host.server().failNext("sendXBPic", "004");
        pick(chat, photo);
        Host.until("the fail icon", () -> row(chat) != null && failed(row(chat)));

        byte[] good = Files.readAllBytes(photo.toPath());
        // The file is overwritten with text so that the resend's compression fails. The tap must
        // then give 图片上传失败 ("picture upload failed") and show the fail icon again, keeping the
        // bubble.
        Files.write(photo.toPath(), "not a picture".getBytes());
        row(chat).findViewById(IdRes.sendFailIcon).performClick();
        Host.until("the failed compression", () -> "图片上传失败".equals(toast()));
        Host.until("the fail icon again", () -> failed(row(chat)));

        // With the bytes restored the resend succeeds. Two uploads reach the server, the refused
        // one and this one; the failed compression sent nothing.
        Files.write(photo.toPath(), good);
        row(chat).findViewById(IdRes.sendFailIcon).performClick();
        Host.until("the resent bubble to settle", () -> message(chat).state == 0
                && !row(chat).findViewById(IdRes.sendFailIcon).isShown() && !row(chat).findViewById(IdRes.sendProgress).isShown());
        assertEquals(2, uploads().size());
        assertTrue(message(chat).getImageUrl().endsWith(".jpg"));
    }

    @Test
    public void aMissingFileIsRefusedAndAFailedCompressionRemovesTheBubble() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        int before = list(chat).getAdapter().getCount();
        // A path that does not exist is refused at once with 选择的图片不存在 ("the chosen picture does
        // not exist").
        pick(chat, file("nothing.jpg"));
        assertEquals("选择的图片不存在", toast());

        Files.write(file("broken.jpg").toPath(), "not a picture".getBytes());
        // Unlike a resend, a failed first compression removes the bubble. The idle time lets the
        // removal happen before the count is compared with the one taken earlier.
        pick(chat, file("broken.jpg"));
        Host.until("the failed compression", () -> "图片上传失败".equals(toast()));
        Host.idle(200);
        assertEquals(before, list(chat).getAdapter().getCount());
        assertTrue(uploads().isEmpty());
    }

    @Test
    public void theCameraNeedsAnSdCardItsPhotoIsUploadedAndTheChooserCellReturnsIt() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        // a quick second tap on the add button closes the panel it opened
        chat.findViewById(IdRes.sendButton).performClick();
        chat.findViewById(IdRes.sendButton).performClick();
        Host.idle(100);
        // cameraButton is null once the second tap has closed the panel.
        assertNull(chat.findViewById(IdRes.cameraButton));
        chat.findViewById(IdRes.sendButton).performClick();
        Host.until("the fun panel", () -> chat.findViewById(IdRes.cameraButton) != null);
        // With storage removed, the camera button must show the sdcard dialog and start no
        // activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        chat.findViewById(IdRes.cameraButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chat.getString(AppResources.StringRes.sdcardTitle), shadowOf(dialog).getTitle().toString());
        assertEquals(chat.getString(AppResources.StringRes.sdcardMessage), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(chat).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(IdRes.cameraButton).performClick();
        IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent's EXTRA_OUTPUT names where the photo goes, so the test moves a
        // 200x100 picture to that path as the camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(picture("shot.jpg", 200, 100).renameTo(new File(output.getPath())));
        // the device turns while the camera app is open, and the camera returns no data
        JDXBChatActivity turned = Host.recreate(chat);
        // The result reaches the recreated activity with null data. The upload below can only
        // happen if the chat kept the output path across recreation and reads the photo from it.
        shadowOf(turned).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Host.until("the photo to reach the server", () -> uploads().size() == 1);
        assertEquals("200x100", uploads().get(0).optString("imgSize"));

        ImageChooseActivity chooser = chooser();
        ((GridView) chooser.findViewById(IdRes.image_choose_grid)).performItemClick(null, 0, -1);
        IntentForResult cell = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(1, cell.requestCode);
        // An OK camera result with no data must finish the chooser, returning the cell's output
        // Uri string as the first entry of "photos".
        shadowOf(chooser).receiveResult(cell.intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(String.valueOf(cell.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(chooser).getResultIntent().getStringArrayListExtra("photos").get(0));
    }

    private static ImageChooseActivity chooser() {
        // The name 全部照片 is the all-photos album label that the album list shows first.
        return Host.launch(ImageChooseActivity.class, new Intent().putExtra("name", "全部照片"));
    }

    private static IntentForResult openAlbums(JDXBChatActivity chat) {
        // The fun panel is opened only when the album button is missing, since tapping send while
        // the panel is open closes it again.
        if (chat.findViewById(IdRes.albumButton) == null) {
            chat.findViewById(IdRes.sendButton).performClick();
            Host.until("the fun panel", () -> chat.findViewById(IdRes.albumButton) != null);
        }
        chat.findViewById(IdRes.albumButton).performClick();
        IntentForResult next = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(BingAlbumListActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** The chooser's answer for one picture, handed to the chat as the album list does. */
    private static void pick(JDXBChatActivity chat, File file) {
        IntentForResult toAlbums = openAlbums(chat);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(Uri.fromFile(file).toString()));
        shadowOf(chat).receiveResult(toAlbums.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
    }

    private static void choose(ImageChooseActivity chooser, long id) {
        GridView grid = (GridView) chooser.findViewById(IdRes.image_choose_grid);
        // The grid is filled after launch; more than one item means at least one picture besides
        // the camera cell at position 0.
        Host.until("the grid", () -> grid.getAdapter().getCount() > 1);
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            // Grid item ids are matched against the store's _id returned by media, and the first
            // match is clicked.
            if (grid.getAdapter().getItemId(i) == id) {
                grid.performItemClick(null, i, id);
                return;
            }
        }
        throw new AssertionError("no cell for " + id);
    }

    private static String toast() {
        // Idling the main looper first runs work posted by earlier clicks. The latest toast may
        // still come from an earlier step, or be null if none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<JSONObject> uploads() {
        String user = System.getProperty("bing.login");
        // Only requests tagged with the current bing.login user are kept, so uploads made under
        // other users are not counted.
        return Host.server().requests("sendXBPic").stream().filter(r -> r.optString("_user").equals(user))
                .collect(Collectors.toList());
    }

    private static ListView list(JDXBChatActivity chat) {
        return (ListView) chat.findViewById(IdRes.message_list);
    }

    private static MessageItem message(JDXBChatActivity chat) {
        return (MessageItem) list(chat).getAdapter().getItem(list(chat).getAdapter().getCount() - 1);
    }

    private static View row(JDXBChatActivity chat) {
        int last = list(chat).getAdapter().getCount() - 1;
        // The row index is the item position minus the first visible position. For example, 5
        // items with the first visible at 2 give child 2. The result is null for an empty list,
        // and getChildAt gives null when the row is not laid out.
        return last < 0 ? null : list(chat).getChildAt(last - list(chat).getFirstVisiblePosition());
    }

    private static boolean failed(View row) {
        // Failed means the fail icon shows and the spinner does not, so a send still in progress
        // never counts.
        return row.findViewById(IdRes.sendFailIcon).isShown() && !row.findViewById(IdRes.sendProgress).isShown();
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    private static File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every picture is one flat colour. The file is PNG when the name ends in .png and JPEG at
        // quality 90 otherwise, and an existing file of that name is overwritten.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file(name);
    }

    /** A grey picture with fine grain all over, as a dim photo has. */
    private static File grainy(String name, int width, int height) throws Exception {
        // A fixed seed makes the grain, and so its JPEG sizes, the same on every run.
        Random random = new Random(64490);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // nextInt(65) gives 0 to 64, so each grey level lies between 96 and 160.
            int grey = 96 + random.nextInt(65);
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file(name);
    }

    private static long media(File file) {
        ContentValues values = new ContentValues();
        // Every row is put in bucket "1", named Camera, with DATA holding the file path the
        // chooser reads.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "1");
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** The device's media store: the image rows a test inserts; a row's Uri ends with its _id. */
    public static final class Media extends ContentProvider {
        /**
         * Rows live only as long as this provider instance, in insertion order.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        /**
         * The last id handed out; it starts at 0, so the first insert gets 1.
         */
        private long ids;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // The collection Uri returns every row, and any other Uri returns rows whose _id
                // equals its last segment. Selection and sort order are ignored, and columns come
                // in projection order, with null for values a row lacks.
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals(row.getAsString("_id"))) {
                    cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is stored in the row itself so that query can both project "_id" and match on
            // it.
            values.put("_id", ++ids);
            rows.add(values);
            return ContentUris.withAppendedId(uri, ids);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ids are unique, so at most one row is removed; the result is 1 when one is, else 0.
            return rows.removeIf(row -> uri.getLastPathSegment().equals(row.getAsString("_id"))) ? 1 : 0;
        }

        /**
         * Updates change nothing and report 0 rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }
}
