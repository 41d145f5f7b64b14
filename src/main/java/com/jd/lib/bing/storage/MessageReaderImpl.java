/*
 * Reads the stored chat messages through a readable database opened on init. init with a context
 * opens the database when it is absent or closed, and init with null closes it. Each read runs
 * under the static LOCK.
 */
package com.jd.lib.bing.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.corelib.utils.Log;

import java.util.List;

/**
 *
 * 消息读取处理类
 */
public final class MessageReaderImpl implements MessageReader {

    /**
     *  数据库锁Object 对象
     */
    public static Object LOCK = new Object();

    private SQLiteDatabase database = null;

    @Override
    public void init(Context context) {
        Log.d("DBReaderImpl", "setContext it is in");
        if (null != context) {
            if (database == null || !database.isOpen()) {
                try {
                    Log.d("DBReaderImpl", "setContext 11");
                    BingDbHelper dbHelper = new BingDbHelper(context);
                    Log.d("DBReaderImpl", "setContext 22");
                    database = dbHelper.getReadableDatabase();
                    Log.d("DBReaderImpl", "setContext 33");
                    if (null == database) {
                        Log.d("DBReaderImpl", "setContext db is null");
                    }
                } catch (Exception e) {
                    // A failure to open is only printed, and database keeps its previous value.
                    e.printStackTrace();
                }
            }
        } else {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public List<MessageItem> getMessages() {
        synchronized (MessageReaderImpl.LOCK) {
            Log.d("DBReaderImpl", "getAllMessage");
            // A new MessageDao is made for each call; holding LOCK keeps reads that use this lock
            // from running at the same time.
            return new MessageDao(database).getAllMessages();
        }
    }
}
