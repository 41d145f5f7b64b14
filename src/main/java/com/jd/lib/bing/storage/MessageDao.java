/*
 * Reads and writes chat rows through one SQLiteDatabase handle given at construction. It inserts a
 * message under the shared MessageItem.userId, trims a user's rows to a reserved count by deleting
 * the lowest _id one at a time, and loads the current user's rows back as MessageItem objects.
 * Each public method first checks that the handle is non-null; if not, it does nothing or returns
 * an empty list, and a null handle is logged but accepted.
 */
package com.jd.lib.bing.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天保存数据接口类
 */
public final class MessageDao {

    /**
     *  数据库的操作的实例
     */
    private SQLiteDatabase database = null;

    /**
     * 聊天保存数据接口类构造方法
     * @param db 外部传进来的SQLiteDatabase 的数据库实例
     */
    public MessageDao(SQLiteDatabase db) {
        Log.d("DBMessage", "DBMessage it is in");
        if (null == db) {
            Log.d("DBMessage", "db is null");
        }
        this.database = db;
    }

    /**
     *  保存数据到数据库
     * @param msgInfo MessageItem 消息对象实体类
     * @return int 0
     */
    public int addMessage(MessageItem msgInfo) {
        // The user column comes from the static MessageItem.userId, not from the item, so rows
        // land under whichever user is current at the time of the call.
        if (isDatabaseOpen()) {

            ContentValues cv = new ContentValues();
            cv.put("user_id", MessageItem.userId);
            cv.put("message_id", msgInfo.msgId);
            cv.put("message_body", msgInfo.msgBody);
            cv.put("iscome", msgInfo.comFlag);
            database.insert(BingDbHelper.BING_DATABASE_TABLE, null, cv);
            Log.d("DBMessage", "add");
        }
        // The result is 0 whether or not a row was inserted.
        return 0;
    }

    /**
     *  删除数据库里面聊天的历史数据
     * @param reserve int 本地数据库保存的消息条数
     * @param userId String 用户uuid
     */
    public void deleteHistory(int reserve, String userId) {
        if (isDatabaseOpen()) {
            int size = countMessages(userId);
            Log.d("DBMessage", "size  = " + size);
            // With 120 rows and reserve 100, dltCount is 20 and the delete below runs 20 times; a
            // reserve at or above the count deletes nothing.
            int dltCount = size - reserve;
            if (dltCount > 0) {
                String oldestIdQuery = "select min(_id) from " + BingDbHelper.BING_DATABASE_TABLE + " where user_id=?";
                // Each run removes the row with the smallest _id for this user, taken as the
                // oldest one.
                String sql = "delete from " + BingDbHelper.BING_DATABASE_TABLE + " where _id = (" + oldestIdQuery + ")";
                Log.d("DBMessage", "sql = " + sql);

                for (int k = 0; k < dltCount; k++) {
                    database.execSQL(sql, new Object[]{String.valueOf(userId)});
                    Log.d("DBMessage", "deleteHistoryMsg k = " + k);
                }
            }
        }
    }

    /**
     * Counts the user's rows by the size of a full query cursor; a failing query or a null handle
     * yields 0, which keeps deleteHistory from deleting.
     */
    private int countMessages(String userId) {
        Cursor cursor = null;
        int counter = 0;
        if (isDatabaseOpen()) {
            String where = "user_id=?";
            Log.d("DBMessage", "where = " + where);
            try {
                cursor = database.query(BingDbHelper.BING_DATABASE_TABLE,
                        null, where, new String[]{String.valueOf(userId)}, null, null, null);
                counter = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return counter;
    }

    /**
     * Loads every row of the current MessageItem.userId inside a transaction and converts them. A
     * null handle gives an empty list, and an exception before the conversion ends is printed and
     * leaves the result null.
     */
    public List<MessageItem> getAllMessages() {
        Cursor cursor = null;
        List<MessageItem> messages = null;
        if (isDatabaseOpen()) {
            String where = "user_id=?";
            Log.d("DBMessage", "getAll where = " + where);
            try {
                database.beginTransaction();
                cursor = database.query(BingDbHelper.BING_DATABASE_TABLE, new String[]{"_id", "user_id",
                                "message_id", "message_body", "iscome"}, where,
                        new String[]{String.valueOf(MessageItem.userId)}, null, null, null);
                Log.d("DBMessage", "getAllMessage size = " + cursor.getCount());
                messages = cursorToMessages(cursor);
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            messages = new ArrayList<MessageItem>();
        }
        return messages;
    }

    /**
     * Builds one MessageItem per row in cursor order; a row whose iscome is "1" becomes a received
     * item, any other value a sent item with state set to 0.
     */
    private static List<MessageItem> cursorToMessages(Cursor cursor) {
        List<MessageItem> messages = null;
        if (null == cursor) {
            messages = new ArrayList<MessageItem>();
        } else {
            messages = new ArrayList<MessageItem>();
            if (cursor.moveToFirst()) {
                do {
                    String comTag = cursor.getString(cursor.getColumnIndex("iscome"));
                    String msgBody = cursor.getString(cursor.getColumnIndex("message_body"));
                    try {
                        // A body that is not valid JSON, a null iscome, or a failing MessageItem
                        // constructor drops only that row, and the loop goes on to the next.
                        JSONObjectProxy json = new JSONObjectProxy(new JSONObject(msgBody));
                        MessageItem msgItem = null;
                        if (comTag.equals("1")) {
                            // 接收者，从服务器接收
                            msgItem = new MessageItem(json, true);
                        } else {
                            // send 发送者, client 客户端
                            msgItem = new MessageItem(json, false);
                            msgItem.state = 0;

                        }
                        messages.add(msgItem);
                    } catch (Exception e) {
                        continue;
                    }
                } while (cursor.moveToNext());
            }
        }

        return messages;
    }

    /**
     * 数据库开启异常判断
     */
    private boolean isDatabaseOpen() {
        boolean isOpen = true;
        if (null == database) {
            isOpen = false;
            Log.d("DBMessage", "db is null,return false");
        }
        return isOpen;
    }
}
