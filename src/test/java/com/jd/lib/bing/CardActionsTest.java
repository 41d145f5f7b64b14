/*
 * Checks, under Robolectric, that tapping each kind of bot card in the chat starts the right host
 * screen with the right extras and reports the tap to the server. Each test opens a chat through
 * Host and has Host.server() queue a card for the signed-in user. It then waits until that card's
 * row is on screen, clicks a view in it, and inspects the started Intent and the sendXBTrackInfo
 * requests the server has seen. Card type and tracked type differ: product cards (1) track as 1,
 * promotions (2) as 3, shops (3) as 2 and coupons (8) as 4.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    /**
     * Runs after every test so the next one starts with no chat screen left open from this one.
     */
    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void tappingAProductCardOpensThatProductAndReportsTheTap() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        bot(chat, "1", sku("100001", "电饭煲")).findViewById(R.id.bubble).performClick();
        assertEquals("100001", opened(chat, "productdetail").getStringExtra("skuId"));
        assertTracked(1, "100001");
    }

    @Test
    public void aSlotOfATwoOrThreeProductCardOpensItsOwnProduct() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        View three = bot(chat, "1", sku("201", "甲"), sku("202", "乙"), sku("203", "丙"));
        // Slot 3 opens its own product, 203, while the track that follows carries 201, the card's
        // first product.
        three.findViewById(IdRes.productFrame3).performClick();
        assertEquals("203", opened(chat, "productdetail").getStringExtra("skuId"));
        assertTracked(1, "201");
        View two = bot(chat, "1", sku("301", "丁"), sku("302", "戊"));
        assertEquals(View.GONE, two.findViewById(IdRes.productFrame3).getVisibility());
        two.findViewById(IdRes.productFrame2).performClick();
        assertEquals("302", opened(chat, "productdetail").getStringExtra("skuId"));
    }

    @Test
    public void promotionAndShopCardsOpenTheirHostScreens() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        // Image URLs point at the test server's host, so the cards' image loads go to that server.
        String avatar = "http://" + Host.server().host() + "/avatar.png";
        bot(chat, "2", new JSONObject().put("hdId", "hd9").put("hdImgUrl", avatar).put("hdUrl", "http://p.example/sale"))
                .findViewById(R.id.bubble).performClick();
        Intent web = opened(chat, "webactivity");
        assertEquals("to", web.getStringExtra("urlAction"));
        // urlParamMap comes back as a Serializable whose private field map holds the target page
        // under the key to, so reflection is needed to read it.
        assertEquals("http://p.example/sale", ((Map<?, ?>) field(web.getSerializableExtra("urlParamMap"), "map")).get("to"));
        assertTracked(3, "hd9");

        bot(chat, "3", new JSONObject().put("shopId", "5001").put("shopName", "好店").put("logoUrl", avatar)
                .put("score", "9.65").put("promoCount", 2).put("certified", true).put("salesCount", 123456L))
                .findViewById(R.id.bubble).performClick();
        Intent shop = opened(chat, "shop");
        assertEquals("好店", shop.getStringExtra("shopname"));
        assertEquals("5001", shop.getStringExtra("shopId"));
        // The brand JSON is compared as an exact string, so the key order, shopname then shopId,
        // is part of what is checked.
        assertEquals("{\"shopname\":\"好店\",\"shopId\":\"5001\"}", shop.getStringExtra("brand.json"));
        assertTracked(2, "5001");
    }

    @Test
    public void aUsableCouponIsTakenOnlyBySomeoneSignedIn() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        // The login is kept so it can be restored after the test signs the user out by setting the
        // property to an empty string.
        String user = System.getProperty("bing.login");
        View usable = bot(chat, "8", coupon(71, true)).findViewById(R.id.coupon_layout);
        usable.performClick();
        Intent take = opened(chat, "jshoptakecoupon");
        assertEquals(71L, take.getLongExtra("couponId", 0));
        assertEquals("act71", take.getStringExtra("act"));
        assertEquals("店71", take.getStringExtra("shopName"));
        assertEquals(71, new JSONObject(take.getStringExtra("couponJSON")).getInt("couponId"));
        assertTracked(4, "71");

        bot(chat, "8", coupon(72, false)).findViewById(R.id.coupon_layout).performClick();
        // Waiting for the unusable coupon's track first shows that the click was handled before
        // checking that no take-coupon screen was started for it.
        assertTracked(4, "72");
        assertNull(opened(chat, "jshoptakecoupon"));

        System.setProperty("bing.login", "");
        usable.performClick();
        // Nothing can be awaited while signed out, so a fixed pause lets the click run before
        // asserting that no screen opened.
        Host.idle(300);
        assertNull(opened(chat, "jshoptakecoupon"));
        System.setProperty("bing.login", user);
    }

    @Test
    public void theCouponListCarriesEveryCouponThroughAParcel() throws Exception {
        JDXBChatActivity chat = Host.openChat();
        View empty = bot(chat, "8");
        View card = bot(chat, "8", coupon(81, true), coupon(82, false));
        assertEquals(View.VISIBLE, card.findViewById(R.id.coupon_more).getVisibility());
        card.findViewById(R.id.coupon_more).performClick();
        Bundle extras = opened(chat, "jshopcouponslist").getExtras();
        ArrayList<JshopCoupon> sent = extras.getParcelableArrayList("coupon_list");
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        // Writing the Bundle leaves the position at its end; resetting it to 0 lets readBundle
        // start from the first byte, and JshopCoupon's class loader lets the Parcelables be
        // rebuilt.
        parcel.setDataPosition(0);
        ArrayList<JshopCoupon> got = parcel.readBundle(JshopCoupon.class.getClassLoader()).getParcelableArrayList("coupon_list");
        parcel.recycle();
        assertEquals(2, got.size());
        for (int i = 0; i < 2; i++) {
            // Equal marshalled bytes before and after the trip show that writeToParcel and the
            // Parcelable creator agree field by field.
            assertArrayEquals(bytes(sent.get(i)), bytes(got.get(i)));
        }
        assertEquals("券82", field(got.get(1), "title"));
        assertEquals(82L, field(got.get(1), "validTime"));
        assertEquals(false, field(got.get(1), "used"));
        assertEquals("act82", field(got.get(1), "url"));

        // the row of a message without coupons, reused for one with coupons, shows them
        ListView list = (ListView) chat.findViewById(IdRes.message_list);
        assertEquals(View.GONE, empty.getVisibility());
        // Position 1 is the two-coupon card; passing the GONE row in as the reused view shows that
        // the adapter makes it VISIBLE again.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, empty, list).getVisibility());
    }

    private static JSONObject sku(String id, String name) throws Exception {
        return new JSONObject().put("skuId", id).put("name", name).put("jdPrice", "12.5")
                .put("newpath", "http://" + Host.server().host() + "/avatar.png");
    }

    /**
     * Every field derives from id, so coupon 71 has venderId 971, name 券71, act act71 and shopName
     * 店71, while usable becomes applicability.
     */
    private static JSONObject coupon(long id, boolean usable) throws Exception {
        return new JSONObject().put("couponId", id).put("venderId", 900 + id).put("name", "券" + id).put("type", 0)
                .put("discount", 20.5).put("quota", 99).put("applicability", usable).put("act", "act" + id)
                .put("shopName", "店" + id).put("beginTime", "2024-01-01").put("endTime", "2024-12-31");
    }

    /** Queues a bot card of that type for the chat's user and returns its row once the chat has polled it. */
    private static View bot(JDXBChatActivity chat, String type, JSONObject... detail) throws Exception {
        // nanoTime makes the msg_id unique, so a row left from an earlier card in the same test
        // cannot match.
        String id = "m" + System.nanoTime();
        Host.server().queue(System.getProperty("bing.login"), new JSONObject().put("type", type).put("msg_id", id)
                .put("detail", new JSONArray(java.util.Arrays.asList(detail))));
        ListView list = (ListView) chat.findViewById(IdRes.message_list);
        View[] found = new View[1];
        Host.until("the card", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only rows on screen are children, so child i is matched to the adapter item at
                // the first visible position plus i.
                MessageItem m = (MessageItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (id.equals(m.msgId)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next host screen of that name the chat asked for, or null. */
    private static Intent opened(Activity chat, String host) {
        return Host.started(chat, next -> ("host://" + host).equals(next.getDataString()));
    }

    private static void assertTracked(int type, String id) {
        String user = System.getProperty("bing.login");
        Host.until("the track of " + id, () -> Host.server().requests("sendXBTrackInfo").stream()
                .anyMatch(r -> user.equals(r.optString("_user")) && r.optInt("type") == type && id.equals(r.optString("id"))));
    }

    private static byte[] bytes(JshopCoupon coupon) {
        Parcel parcel = Parcel.obtain();
        coupon.writeToParcel(parcel, 0);
        byte[] out = parcel.marshall();
        parcel.recycle();
        return out;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so each
     * named field must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
