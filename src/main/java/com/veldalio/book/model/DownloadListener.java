/*
 * Receives download progress for an update package and shows it as a percentage in a notification.
 * On completion it hands the saved file to the installer; on error it sends message 4 to the
 * update handler.
 */
package com.veldalio.book.model;

import lib.download.core.callback.DownloadProgressListener;
import lib.util.PackageUtils;
import lib.util.ProgressNotification;

class DownloadListener implements DownloadProgressListener {
	final DownloadThread thread;
	private final ProgressNotification notification;

	DownloadListener(DownloadThread thread, ProgressNotification notification) {
		this.thread = thread;
		this.notification = notification;
	}

	@Override
	public void onProgress(int totalDownload, int totalSize, int status, boolean error) {
		int progress = 0;
		if (0 != totalSize) {
			// Integer percentage; for example, 512 of 2048 bytes gives 25.
			progress = totalDownload * 100 / totalSize;
		}
		notification.update("正在更新", progress + "%", 0);
		if (error) {
			notification.cancel();
			thread.checker.handler.obtainMessage(4).sendToTarget();
		} else if (totalDownload >= totalSize) {
			notification.cancel();
			PackageUtils.installApk(thread.checker.context, thread.checker.downloadPath);
		}
	}
}
