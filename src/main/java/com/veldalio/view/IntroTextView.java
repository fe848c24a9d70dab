package com.veldalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that tells its TextLayoutListener when its layout is first ready and after each
 * draw; showContent puts the content in.
 */
public class IntroTextView extends TextView {

	private TextLayoutListener textLayoutListener;
	private boolean layoutReported = false;

	public IntroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextLayoutListener(TextLayoutListener listener) {
		this.textLayoutListener = listener;
	}

	public void showContent(String content) {
		setText(content);
		scrollTo(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Reported once, after this layout pass: the listener usually sets the text, and a layout
		// request made inside the pass would be cleared when it ends.
		if (!layoutReported && textLayoutListener != null) {
			layoutReported = true;
			post(new Runnable() {
				@Override
				public void run() {
					textLayoutListener.onLayoutReady(IntroTextView.this);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (textLayoutListener != null) {
			textLayoutListener.onDrawn(this);
		}
	}
}
