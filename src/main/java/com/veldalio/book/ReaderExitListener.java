/*
 * Handles the reader's exit dialog. The positive view saves the reading time and an estimate of
 * characters read, then finishes the reader; the negative view opens the shuba_url5 link.
 */
package com.veldalio.book;

import android.view.View;

import browser.util.LinkLauncher;

import com.ads.scheduler.NativeAdCallback;
import com.veldalio.core.ReadStats;
import com.zaocan.yysp.R;

class ReaderExitListener implements NativeAdCallback {
	final Text text;

	ReaderExitListener(Text text) {
		this.text = text;
	}

	@Override
	public void onPositiveClickView(View view) {
		// Zero skips recording entirely.
		if (ReadStats.sessionStart != 0L) {
			ReadStats.readTime = System.currentTimeMillis()
					- ReadStats.sessionStart;
			this.text.lastScrollPercent = this.text.scrollPercent;
			// Characters read are the change in scroll percent times the chapter length; for
			// example, going from 10% to 40% of a 5000-character chapter adds 1500.
			ReadStats.charsRead = (long) (ReadStats.charsRead + Math
					.abs((this.text.lastScrollPercent - this.text.scrollStartPercent) / 100.0F
							* this.text.currentText.length()));
			ReadStats.saveUsageRecord(this.text);
		}

		this.text.finish();
	}

	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onNegativeClickView(View view) {
		LinkLauncher.openUrl(this.text, this.text.getResources()
				.getString(R.string.shuba_url5));
	}

	@Override
	public void onNegativeClick() {
	}
}
