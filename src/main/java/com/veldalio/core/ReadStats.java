package com.veldalio.core;

import android.content.Context;

import com.veldalio.prefs.PrefsStore;

/**
 * Usage of one app session, saved when the user leaves through an exit dialog.
 */
public final class ReadStats {

	/** Start of the session in ms, set when the app starts; 0 means nothing to record. */
	public static long sessionStart;
	/** Length of the session in ms. */
	public static long readTime;
	/** Characters read in the session, summed over the chapters left. */
	public static long charsRead;

	public static void saveUsageRecord(Context context) {
		PrefsStore record = new PrefsStore(context, "usage_record");
		record.putLong("sessiontime", readTime);
		record.putLong("charsread", charsRead);
	}
}
