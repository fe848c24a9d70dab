/*
 * Draws a battery-style bar: a background bitmap with a progress bitmap drawn over part of its
 * width. init decodes both bitmaps and takes the background's intrinsic size as the drawing space.
 * onMeasure turns the measured size into scale factors, and onDraw scales the canvas so all bounds
 * stay in intrinsic pixels. setProgress clamps its value and redraws, and setDrawableResources
 * swaps both bitmaps from a theme by running init again.
 */
package com.veldalio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaocan.yysp.R;

public class BatteryProgress extends View {

	// 控件大小
	private int viewWidth;
	private int viewHeight;
	/**
	 * Background bitmap size in pixels; every bound in onDraw is computed in this space, and the
	 * canvas scale maps it onto the view.
	 */
	private int intrinsicWidth;
	private int intrinsicHeight;
	private float scaleX = 1f;
	private float scaleY = 1f;
	// 背景颜色和进度条高度
	private int bgColor = Color.TRANSPARENT;
	private int proHeight;
	// 初始进度和最大进度
	private int progress = 0;
	private int maxProgress = 100;
	// 可绘制
	private BitmapDrawable bgDrawable;
	private BitmapDrawable proDrawable;
	private Bitmap bgBitmap;
	private Bitmap proBitmap;
	// 资源
	private int bgResId = R.drawable.battery_progress_bg_baitian;
	private int proResId = R.drawable.battery_progress_pro_baitian;

	public BatteryProgress(Context context) {
		super(context);
		init();
	}

	public BatteryProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * EXACTLY uses the given size, AT_MOST caps the intrinsic size at it, and UNSPECIFIED gives
	 * the intrinsic size. Example: intrinsic width 120 with AT_MOST 100 gives 100; with EXACTLY
	 * 300 it gives 300.
	 */
	private int measureSize(int measureSpec, boolean isWidth) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec); // 取出模式
		int specSize = MeasureSpec.getSize(measureSpec); // 取出大小

		if (specMode == MeasureSpec.EXACTLY) { // EXACTLY时使用给定大小
			result = specSize;
		} else {
			result = isWidth ? intrinsicWidth : intrinsicHeight;
			if (specMode == MeasureSpec.AT_MOST) { // AT_MOST时不超过给定大小
				result = isWidth ? Math.min(intrinsicWidth, specSize)
						: Math.min(intrinsicHeight, specSize);
			}
		}

		return result;
	}

	private void init() {
		bgBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
		proBitmap = BitmapFactory.decodeResource(getResources(), proResId);
		bgDrawable = new BitmapDrawable(bgBitmap);
		proDrawable = new BitmapDrawable(proBitmap);
		intrinsicWidth = bgDrawable.getIntrinsicWidth();
		intrinsicHeight = bgDrawable.getIntrinsicHeight();
		proHeight = proDrawable.getIntrinsicHeight();
		viewWidth = intrinsicWidth;
		viewHeight = intrinsicHeight;

		bgDrawable.setBounds(0, 0, viewWidth, viewHeight);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, not rejected: with maxProgress 100, -5 stores 0 and 150
		// stores 100.
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > maxProgress) {
			this.progress = maxProgress;
		} else {
			this.progress = progress;
		}
		invalidate();
	}

	public void setDrawableResources(BatteryProgressTheme theme) {
		bgResId = theme.getBackgroundResId();
		proResId = theme.getProgressResId();
		// Decodes the theme's bitmaps again and resets all sizes to the new background's intrinsic
		// size; the new layout pass scales them to the view again.
		init();
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(scaleX, scaleY); // 设置缩放

		canvas.drawColor(bgColor); // 背景颜色

		bgDrawable.draw(canvas);
		// Multiplying before dividing keeps integer precision. Example: intrinsic width 105,
		// height 40, bar height 20 and progress 50 of 100 give bounds 3, 10, 50, 30.
		proDrawable.setBounds(3, // 留左3px、右5px空间
							  (intrinsicHeight - proHeight) / 2, // 从中间起
							  (intrinsicWidth - 5) * progress / maxProgress, // (最大宽度-5px)*进度百分比
							  (intrinsicHeight + proHeight) / 2); // 到中间止
		proDrawable.draw(canvas);
		
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = measureSize(widthMeasureSpec, true);
		viewHeight = measureSize(heightMeasureSpec, false);
		// Example: a 240x80 view over a 120x40 background gives scale 2.0 on both axes, so
		// onDraw's intrinsic-pixel bounds fill the view.
		scaleX = 1.0f * viewWidth / intrinsicWidth;
		scaleY = 1.0f * viewHeight / intrinsicHeight;
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
