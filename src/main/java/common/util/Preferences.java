/*
 * Wraps one private SharedPreferences file, opened by name in the constructor. Each getter returns
 * the stored value, or the given default when the key is absent. Each setter writes a single key
 * through its own editor with apply(), which updates memory at once and writes to disk in the
 * background.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, one SharedPreferences file per name.
 */
public class Preferences {

    private final SharedPreferences prefs;

    public Preferences(final Context context, final String name) {
        // MODE_PRIVATE limits the file to this app, and instances built with the same name read
        // and write the same file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(final String key, final int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(final String key, final int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }
}
