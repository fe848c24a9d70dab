/*
 * Each constant binds two drawable ids; declaration order sets ordinal(), so inserting or moving a
 * constant shifts the ordinals of those after it.
 */
package com.veldalio.view;

import com.zaocan.yysp.R;

/**
 * The battery icon of each reading theme: background and progress bitmaps.
 */
public enum BatteryProgressTheme {
	BAITIAN(R.drawable.battery_progress_bg_baitian, R.drawable.battery_progress_pro_baitian),
	HEIYE(R.drawable.battery_progress_bg_heiye, R.drawable.battery_progress_pro_heiye),
	HUYAN(R.drawable.battery_progress_bg_huyan, R.drawable.battery_progress_pro_huyan),
	HUAIJIU(R.drawable.battery_progress_bg_huaijiu, R.drawable.battery_progress_pro_huaijiu),
	QINGXIN(R.drawable.battery_progress_bg_qingxin, R.drawable.battery_progress_pro_qingxin),
	SHAONV(R.drawable.battery_progress_bg_shaonv, R.drawable.battery_progress_pro_shaonv);

	private final int backgroundResId;
	private final int progressResId;

	/**
	 * Background id first, progress id second; swapping them in a constant swaps the drawn layers
	 * with no error.
	 */
	BatteryProgressTheme(int backgroundResId, int progressResId) {
		this.backgroundResId = backgroundResId;
		this.progressResId = progressResId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getProgressResId() {
		return progressResId;
	}
}
