/*
 * Keeps two tables in adrecord.db: a set of unlocked tags, and one timestamp per (tag, type) pair.
 * Each public method opens the database, runs one statement and closes it again through
 * try-with-resources. Existence checks and counts all go through count, and writes go through
 * execute with bound arguments. initRecord creates or overwrites a row, while updateRecord only
 * changes a row that already exists.
 */
package com.ads.install;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chapters unlocked (by their tag) and dated records of (tag, type), e.g. the last day an ad
 * app earned its daily points.
 */
public class AdRecord extends SQLiteOpenHelper {

    public AdRecord(final Context context) {
        super(context, "adrecord.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE unlocked (tag TEXT PRIMARY KEY)");
        // The (tag, type) primary key allows one time per pair, which is why initRecord's INSERT
        // OR REPLACE overwrites rather than adding a second row.
        db.execSQL("CREATE TABLE record (tag TEXT, type INTEGER, time INTEGER, PRIMARY KEY (tag, type))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public boolean isUnlocked(final String tag) {
        return count("SELECT COUNT(*) FROM unlocked WHERE tag = ?", tag) > 0;
    }

    /**
     * The number of chapters unlocked.
     */
    public int getCount() {
        return count("SELECT COUNT(*) FROM unlocked");
    }

    public void markUnlocked(final String tag) {
        // OR IGNORE makes a repeated mark a no-op, so getCount counts each tag once.
        execute("INSERT OR IGNORE INTO unlocked (tag) VALUES (?)", tag);
    }

    public boolean hasRecord(final String tag, final int type) {
        // The type is bound as text, but the INTEGER affinity of the column makes "1" compare
        // equal to the stored 1.
        return count("SELECT COUNT(*) FROM record WHERE tag = ? AND type = ?", tag, String.valueOf(type)) > 0;
    }

    /**
     * The time (ms) of the record; 0 when there is none.
     */
    public long getRecordTime(final String tag, final int type) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.rawQuery("SELECT time FROM record WHERE tag = ? AND type = ?", new String[] {tag, String.valueOf(type)})) {
            // With no row for the pair, moveToFirst fails and 0 is returned.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public void initRecord(final String tag, final int type, final long time) {
        execute("INSERT OR REPLACE INTO record (tag, type, time) VALUES (?, ?, ?)", tag, type, time);
    }

    public void updateRecord(final String tag, final int type, final long time) {
        // When no row matches, nothing changes, so the pair needs an initRecord first.
        execute("UPDATE record SET time = ? WHERE tag = ? AND type = ?", time, tag, type);
    }

    private int count(final String sql, final String... args) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery(sql, args)) {
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty
            // table.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void execute(final String sql, final Object... args) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL(sql, args);
        }
    }
}
