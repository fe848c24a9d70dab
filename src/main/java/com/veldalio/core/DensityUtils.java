package com.veldalio.core;

import android.content.Context;

public final class DensityUtils {

	/** Multiplies by the display density, rounded: 20 at density 1.5 gives 30. */
	public static int scaleForDensity(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
