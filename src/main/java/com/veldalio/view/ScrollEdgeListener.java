package com.veldalio.view;

/**
 * A drag on a CustomLinearLayout past the top or the bottom of its list.
 */
public interface ScrollEdgeListener {

	void onTopEdge();

	void onBottomEdge();
}
