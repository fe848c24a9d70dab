package com.veldalio.prefs;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Debug log tagged with the caller's class name, and short toasts for the user.
 */
public final class AppLog {

	public static void logDebug(Class cls, String msg) {
		Log.d(cls.getSimpleName(), msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
