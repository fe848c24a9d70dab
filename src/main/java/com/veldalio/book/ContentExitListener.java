/*
 * Handles the exit dialog on the contents screen. The positive view saves the reading time and
 * finishes the activity, and the negative view opens the shuba_url5 link.
 */
package com.veldalio.book;

import android.view.View;

import browser.util.LinkLauncher;

import com.ads.scheduler.NativeAdCallback;
import com.veldalio.core.ReadStats;
import com.zaocan.yysp.R;

class ContentExitListener implements NativeAdCallback {
	final Content content;

	ContentExitListener(Content content) {
		this.content = content;
	}

	@Override
	public void onPositiveClickView(View view) {
		// A sessionStart of 0 skips saving; otherwise readTime is the milliseconds elapsed since
		// sessionStart.
		if (ReadStats.sessionStart != 0L) {
			ReadStats.readTime = System.currentTimeMillis() - ReadStats.sessionStart;
			ReadStats.saveUsageRecord(this.content);
		}

		this.content.finish();
	}

	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onNegativeClickView(View view) {
		LinkLauncher.openUrl(this.content, this.content.getResources().getString(R.string.shuba_url5));
	}

	@Override
	public void onNegativeClick() {
	}
}
