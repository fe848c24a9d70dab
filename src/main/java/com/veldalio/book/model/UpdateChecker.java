/*
 * Runs an app update check: it decides whether a check is due and starts a background thread to
 * fetch the latest version. Its package-private fields are shared state that the helper threads
 * and the handler read and write.
 */
package com.veldalio.book.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.veldalio.prefs.PrefsStore;

/**
 * 版本更新类
 * 
 */
public class UpdateChecker {
	String url;
	String downloadUrl;
	String downloadPath;
	Context context;
	/**
	 * Binds to the Looper of the constructing thread, so the checker must be built on a thread
	 * that has one.
	 */
	Handler handler = new UpdateHandler(this);
	boolean manual;
	private boolean weekly;
	PrefsStore prefs;

	/**
	 * 版本更新类的构造方法
	 * 
	 * @param context
	 *            可传Application的context
	 * @param manual
	 *            为true时立即检测，并以提示告知检测结果；为false时记录本次检测时间。
	 * @param weekly
	 *            是否每周才检查一次。
	 */
	public UpdateChecker(Context context, boolean manual, boolean weekly) {
		this.context = context;
		this.manual = manual;
		this.weekly = weekly;
		url = "https://update.example/p_info.php?pname=" + context.getPackageName();
		prefs = new PrefsStore(context, "read_setting");
	}

	final int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void checkVersion() {
		new VersionCheckThread(this).start();
	}

	final void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * 执行版本更新检测。
	 */
	public void checkForUpdate() {
		if (manual) {
			checkVersion();
		} else if (weekly) {
			long lastTime = prefs.getLong("lastupdatetime", 0L);
			// Whole days since the last check; with the default 0 the first check runs, and 6.9
			// days truncates to 6, so that check is skipped.
			long days = (System.currentTimeMillis() - lastTime) / (24 * 60 * 60 * 1000);
			if (days >= 7) {
				checkVersion();
			}
		} else {
			checkVersion();
		}
	}
}
