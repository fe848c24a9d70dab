/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed getters and
 * writers; each write opens its own editor and stores a single key.
 */
package com.veldalio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of one name. The commit* calls commit at once; the puts apply.
 */
public class PrefsStore {

	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	/**
	 * The get overloads choose the getter by the default's type, so get(key, 1) reads an int and
	 * get(key, 1f) a float; a key stored as another type throws ClassCastException.
	 */
	public boolean get(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return getInt(key, defValue);
	}

	public float get(String key, float defValue) {
		return getFloat(key, defValue);
	}

	/**
	 * commit blocks until the value is on disk; apply returns at once and writes in the
	 * background.
	 */
	public void commitInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void commitBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void put(String key, float value) {
		prefs.edit().putFloat(key, value).apply();
	}
}
