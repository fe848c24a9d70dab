/*
 * Turns each battery broadcast into a percentage for the reader's battery view.
 */
package com.veldalio.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows the battery level from ACTION_BATTERY_CHANGED in the reader's battery icon.
 */
class BatteryReceiver extends BroadcastReceiver {
	final Text text;

	BatteryReceiver(Text text) {
		this.text = text;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// For example, level 45 with scale 50 gives 4500 / 50 = 90; a missing level reads as 0.
		text.batteryView.setProgress(level * 100 / scale);
	}
}
