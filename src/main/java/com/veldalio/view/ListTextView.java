package com.veldalio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * Draws one page of already wrapped lines, one line per font spacing, the same line height that
 * AppUtils.wrapText fills a page with.
 */
public class ListTextView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList lines = new ArrayList();

	public ListTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLines(ArrayList lines, float sp) {
		this.lines = lines;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) Math.ceil(lines.size() * paint.getFontSpacing()) + getPaddingTop()
				+ getPaddingBottom();
		// In a list the page is as tall as the list, so the list shows one page at a time.
		if (getParent() instanceof AbsListView) {
			View list = (View) getParent();
			height = Math.max(height, list.getMeasuredHeight() - list.getPaddingTop()
					- list.getPaddingBottom());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getPaddingTop() - paint.ascent();
		for (int i = 0; i < lines.size(); i++) {
			canvas.drawText((String) lines.get(i), getPaddingLeft(), y, paint);
			y += paint.getFontSpacing();
		}
	}
}
