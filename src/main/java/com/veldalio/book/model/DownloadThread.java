/*
 * Runs on its own thread to create an ongoing notification and a file downloader wired to a
 * progress listener, then starts the download.
 */
package com.veldalio.book.model;

import android.app.Notification;
import android.content.Intent;

import lib.download.core.DownloadDatabase;
import lib.download.core.FileDownloader;
import lib.util.ProgressNotification;

class DownloadThread extends Thread {
	final UpdateChecker checker;

	DownloadThread(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		final ProgressNotification notification = new ProgressNotification(checker.context, 1, android.R.drawable.stat_sys_download, "开始更新", Notification.FLAG_ONGOING_EVENT, new Intent());
		FileDownloader downloader = new FileDownloader(checker.context, checker.downloadUrl, new DownloadDatabase(
				checker.context), new DownloadListener(this, notification));
		// The save path is stored on the checker before starting, so the listener can find the
		// file to install once progress reaches the total.
		checker.downloadPath = downloader.getSavePath();
		downloader.start();
	}
}
