/*
 * Robolectric tests of how the chat receives messages. They cover the server's echo reply, the
 * rendering of every card type from queued JSON, the dropping of invalid entries, timestamp rules,
 * keeping the scroll position, and polling. Messages are queued on the test server for the login
 * user. The chat fetches them through getXBChatMsg polling, and the tests read the ListView rows,
 * whose tag holds the card object and whose texts come from Host.texts. Polling is timed, so run
 * advances the main looper in 200 ms steps until a condition holds, checks the count of
 * getXBChatMsg requests per user, and reads the interval stored from the server's polling time.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.view.CouponMessageCard;
import com.jd.lib.bing.view.ImageMessageCard;
import com.jd.lib.bing.view.MessageLeftProductCard2;
import com.jd.lib.bing.view.MessageLeftPromotionCard;
import com.jd.lib.bing.view.ProductCardView;
import com.jd.lib.bing.view.ShopCardView;
import com.jd.lib.bing.view.TextMessageView;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.jdsdk.utils.JSONArrayPoxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {

    /**
     * One hour in milliseconds: 3,600 × 1,000 = 3,600,000.
     */
    private static final long HOUR = 3600 * 1000L;

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void theBotsReplyShowsAsALeftTextCardAndIsSaved() {
        JDXBChatActivity chat = Host.openChat();
        send(chat, "今天天气");
        // Two rows: the user's own message and the bot's reply, which repeats the text after a
        // fixed prefix.
        Host.until("the reply", () -> count(chat) == 2);
        assertTrue(card(chat, 1, TextMessageView.class).contains("你说的是：今天天气"));
        // A received message is saved with isComMsg true.
        Host.until("the reply to be saved", () -> BingUtils.getService().getMessageList().stream()
                .anyMatch(m -> m.isComMsg() && "你说的是：今天天气".equals(m.getText())));
    }

    @Test
    public void everyCardTypeShowsItsDataAndInvalidMessagesAreDropped() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        String img = "http://" + Host.server().host() + "/avatar.png";
        // Three hours back. The second text, 60 s later, falls within the hour and gets no stamp.
        // The image after it carries no time and is stamped, being over an hour later.
        long old = System.currentTimeMillis() - 3 * HOUR;
        queue("{type:'4',text:'早上好',time:'" + old + "'}");
        queue("{type:'4',text:''}");
        queue("{type:'4',text:'还在吗',time:'" + (old + 60000) + "'}");
        queue("{type:'5',image_url:'" + img + "',thumbnail_url:'" + img + "'}");
        queue("{type:'5',image_url:'" + img + "'}");
        queue("{type:'1',detail:[" + sku("1", "蓝牙耳机", "199", img) + "]}");
        queue("{type:'1',detail:[{skuId:'2',name:'无价商品'}]}");
        queue("{type:'1',detail:[" + sku("3", "保温杯", "59.9", img) + "," + sku("4", "水壶", "25", img) + "]}");
        queue("{type:'2',detail:[{hdId:'7',hdImgUrl:'" + img + "',hdUrl:'http://promo.example/7'}]}");
        queue("{type:'2',detail:[{hdId:'8',hdImgUrl:'" + img + "'}]}");
        queue("{type:'3',detail:[{shopId:'55',shopName:'好店',logoUrl:'" + img
                + "',score:'9.65',promoCount:1,certified:true,salesCount:123456}]}");
        queue("{type:'3',detail:[{shopName:'无名店'}]}");
        queue("{type:'2'}");
        queue("{type:'3'}");
        queue("{type:'8',detail:[{type:0,discount:20.5,quota:99,shopName:'券店',couponId:9}]}");
        queue("{type:'1',detail:[" + sku("5", "一", "1", "") + "," + sku("6", "二", "2", "") + "," + sku("7", "三", "3", img) + "]}");
        // Of the 16 queued entries, 9 are valid. The 7 dropped ones are: the empty text, the image
        // without a thumbnail, the product without a price, the promotion without hdUrl, the shop
        // without shopId, and the promotion and shop with no detail.
        Host.until("the nine valid messages", () -> count(chat) == 9);
        // Waits a little longer, so a late extra row would break the exact count below.
        Host.idle(200);
        assertEquals("invalid ones dropped", 9, count(chat));
        // the user leaves the bottom to read them, so pictures that load keep the list where it is
        dragDown(list(chat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(card(chat, 0, TextMessageView.class).contains("早上好"));
        assertTrue("a stamp on the first", stamped(row(chat, 0)));
        assertTrue(card(chat, 1, TextMessageView.class).contains("还在吗"));
        assertFalse("none within the hour", stamped(row(chat, 1)));
        card(chat, 2, ImageMessageCard.class);
        loaded(chat, 2, R.id.message_image);
        assertTrue("a stamp after over an hour", stamped(row(chat, 2)));
        // A price of "199" is shown with two decimals and a yuan sign, as "¥199.00".
        assertTrue(card(chat, 3, ProductCardView.class).containsAll(asList("蓝牙耳机", "¥199.00")));
        assertTrue(card(chat, 4, MessageLeftProductCard2.class)
                .containsAll(asList("保温杯", "¥59.90", "水壶", "¥25.00")));
        card(chat, 5, MessageLeftPromotionCard.class);
        loaded(chat, 5, R.id.promotion_image);
        assertTrue(card(chat, 6, ShopCardView.class)
                .containsAll(asList("好店", "店铺评分9.6", "月销量 12.3 万件")));
        assertTrue(card(chat, 7, CouponMessageCard.class)
                .containsAll(asList("券店", "20", "满99元可用")));
        // Three products where only the third has an image still form one multi-product card, and
        // that third image loads.
        assertTrue(card(chat, 8, MessageLeftProductCard2.class).containsAll(asList("一", "二", "三", "¥3.00")));
        loaded(chat, 8, AppResources.IdRes.productImage3);

        // a message arriving while the user reads further up keeps the list where it was
        dragDown(list(chat));
        // the fling runs on the device's clock: let 1.5 s of it pass, however slow the machine
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int first = list(chat).getFirstVisiblePosition();
        // Having the last visible row before 8 proves the drag moved the list away from the
        // bottom.
        assertTrue("scrolled up", list(chat).getLastVisiblePosition() < 8);
        queue("{type:'4',text:'新消息'}");
        Host.until("the new message", () -> count(chat) == 10);
        Host.idle(500);
        // The first visible position is unchanged after the new row is added, so an arriving
        // message does not jump the list.
        assertEquals(first, list(chat).getFirstVisiblePosition());
        assertTrue(card(chat, 9, TextMessageView.class).contains("新消息"));

        // scrolled from the top to the last row, the list is at the bottom once it stops
        list(chat).setSelection(0);
        Host.idle(50);
        list(chat).smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(9, list(chat).getLastVisiblePosition());
        assertTrue(chat.isReady());

        // an entry that is not an object is skipped, and the others still come through
        List<MessageItem> parsed = MessageItem.parseMessages(new JSONArrayPoxy(new JSONArray("[1,{type:'4',text:'在'}]")));
        assertEquals(1, parsed.size());
        assertEquals("在", parsed.get(0).getText());
    }

    @Test
    public void pollingStopsAfterTenIdlePollsAndASendRestartsIt() {
        long start = System.currentTimeMillis();
        JDXBChatActivity chat = Host.openChat();
        // With no new messages, polling stops after exactly ten requests.
        run("ten polls", () -> polls() == 10);
        // When polling stops, the stop time is stored under bing_chat_last_time in the JD
        // preferences.
        run("the stop time", () -> CommonUtil.getJdSharedPreferences().getLong("bing_chat_last_time", 0) >= start);
        // Moves the uptime clock 30 s forward, far past the interval, to show that no eleventh
        // poll comes.
        long later = SystemClock.uptimeMillis() + 30000;
        run("30 s more", () -> SystemClock.uptimeMillis() >= later);
        assertEquals("polling stopped", 10, polls());

        send(chat, "醒醒");
        run("the reply", () -> count(chat) == 2);
        assertTrue(card(chat, 1, TextMessageView.class).contains("你说的是：醒醒"));
        // More than 12 polls means polling resumed after the send, not just the send's own fetch.
        run("polling again", () -> polls() > 12);
    }

    @Test
    public void theServersPollingTimeSetsTheInterval() throws Exception {
        // msgIntervalSec is a static field, so it is read with a null target and survives into
        // other tests unless reset.
        Field interval = JDXBChatActivity.class.getDeclaredField("msgIntervalSec");
        interval.setAccessible(true);
        try {
            Host.server().setPollingTime("7");
            JDXBChatActivity chat = Host.openChat();
            // The test waits for the stored interval only after answering the chat's storage
            // request.
            grantStorage(chat);
            run("the interval", () -> stored().equals("7"));
            assertEquals(7, interval.getInt(null));
            long polled = polls(), later = SystemClock.uptimeMillis() + 6000;
            run("6 s", () -> SystemClock.uptimeMillis() >= later);
            // At a 7 s interval, 6 s of uptime allows at most two new polls.
            assertTrue("at most one poll of each loop", polls() - polled <= 2);

            Host.server().setPollingTime("-3");
            // Denying storage makes the second chat ask again, which gives grantStorage a fresh
            // request to answer.
            shadowOf(chat.getApplication()).denyPermissions(STORAGE);
            grantStorage(Host.openChat());
            // A negative polling time falls back to 2, both in preferences and in the field.
            run("the fallback", () -> stored().equals("2"));
            assertEquals(2, interval.getInt(null));
        } finally {
            // Restores the server's polling time and the static field, so later tests poll every 2
            // s.
            Host.server().setPollingTime("2");
            interval.setInt(null, 2);
        }
    }

    /** The user drags the list content down, towards older messages. */
    private static void dragDown(ListView list) {
        // The finger goes down at y = 10, moves 40 px every 20 ms five times to y = 210, and lifts
        // at 120 ms, a quick 200 px drag that the list can fling.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 210, 0));
    }

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /** Grants storage as the user would in the system dialog the chat asked for. */
    private static void grantStorage(JDXBChatActivity chat) {
        // Answers the chat's own last request with its request code. There are two grant results
        // because STORAGE has two permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        shadowOf(chat.getApplication()).grantPermissions(STORAGE);
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    private static String stored() {
        // Returns "" when the chat has not stored a polling time yet.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pollingTime", "");
    }

    private static void queue(String json) throws Exception {
        Host.server().queue(System.getProperty("bing.login"), new JSONObject(json));
    }

    /**
     * Builds lenient JSON with unquoted keys. For example, sku("1", "a", "199", "") gives
     * {skuId:'1',name:'a',jdPrice:'199',newpath:''}.
     */
    private static String sku(String id, String name, String price, String img) {
        return "{skuId:'" + id + "',name:'" + name + "',jdPrice:'" + price + "',newpath:'" + img + "'}";
    }

    private static void send(JDXBChatActivity chat, String text) {
        ((EditText) chat.findViewById(AppResources.IdRes.inputEdit)).setText(text);
        chat.findViewById(AppResources.IdRes.sendButton).performClick();
    }

    private static long polls() {
        String user = System.getProperty("bing.login");
        // Counts only requests carrying this login in _user, so polls from other users are not
        // counted.
        return Host.server().requests("getXBChatMsg").stream().filter(r -> r.optString("_user").equals(user)).count();
    }

    private static int count(JDXBChatActivity chat) {
        return list(chat).getCount();
    }

    private static ListView list(JDXBChatActivity chat) {
        return (ListView) chat.findViewById(AppResources.IdRes.message_list);
    }

    /** The shown row of a position, scrolled to as the user would. */
    private static View row(JDXBChatActivity chat, int position) {
        ListView list = list(chat);
        // Scrolls only when the row is off screen. The child index is then the position minus the
        // first visible one; for example, position 5 with row 3 first is child 2.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            Host.idle(50);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> card(JDXBChatActivity chat, int position, Class<?> type) {
        View row = row(chat, position);
        // The row's tag holds the card object, and it is printed in the message to show which card
        // was found instead.
        assertTrue("row " + position + ": " + row.getTag(), type.isInstance(row.getTag()));
        return Host.texts(row);
    }

    /** The served 64 px image has replaced the placeholder. */
    private static void loaded(JDXBChatActivity chat, int position, int id) {
        ImageView image = (ImageView) row(chat, position).findViewById(id);
        Host.until("the image of row " + position, () -> image.getDrawable() != null
                && image.getDrawable().getIntrinsicWidth() == 64);
    }

    private static boolean stamped(View row) {
        return row.findViewById(R.id.message_time).isShown();
    }

    /** Runs the main looper fast (200 ms a step) until the condition holds. */
    private static void run(String what, BooleanSupplier condition) {
        // The 20 s limit is real time. The short sleep gives other threads, such as network calls,
        // a chance to run between looper steps.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
