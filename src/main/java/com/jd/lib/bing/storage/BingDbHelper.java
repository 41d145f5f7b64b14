/*
 * Opens or creates the chat database at version 3. On first creation it builds the single messages
 * table, with an integer key and text columns for user, message id, body and direction flag.
 */
package com.jd.lib.bing.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jingdong.corelib.utils.Log;

/**
 *  数据库 聊天数据库保存
 */
public final class BingDbHelper extends SQLiteOpenHelper {

    /**
     *  Bing 数据库
     */
    private static final String BING_DATABASE_NAME = "bing_database";


    /**
     *  Bing 数据库版本
     */
    private static final int BING_DATABASE_VERSION = 3;


    /**
     *  Bing 数据库消息表
     */
    public static final String BING_DATABASE_TABLE = "messages";

    private BingDbHelper(Context context, String name) {
        super(context, name, null, BING_DATABASE_VERSION);
        Log.d("DBHelper", "DBHelper 11");
    }

    public BingDbHelper(Context context) {
        this(context, BING_DATABASE_NAME);
        Log.d("DBHelper", "CityDBHelper it is in");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DBHelper", "onCreate it is in");
        // _id INTEGER PRIMARY KEY takes SQLite's rowid, which for a new row is normally one above
        // the current largest, so MessageDao can treat the smallest _id as the oldest message.
        db.execSQL("CREATE TABLE " + BING_DATABASE_TABLE + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "user_id TEXT,"
                + "message_id TEXT,"
                + "message_body TEXT,"
                + "iscome TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only logs, so the existing table and rows are kept as they are across version
        // changes.
        Log.d("DBHelper", "onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.d("DBHelper", "onOpen it is in");
    }

}
