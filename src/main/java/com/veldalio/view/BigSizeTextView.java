/*
 * Draws one string in bold, centred horizontally in the content area and placed vertically from
 * the stored text size and a resource offset. The Paint comes from a white PaintDrawable, and
 * setTextSizeRes sets both the paint's pixel size and the stored size that onDraw uses.
 */
package com.veldalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.veldalio.core.DensityUtils;
import com.zaocan.yysp.R;

public class BigSizeTextView extends View {

	private Paint paint;
	private PaintDrawable background;
	private String text;
	private int textSize;
	private Context context;

	public BigSizeTextView(Context context) {
		super(context);
		initView(context);
	}

	public BigSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BigSizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		background = new PaintDrawable(Color.WHITE);
				
		// The drawable's own Paint is reused for the text, so the colour set here also becomes
		// that drawable's fill.
		paint = background.getPaint();
		paint.setColor(context.getResources().getColor(
				R.color.review_num_textview_color)); // 字体颜色
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 字体粗体
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		setTextSizeRes(R.dimen.review_fontsize_other);
	}
	
	public int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	public void setTextSizeRes(int resId) {
		textSize = context.getResources().getDimensionPixelSize(resId);
		paint.setTextSize(textSize);
		// The paint keeps the raw resource pixel size; only the stored textSize, used for vertical
		// placement, goes through DensityUtils.scaleForDensity.
		textSize = DensityUtils.scaleForDensity(context, textSize);
	}

	/**
	 * text has no default, so it must be set before the first draw.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int squeezeVerticalOffset = context.getResources().getDimensionPixelSize(R.dimen.review_fontsize_top); // 纵向偏移量
		int x = (getContentWidth() - (int) paint.measureText(text)) / 2; // 横向居中
		// drawText takes y as the baseline. Example: content height 100, textSize 60, density 2
		// and offset 10 give (100 - 60) / 2 + 60 + 2 - 10 = 72, with the integer half taken before
		// the float density is added.
		int y = (int) ((getContentHeight() - textSize) / 2 + textSize
				+ context.getResources().getDisplayMetrics().density - squeezeVerticalOffset); // 纵向适配

		paint.measureText(text);

		canvas.drawText(text, x, y, paint);
		background.draw(canvas);
	}
}
