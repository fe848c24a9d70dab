package com.veldalio.view;

/**
 * None: no turn; PreDrawing: the finger drags a page; Drawing: the turn animation runs.
 */
public enum DragState {
	None, PreDrawing, Drawing
}
