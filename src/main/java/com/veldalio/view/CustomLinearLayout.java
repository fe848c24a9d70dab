package com.veldalio.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Takes every touch on its area. A touch that does not move past the touch slop is a tap for the
 * TapListener; a drag is handed to those views set with setChildren that are shown (its own list,
 * or the text views under it). A drag of a fifth of the height down from a list at 0% or up from
 * a list at 100%, the list not flinging, is a drag past that edge for the ScrollEdgeListener.
 */
public class CustomLinearLayout extends LinearLayout {

	private TapListener tapListener;
	private ScrollEdgeListener scrollEdgeListener;
	private View[] children = new View[0];
	private float progress;
	private float downProgress;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private final PointF downPoint = new PointF();
	private boolean dragging;
	private final int touchSlop;

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

	public void setScrollEdgeListener(ScrollEdgeListener scrollEdgeListener) {
		this.scrollEdgeListener = scrollEdgeListener;
	}

	public void setChildren(View[] children) {
		this.children = children;
	}

	/** The list's read percent, 0 at its top and 100 at its bottom. */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	/** An AbsListView.OnScrollListener scroll state of the list. */
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float dy = event.getY() - downPoint.y;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPoint.set(event.getX(), event.getY());
				downProgress = progress;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(dy) > touchSlop || Math.abs(event.getX() - downPoint.x) > touchSlop) {
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					passToChildren(cancel);
					cancel.recycle();
					tap(new PointF(event.getX(), event.getY()));
					return true;
				}
				if (scrollEdgeListener != null && Math.abs(dy) > getHeight() / 5
						&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (dy > 0 && downProgress == 0 && progress == 0) {
						passToChildren(event);
						scrollEdgeListener.onTopEdge();
						return true;
					} else if (dy < 0 && downProgress == 100 && progress == 100) {
						passToChildren(event);
						scrollEdgeListener.onBottomEdge();
						return true;
					}
				}
				break;
		}
		passToChildren(event);
		return true;
	}

	private void tap(PointF point) {
		if (tapListener != null && !tapListener.onPreTap(this, point)) {
			if (point.y < getHeight() / 2) {
				tapListener.onTopTap(this, point);
			} else {
				tapListener.onBottomTap(this, point);
			}
		}
	}

	/** Hands the event on to each shown child, in its own coordinates. */
	private void passToChildren(MotionEvent event) {
		int[] mine = new int[2];
		int[] theirs = new int[2];
		getLocationOnScreen(mine);
		for (View child : children) {
			if (!child.isShown()) {
				continue;
			}
			child.getLocationOnScreen(theirs);
			MotionEvent copy = MotionEvent.obtain(event);
			copy.offsetLocation(mine[0] - theirs[0], mine[1] - theirs[1]);
			child.dispatchTouchEvent(copy);
			copy.recycle();
		}
	}
}
