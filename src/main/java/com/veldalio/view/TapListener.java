package com.veldalio.view;

import android.graphics.PointF;
import android.view.View;

/**
 * Taps on a CustomLinearLayout: onPreTap first; when it returns false, the tap goes to the top or
 * bottom half. The point is in the layout's own coordinates.
 */
public interface TapListener {

	boolean onPreTap(View view, PointF point);

	void onTopTap(View view, PointF point);

	void onBottomTap(View view, PointF point);
}
