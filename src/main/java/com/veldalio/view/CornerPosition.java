package com.veldalio.view;

/**
 * The quarter of BookPageView where a turn starts; None before the first touch.
 */
public enum CornerPosition {
	None, LeftTop, LeftBottom, RightTop, RightBottom
}
