package com.app.install;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lib.file.DigestUtil;

/**
 * The APKs the SDK downloaded, by md5 and by package and version, and their install state:
 * 3 downloaded, 4 installed. hasMd5 and hasPackage answer true when nothing is left to do for an
 * installed package: no downloaded, not yet installed record matches it (it was installed
 * before, or the SDK never downloaded it).
 */
public class AdInstaller extends SQLiteOpenHelper {

    private static final String COLUMNS = "adId, type, packageName, versionCode, chapter, md5, state";

    public AdInstaller(final Context context) {
        super(context, "adinstall.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE install (adId INTEGER, type INTEGER, packageName TEXT, versionCode INTEGER, chapter TEXT, md5 TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Records the ad's APK downloaded to path (state 3), replacing an earlier record of the ad.
     */
    public void addDownload(final AdInfo ad, final String path) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("DELETE FROM install WHERE chapter = ?", new Object[] {ad.chapter});
            db.execSQL("INSERT INTO install (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, 3)", new Object[] {ad.adId, ad.type,
                    ad.packageName, ad.versionCode, ad.chapter, DigestUtil.digest(path, "MD5")});
        }
    }

    public boolean hasMd5(final String md5) {
        return md5 == null || find("md5 = ? AND state = 3", md5) == null;
    }

    public boolean hasPackage(final String packageName, final int versionCode) {
        return find("packageName = ? AND versionCode = ? AND state = 3", packageName, String.valueOf(versionCode)) == null;
    }

    public AdInfo getByMd5(final String md5) {
        return find("md5 = ?", md5);
    }

    public AdInfo getByPackage(final String packageName, final int versionCode) {
        return find("packageName = ? AND versionCode = ?", packageName, String.valueOf(versionCode));
    }

    public void setMd5State(final String md5, final int state) {
        update("UPDATE install SET state = ? WHERE md5 = ?", state, md5);
    }

    public void setPackageState(final String packageName, final int versionCode, final int state) {
        update("UPDATE install SET state = ? WHERE packageName = ? AND versionCode = ?", state, packageName, versionCode);
    }

    /**
     * The state of the ad with this tag; 0 when the SDK has no record of it.
     */
    public int getInstallState(final String tag) {
        final AdInfo ad = find("chapter = ?", tag);
        return ad == null ? 0 : ad.status;
    }

    /**
     * Forgets the package's installed records (it was removed). A download not yet installed stays:
     * an update's install removes the old version first.
     */
    public void remove(final String packageName) {
        update("DELETE FROM install WHERE packageName = ? AND state = 4", packageName);
    }

    private void update(final String sql, final Object... args) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL(sql, args);
        }
    }

    private AdInfo find(final String where, final String... args) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM install WHERE " + where, args)) {
            if (!c.moveToFirst()) {
                return null;
            }
            final AdInfo ad = new AdInfo();
            ad.adId = c.getInt(0);
            ad.type = c.getInt(1);
            ad.packageName = c.getString(2);
            ad.versionCode = c.getInt(3);
            ad.chapter = c.getString(4);
            ad.status = c.getInt(6);
            return ad;
        }
    }
}
