/*
 * Opens the app's SQLite bookmark database through SQLiteOpenHelper, which calls onCreate for a
 * new database and onUpgrade when the version passed here rises.
 */
package com.veldalio.book.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDatabase extends SQLiteOpenHelper {
    private static volatile BookDatabase instance;
    private DbLock lock = new DbLock();

    private BookDatabase(Context context) {
        super(context, "DB_Book", null, 1);
    }

    /**
     * With a non-null context, the first call creates the helper and later calls return that same
     * one.
     */
    public static BookDatabase getInstance(Context context) {
        if (null == instance || null == context) {
            instance = new BookDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS BookMark(");
        sql.append("_id INTEGER PRIMARY KEY,");
        sql.append("chapterNum INTEGER,");
        sql.append("charOff INTEGER,");
        sql.append("markTitle TEXT,");
        sql.append("markInfo TEXT,");
        sql.append("markTime TEXT");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * An upgrade drops the BookMark table and rebuilds it empty, so stored bookmarks do not
     * survive a version increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BookMark");
        onCreate(db);
    }
}
