/*
 * Writes chat messages and trims history through a writable database opened on init. A non-null
 * context opens it when absent or closed. A null context closes it, but first waits on writeLock
 * while an accept is in progress; accept brackets each insert with the writing flag so that this
 * wait can end.
 */
package com.jd.lib.bing.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.plugin.ChatPlugin;
import com.jingdong.corelib.utils.Log;

/**
 *  消息保存处理类
 */
public final class MessageWriterImpl implements ChatPlugin {

    private SQLiteDatabase database = null;
    private boolean closing = false;
    private boolean writing = false;
    private Object writeLock = new Object();
    private BingDbHelper dbHelper = null;

    @Override
    public void init(Context context) {
        if (null != context) {
            if (database == null || !database.isOpen()) {
                Log.d("DBWriterImpl", "setContext 11");
                dbHelper = new BingDbHelper(context);
                Log.d("DBWriterImpl", "setContext 22");
                database = dbHelper.getWritableDatabase();
                Log.d("DBWriterImpl", "setContext 33");
            }
        } else {
            synchronized (writeLock) {
                // closing tells the finishing write to call notifyAll; the loop rechecks writing
                // after each wakeup, so a spurious wakeup or an interrupt does not skip an
                // unfinished write.
                while (writing) {
                    closing = true;
                    try {
                        writeLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The close happens outside writeLock, after the wait has seen writing false.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public void release() {
        Log.d("DBWriterImpl", "onCreate");
    }

    @Override
    public boolean accept(MessageItem message) {
        // The write is marked under the lock, so a closing init(null) waits for it to end.
        synchronized (writeLock) {
            writing = true;
        }
        try {
            new MessageDao(database).addMessage(message);
        } finally {
            synchronized (writeLock) {
                writing = false;
                if (closing) {
                    closing = false;
                    writeLock.notifyAll();
                }
            }
        }
        // The result is true even when the DAO skipped the insert for a null handle.
        return true;
    }

    @Override
    public void send(int reserve, String userId) {
            new MessageDao(database).deleteHistory(reserve, userId);
    }
}
