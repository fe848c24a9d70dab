/*
 * Keeps one row per url in a single table of a version-1 SQLite database, holding how many bytes
 * of that url are already on disk. FileDownloader reads the count before a request, saves it as
 * progress advances or a try fails, and deletes the row when the download completes.
 */
package lib.download.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * How far each unfinished download got, so that it can resume.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    public DownloadDatabase(final Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // url is the primary key, so each url has at most one row, which lets save replace it with
        // INSERT OR REPLACE.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, done INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    long getDone(final String url) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT done FROM download WHERE url = ?", new String[] {url})) {
            // No row means nothing saved, so the download starts from byte 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    void save(final String url, final long done) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("INSERT OR REPLACE INTO download (url, done) VALUES (?, ?)", new Object[] {url, done});
        }
    }

    void delete(final String url) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("DELETE FROM download WHERE url = ?", new Object[] {url});
        }
    }
}
