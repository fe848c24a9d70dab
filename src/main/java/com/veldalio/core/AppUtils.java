package com.veldalio.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Text wrapping, formatting and small screen helpers of the reader.
 */
public final class AppUtils {

	/**
	 * Cuts text into lines that fit width at sp text size, breaking at every '\n' too (a blank
	 * source line stays a blank line), and groups the lines into pages of as many lines as fit
	 * height. The line height is the paint's font spacing, as ListTextView draws it. Each page
	 * is an ArrayList of String; the line strings hold every character but the '\n's.
	 */
	public static ArrayList wrapText(String text, float sp, int width, int height) {
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics()));
		int linesPerPage = Math.max(1, (int) (height / paint.getFontSpacing()));
		ArrayList pages = new ArrayList();
		ArrayList page = new ArrayList();
		pages.add(page);
		for (String line : text.split("\n")) {
			do {
				// At least one character per line, so a width narrower than a glyph still ends.
				int len = line.length() == 0 ? 0 : Math.max(1, paint.breakText(line, true, width, null));
				if (page.size() == linesPerPage) {
					page = new ArrayList();
					pages.add(page);
				}
				page.add(line.substring(0, len));
				line = line.substring(len);
			} while (line.length() > 0);
		}
		return pages;
	}

	/** e.g. 12.5f gives "12.50%". */
	public static String formatPercent(float percent) {
		return String.format(Locale.US, "%.2f%%", percent);
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	public static void shareText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/** orientation is an ActivityInfo.SCREEN_ORIENTATION_* value. */
	public static void setScreenOrientation(Activity activity, int orientation) {
		activity.setRequestedOrientation(orientation);
	}

	public static void showBookFinishedDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("本书已经读完了，感谢阅读！")
				.setPositiveButton("确定", null).show();
	}
}
