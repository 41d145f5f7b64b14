/*
 * Builds a message from a JSON object, filling different fields according to its numeric type, and
 * runs as a thread that passes itself to BingUtils' service. parseMessages builds items from an
 * array, drops any that lack the content their type requires, starts each kept item and returns
 * them. Items are chained in the order they are started, so each run first joins the item started
 * before it. Listeners registered under lock are told of a start here, and of success, error or a
 * 5 second timeout by ResponseCallback and TimeoutTask, which share the lock, listeners and state
 * fields.
 */
package com.jd.lib.bing.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.lib.bing.utils.BingUtils;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONArrayPoxy;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息对象
 */
public final class MessageItem extends Thread {

    /**
     * Lower-cased login name, read once when the class loads. It changes only through
     * refreshUserId, so it can lag behind the current login until that method is called.
     */
    public static String userId = LoginUserBase.getLoginName().toLowerCase();

    public static void refreshUserId() {
        userId = LoginUserBase.getLoginName().toLowerCase();
    }

    public static String getUserId() {
        return userId;
    }

    public interface MessageListener {

        void onStart();

        void onSuccess();

        void onError();

    }

    /**
     * Monitor for listeners. ResponseCallback and TimeoutTask also hold it while iterating, so
     * adds and removes cannot run during a notification.
     */
    Object lock = new Object();

    /**
     * Package-private so that ResponseCallback and TimeoutTask can notify it and, on success,
     * clear it. addListener keeps it free of null entries and duplicates.
     */
    List<MessageListener> listeners = new ArrayList<MessageListener>(4);

    /**
     * Bound to the main looper, so the posted TimeoutTask runs on the main thread whichever thread
     * calls startWithTimeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * 普通消息
     */
    private String text;

    /**
     * 消息发送时间
     */
    private long time;

    /**
     * 消息中的商品列表
     */
    private List<SkuDetail> details;

    private List<SkuResult> skuResults;

    private List<Coupon> coupons;

    private ShopInfo shopDetail;

    private Promotion promotion;

    /**
     * 消息标记，"1"或"0"
     */
    public String comFlag = "";

    /**
     * 消息体
     */
    public String msgBody = "";

    /**
     * 消息id
     */
    public String msgId;

    /**
     * Set to -1 initially, 1 by notifyStart or startWithTimeout, 0 by ResponseCallback.onEnd, and
     * 3 by onError or a timeout.
     */
    public int state = -1;

    /**
     * Created in each constructor and bound to this item, so HTTP results reach this item's
     * listeners.
     */
    public HttpGroup.OnCommonListener callback;

    private boolean done = false;

    /**
     * True for items parsed from server JSON. When it is false, run rebuilds msgBody from the
     * fields and sets comFlag to "0".
     */
    private boolean comMsg = true;

    /**
     * 大图路径
     */
    private String imageUrl = "";

    /**
     * 缩略图路径
     */
    private String thumbnailUrl = "";

    /**
     * 图片在本地路径
     */
    private String imageLocalPath;

    /**
     * 分享消息的地址
     */
    private String shareUrl;

    private String iconUrl;

    public final boolean isDone() {
        return done;
    }

    public final void setDone() {
        this.done = true;
    }

    /**
     * Leaves comMsg true and msgBody empty; callers fill the fields through setters, and
     * clearComMsg makes run build the body from them.
     */
    public MessageItem() {
        callback = new ResponseCallback(this);
    }

    /**
     * json must be non-null, because its text is kept as msgBody. The type string goes through
     * BingUtils.parseIntSafe, and the result selects the branch below; a value with no case sets
     * nothing beyond id, body and time.
     */
    public MessageItem(final JSONObjectProxy json, final boolean isComMsg) {
        callback = new ResponseCallback(this);
        this.comMsg = isComMsg;

        Log.d("JDMessageItem", "json = " + json);
        msgBody = json.toString();
        msgId = json.getStringOrNull("msg_id");
        msgType = BingUtils.parseIntSafe(json.getStringOrNull("type"));
        String timeStr = json.getStringOrNull("time");

        if (TextUtils.isEmpty(timeStr) == false) {
            try {
                // A non-numeric time such as "abc" throws here; the exception is swallowed and
                // time stays 0.
                time = Long.parseLong(timeStr);

            } catch (Exception e) {

            }
        }

        // Each type reads its own keys. Types 1, 7 and 8 read every object in the "detail" array,
        // while types 2 and 3 use only its first element.
        switch (msgType) {
            case 4:
                text = json.getStringOrNull("text");
                this.shareUrl = json.optString("shareUrl");
                this.iconUrl = json.optString("iconUrl");
                Log.d("JDMessageItem", "message = " + text);
                break;

            case 5:
                imageUrl = json.getStringOrNull("image_url");

                thumbnailUrl = json.getStringOrNull("thumbnail_url");

                imageLocalPath = json.optString("image_local_path");
                Log.d("JDMessageItem", "image url = " + imageUrl);
                break;

            case 1:

                JSONArrayPoxy skuArray = json.getJSONArrayOrNull("detail");

                if (null != skuArray) {

                    for (int i = 0; i < skuArray.length(); i++) {
                        JSONObjectProxy skuJson = skuArray.getJSONObjectOrNull(i);

                        if (null != skuJson) {
                            SkuDetail detail = new SkuDetail(skuJson);
                            details.add(detail);
                        }
                    }
                }

                break;
            case 2:

                JSONArrayPoxy promotionArray = json.getJSONArrayOrNull("detail");

                // Without "detail" the promotion stays empty, and parseMessages drops the item.
                promotion = new Promotion(promotionArray == null ? null : promotionArray.getJSONObjectOrNull(0));
                Log.d("JDMessageItem", "promotion = " + promotion.toString());
                break;

            case 3:
                JSONArrayPoxy shopArray = json.getJSONArrayOrNull("detail");
                // As in the promotion case, a missing "detail" still constructs a ShopInfo from
                // null, and parseMessages drops the item when getShopId is empty.
                shopDetail = new ShopInfo(shopArray == null ? null : shopArray.getJSONObjectOrNull(0));
                Log.d("JDMessageItem", "shopDetail = " + shopDetail.toString());
                break;

            case 7:
                JSONArrayPoxy resultArray = json.getJSONArrayOrNull("detail");

                if (null != resultArray) {

                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObjectProxy resultJson = resultArray.getJSONObjectOrNull(i);

                        if (null != resultJson) {
                            // parseMessages applies no check to type 7, so these items are kept
                            // whatever this list holds.
                            skuResults.add(new SkuResult(resultJson));
                        }
                    }
                }
                break;
            case 8:
                JSONArrayPoxy couponArray = json.getJSONArrayOrNull("detail");

                if (null != couponArray) {

                    for (int i = 0; i < couponArray.length(); i++) {
                        JSONObjectProxy couponJson = couponArray.getJSONObjectOrNull(i);

                        if (null != couponJson) {
                            couponJson.optString("shopName");
                            // parseCoupon returns non-null for a non-null object, so nothing added
                            // here is null.
                            Coupon coupon = Coupon.parseCoupon(couponJson);
                            coupons.add(coupon);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ignores null and listeners that are already present, so each listener is notified once per
     * event.
     */
    public final void addListener(final MessageListener listener) {

        synchronized (lock) {

            if (listener != null && listeners.contains(listener) == false) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Null and unregistered listeners are ignored.
     */
    public final void removeListener(final MessageListener listener) {

        synchronized (lock) {

            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 通知监听者开始
     */
    public final void notifyStart() {
        // Unlike startWithTimeout, this schedules no timeout, so state stays 1 until the HTTP
        // callback changes it.
        state = 1;

        synchronized (lock) {

            for (MessageListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    /**
     * 通知监听者开始，并在5秒后检查是否超时
     */
    public final void startWithTimeout() {
        state = 1;

        synchronized (lock) {

            for (MessageListener listener : listeners) {
                listener.onStart();
            }
        }

        // After 5000 ms, TimeoutTask reports onError only if state is still 1. For example, if
        // onEnd set state to 0 at 2 s, the timeout does nothing.
        handler.postDelayed(new TimeoutTask(this), 5 * 1000);
    }

    /**
     * The item started just before this one. run waits for it, so items are saved in the order
     * they were started and each trim counts every row saved before it.
     */
    private MessageItem previous;

    /**
     * The most recent item passed to start across all instances; it is read and replaced only
     * while holding MessageItem.class.
     */
    private static MessageItem lastStarted;

    @Override
    public final synchronized void start() {
        // Only a first start queues the item; a second one still throws below.
        if (getState() == State.NEW) {
            synchronized (MessageItem.class) {
                previous = lastStarted;
                lastStarted = this;
            }
        }
        super.start();
    }

    @Override
    public final void run() {
        if (previous != null) {
            try {
                // Blocks until the previous item's run finishes. If this thread is interrupted, it
                // logs the exception and continues without waiting for that item.
                previous.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Dropping the reference lets a finished predecessor and its own chain be
            // garbage-collected.
            previous = null;
        }
        Log.d("JDMessageItem", "userId = " + userId);
        if (comMsg) {
            comFlag = "1";
        } else {
            comFlag = "0";
            // Rebuilds the body from these fields alone, so for a non-server item values not
            // listed here, such as shareUrl or iconUrl, are left out of msgBody.
            JSONObjectProxy json = new JSONObjectProxy();
            try {
                json.put("msg_id", msgId);
                json.put("text", text);
                json.put("time", time + "");
                json.put("type", msgType);
                json.put("image_url", imageUrl);
                json.put("thumbnail_url", thumbnailUrl);
                json.put("image_local_path", imageLocalPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            msgBody = json.toString();
        }
        // Runs after comFlag and msgBody are set, so the item handed to addMessage carries its
        // final body and flag.
        BingUtils.getService().addMessage(this);
        // Trims the stored history to the newest 500 rows for the current login name, which may
        // differ from the cached userId.
        BingUtils.getService().deleteHistory(500, LoginUserBase.getLoginName().toLowerCase());
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final boolean isComMsg() {
        return this.comMsg;
    }

    /**
     * One-way: nothing sets comMsg back to true, so afterwards run always rebuilds msgBody.
     */
    public final void clearComMsg() {
        this.comMsg = false;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final List<SkuDetail> getDetails() {
        return details;
    }

    public final Promotion getPromotion() {
        return promotion;
    }

    public final ShopInfo getShopDetail() {
        return shopDetail;
    }

    public final List<Coupon> getCoupons() {
        return this.coupons;
    }

    public final String getImageLocalPath() {
        return imageLocalPath;
    }

    public final void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    {
        // This instance initializer runs before either constructor's body, so the switch cases can
        // append without null checks, and for other types these getters return empty lists rather
        // than null.
        details = new ArrayList<SkuDetail>();
        skuResults = new ArrayList<SkuResult>();
        coupons = new ArrayList<Coupon>();
    }

    /**
     * Returns true only when the list is non-empty and every entry has a non-empty skuId, name and
     * price. For example, two entries where the second has no jdPrice yield false, and so does an
     * empty list.
     */
    private static boolean checkDetails(final List<SkuDetail> detail_list) {
        boolean result = true;

        if (detail_list.size() != 0) {

            for (int i = 0; i < detail_list.size(); i++) {
                SkuDetail skuDetail = detail_list.get(i);

                if (TextUtils.isEmpty(skuDetail.getSkuId()) || TextUtils.isEmpty(skuDetail.getName()) || TextUtils.isEmpty(skuDetail.getPrice())) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns null for a null array; otherwise it returns the accepted items in input order, each
     * already started. Type 4 needs text, type 3 a shop id, type 2 both a promotion image and a
     * URL, type 1 valid details, and type 5 a thumbnail; other types pass unchecked.
     */
    public static List<MessageItem> parseMessages(final JSONArrayPoxy jsonArray) {

        if (null == jsonArray) {
            return null;
        }

        List<MessageItem> result_list = new ArrayList<MessageItem>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObjectProxy json = jsonArray.getJSONObjectOrNull(i);
            // An entry that is not an object is skipped, as the constructor needs one.
            if (null == json) {
                continue;
            }
            MessageItem msgItem = new MessageItem(json, true);

            if (4 == msgItem.msgType && TextUtils.isEmpty(msgItem.text)) {
                continue;
            }

            if (3 == msgItem.msgType && TextUtils.isEmpty(msgItem.shopDetail.getShopId())) {
                continue;
            }

            if (2 == msgItem.msgType) {

                if (TextUtils.isEmpty(msgItem.promotion.getHdImgUrl()) || TextUtils.isEmpty(msgItem.promotion.getHdUrl())) {
                    continue;
                }
            }

            if (1 == msgItem.msgType) {

                if (!checkDetails(msgItem.details)) {
                    continue;
                }
            }

            if (5 == msgItem.msgType) {

                if (TextUtils.isEmpty(msgItem.thumbnailUrl)) {
                    continue;
                }
            }

            // Each item is started before it is added, so every returned item is already queued
            // through the start chain in array order.
            msgItem.start();
            result_list.add(msgItem);
        }

        return result_list;
    }

    @Override
    public final String toString() {
        String res = "userId = " + userId + "  isComMeg = " + comMsg;
        res += " text = " + text + " msgBody = " + msgBody;
        return res;
    }

    @Override
    public final boolean equals(final Object o) {
        // Keeps Thread's identity equality, so listener lists and other collections treat two
        // items with equal fields as different.
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
