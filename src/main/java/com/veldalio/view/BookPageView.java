/*
 * Splits a text into pages of lines that fit the view and shows one page at a time, with a
 * page-curl effect for turning. relayout derives a line height from the paint, and paginate breaks
 * the text with Paint.breakText. onDraw then draws the current page, or during a drag or animation
 * clips the canvas into the curled flap, the neighbouring page and the rest of the current page.
 * Touches pass through onTouchEvent to the GestureDetector: onScroll and onSingleTapUp pick a
 * corner and curl points, and a PageTurnThread with the Handler drives frames. The reading
 * position survives text, text-size and orientation changes as a character count in charOffset,
 * turned back into a page at the next onDraw.
 */
package com.veldalio.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.veldalio.book.AttributeIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

// 用于显示电子书内容的自定义控件
public class BookPageView extends View implements GestureDetector.OnGestureListener {

	private int step = 50; // 页面翻转时的动画效果控制参数，越大页面卷曲越快，动画时间越短

	private int viewWidth = 480; // 控件的宽度，在onMeasure中确定
	private int viewHeight = 800; // 同上，为控件的高度

	private String text = ""; // 要显示的电子书内容文本
	int currentPage = 0; // 当前页码，注意首页码是0
	/**
	 * Starting at -1 makes the first drawPage notify the listener even for page 0; after that it
	 * holds the last page reported.
	 */
	int drawnPage = -1; // 上次通知过的页码
	private boolean needsPageJump = false; // 为true时，下一次onDraw根据charOffset跳到对应页
	boolean recordOffsetOnTextSize = true; // 为true时，下次改变字号前先记录当前位置
	private int orientation = Configuration.ORIENTATION_UNDEFINED; // 当前屏幕方向，用以检测横竖屏切换

	private int charOffset = 0; // 要跳转到的位置距全文开头的字符数
	private boolean jumpToLast = false; // 是否跳到末页

	private int layoutCount = 0; // 重新布局的次数
	private boolean keepPosition = false; // 为true时，第二次布局后跳到charOffset所在页

	private Paint textPaint; // 常规方式画文字用的Paint
	private Paint ghostPaint; // 画翻起的页背面文字用的Paint，半透明
	private float textSize = 35; // 文字大小，以像素为单位
	private int textColor = Color.BLACK; // 文字的颜色
	private int bgColor = Color.WHITE; // 背景色

	private BitmapDrawable background; // 页面的背景图，取自控件的background，须为BitmapDrawable

	private Matrix bitmapMatrix; // 绘制背景图用的矩阵
	private Paint shadowPaint; // 画页面翻转时阴影的Paint
	private float curlAngle = 0.f; // 翻起部分的旋转角度
	private Path pagePath; // 翻页时用于裁剪画布的路径
	private PointF touchPoint; // 手指的当前坐标
	private PointF cornerPoint; // 翻转起始角落的坐标
	private PointF curlPoint; // 翻起部分顶点的坐标
	private PointF bottomPoint; // 折线与底边交点的坐标
	private PointF rightPoint; // 折线另一端的坐标
	private PointF midPoint; // 翻转起始角落与手指当前位置的中点坐标

	CornerPosition corner = CornerPosition.None; // 表示用户按下的角落所在的区域
	DragState dragState = DragState.None; // 拖动状态的标识值
	private boolean reachedLast = false; // 达到末页的标记
	private boolean reachedFirst = false; // 达到首页的标记
	private boolean touchEnabled = true; // 触摸事件是否有效的标记，到达头尾时暂时禁止

	private PageTurnThread animator; // 执行翻转动画的线程
	Handler handler = new PageTurnHandler(this); // 用于在动画线程中通知重绘的Handler
	 
	/**
	 * While this is true, onMeasure records sizes but skips relayout.
	 */
	boolean awaitingFirstLayout = true; // 为false时onMeasure中重新布局文字
	private boolean firstDraw = true;

	private int lineHeight; // 行高，为单个汉字宽度的1.5倍
	private int textWidth; // 每行可用的宽度，以像素为单位
	private int linesPerPage; // 每页容下多少行
	/**
	 * Null until the first relayout, and onDraw stops after the background while it is null;
	 * paginate returns at least one page.
	 */
	ArrayList pages; // 保存所有页内容的集合，每一项又是另一个为某页存内容的集合，而那个集合又用String存这一页的每行内容

	private GestureDetector gestureDetector; // 手势侦听器

	PageEventListener pageEventListener; // 翻页事件侦听器
	PageContentListener pageContentListener; // 首次绘制时通知的侦听器

	public BookPageView(Context context) {
		super(context);
		init();
	}

	public BookPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing text becomes an empty string so paginate always gets a string; absent sizes
		// and colours keep their field defaults, and the background colour falls back to white.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIds);
		text = a.getString(1);
		if (text == null) {
			text = "";
		}
		textSize = a.getDimension(0, textSize);
		textColor = a.getColor(2, textColor);
		bgColor = a.getColor(3, Color.WHITE);
		a.recycle();
		init();
	}

	/**
	 * The fallback is the last measured size, 480x800 before the first pass. Example: AT_MOST 400
	 * wide gives min(480, 400) = 400.
	 */
	private int measureSize(int measureSpec, boolean isWidth) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec); // 取出模式
		int specSize = MeasureSpec.getSize(measureSpec); // 取出大小

		if (specMode == MeasureSpec.EXACTLY) { // EXACTLY时使用给定大小
			result = specSize;
		} else {
			result = isWidth ? viewWidth : viewHeight;
			if (specMode == MeasureSpec.AT_MOST) { // AT_MOST时不超过给定大小
				result = isWidth ? Math.min(viewWidth, specSize) : Math.min(viewHeight, specSize);
			}
		}

		return result;
	}

	/**
	 * readLine drops line terminators, so page character counts leave them out. Blank source lines
	 * stay as blank lines. numberOfLinesPerPage must be above 0. Example: 25 lines at 10 per page
	 * give two full pages and one page of 5 lines; empty text gives one empty page.
	 */
	private ArrayList paginate(String string, Paint paint, int pageWidth, int numberOfLinesPerPage) {
		ArrayList pages = new ArrayList(); // 把文本分成行，再按每页行数分到各页
		ArrayList lines = new ArrayList();

		try {
			BufferedReader rdr = new BufferedReader(new StringReader(string));
			String line = null;
			while ((line = rdr.readLine()) != null) {
				if (!line.equals("")) {
					while (line.length() > 0) {
						// breakText counts how many leading characters fit in pageWidth; the loop
						// keeps cutting the rest until it is used up, so one long source line
						// becomes several display lines.
						int len = paint.breakText(line, true, pageWidth, null); // 循环分割当行，使当前行占多行时依然可工作
						lines.add(line.substring(0, len)); // 当前行为断开的头一段
						line = line.substring(len); // line为断开的尾一段
					}
				} else {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Declared outside the loop so the remainder loop below starts at the first line that no
		// full page took.
		int fullPages;
		for (fullPages = 0; fullPages < lines.size() / numberOfLinesPerPage; fullPages++) { // 填满的各页
			ArrayList page = new ArrayList();
			for (int j = 0; j < numberOfLinesPerPage; j++) {
				page.add(lines.get(fullPages * numberOfLinesPerPage + j));
			}
			pages.add(page);
		}
		if (lines.size() % numberOfLinesPerPage != 0 || pages.isEmpty()) {
			ArrayList page = new ArrayList();
			for (int j = numberOfLinesPerPage * fullPages; j < lines.size(); j++) { // 剩余的行放入最后一页
				page.add(lines.get(j));
			}
			pages.add(page);
		}
		return pages;
	}

	/**
	 * Converts size to pixels with the display metrics, and uses the system resources when there
	 * is no context. Example: 18 sp at a scaled density of 2 gives 36 px.
	 */
	private void setTextSizeUnit(int unit, float size) {
		Context c = getContext();
		Resources r;
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		float s = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		applyTextSize(s);
	}

	private void drawPage(Canvas c, Paint p, int index) { // 按照行高画页中每一行
		float x = getPaddingLeft();
		// drawText places text on its baseline, so the first baseline sits one line height below
		// the top padding. Example: line height 53 and top padding 10 put baselines at 63, 116,
		// 169 and so on.
		float y = lineHeight + getPaddingTop();
		ArrayList pg = (ArrayList) this.pages.get(index);
		for (int i = 0; i < pg.size(); i++) {
			c.save();
			c.drawText((String) pg.get(i), x, y, p);
			y += lineHeight;
			c.restore();
		}
		if (pageEventListener != null) {
			// It reports currentPage, not index, so drawing a neighbouring page during a curl
			// doesn't report that page.
			if (drawnPage != currentPage) { // 页码变化时才通知
				pageEventListener.onPageChanged(currentPage, pages.size());
				drawnPage = currentPage;
			}
		}
	}

	private void updateCorner(PointF touchPoint) { // 根据触点所在的区域确定翻页角落
		// Ties go to the left and top: with a measured width of 480, x = 240 counts as left.
		if (touchPoint.x <= getMeasuredWidth() / 2) { // 左侧
			if (touchPoint.y <= getMeasuredHeight() / 2) { // 上部
				corner = CornerPosition.LeftTop;
			} else { // 下部
				corner = CornerPosition.LeftBottom;
			}
		} else { // 右侧
			if (touchPoint.y <= getMeasuredHeight() / 2) { // 上部
				corner = CornerPosition.RightTop;
			} else { // 下部
				corner = CornerPosition.RightBottom;
			}
		}
	}

	private void applyTextSize(float size) {
		// Both paints must share the size, since the ghost copy draws the back of a curled page;
		// the new size changes line height and lines per page, so the text is paginated again.
		textPaint.setTextSize(size);
		ghostPaint.setTextSize(size);
		relayout();
		invalidate();
	}

	private void updateCurl(PointF touchPoint) { // 根据corner计算翻转时各点的坐标
		// Pinning y just above the bottom keeps cornerPoint.y - midPoint.y at 0.005 instead of 0,
		// which bottomPointX divides by; every finger height therefore curls from the bottom edge.
		// The caller's point is changed in place.
		touchPoint.y = viewHeight - 0.01f; // 触点总是贴近底边
		if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
			cornerPoint.set(viewWidth, viewHeight);
			midPoint.set((touchPoint.x + cornerPoint.x) / 2, (touchPoint.y + cornerPoint.y) / 2); // 中点坐标
			// The fold line is the perpendicular bisector of the segment from the touch point to
			// cornerPoint. With dx and dy the offsets from midPoint to cornerPoint, it meets the
			// bottom edge at midPoint.x - dy*dy/dx and the right edge at midPoint.y - dx*dx/dy,
			// and these two values supply those terms.
			float cornerPointX = (cornerPoint.y - midPoint.y) * (cornerPoint.y - midPoint.y) / (cornerPoint.x - midPoint.x);
			float bottomPointX = (cornerPoint.x - midPoint.x) * (cornerPoint.x - midPoint.x) / (cornerPoint.y - midPoint.y);
			// When that bottom crossing would fall left of x = 0, the curl point moves back along
			// the line from the touch point to the corner, and the fold is anchored at the
			// bottom-left corner.
			if (cornerPoint.x - midPoint.x + cornerPointX > viewWidth) { // 折线超出左边时，重新计算翻起部分的顶点
				float y = (viewHeight * (cornerPointX - midPoint.x) + viewWidth * touchPoint.y) / (cornerPointX + viewWidth - midPoint.y);
				float x = (viewWidth - touchPoint.x) * (y - touchPoint.y) / (viewHeight - touchPoint.y) + touchPoint.x;
				curlPoint.set(x, y);

				PointF midPoint2 = new PointF();
				midPoint2.set((curlPoint.x + cornerPoint.x) / 2, (curlPoint.y + cornerPoint.y) / 2);
				float bottomPointX2 = (cornerPoint.x - midPoint2.x) * (cornerPoint.x - midPoint2.x) / (cornerPoint.y - midPoint2.y);
				bottomPoint.set(0, viewHeight);
				rightPoint.set(viewWidth, (midPoint2.y - bottomPointX2));
				curlAngle = (float) Math.toDegrees(Math.atan2(viewHeight - midPoint2.y, viewWidth - midPoint2.x)) * 2;
			} else { // 手指为触点的算法
				curlPoint.set(touchPoint);
				bottomPoint.set(viewWidth - (cornerPoint.x - midPoint.x) - cornerPointX, viewHeight);
				rightPoint.set(viewWidth, (midPoint.y - bottomPointX));
				// The flap is the page mirrored across the fold, so it turns by twice the fold's
				// angle, in degrees as Canvas.rotate expects.
				curlAngle = (float) Math.toDegrees(Math.atan2(cornerPoint.y - midPoint.y, cornerPoint.x - midPoint.x)) * 2;
			}
		} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) { // 左侧整体平移
			// The left corners don't fold: the flap is the strip from the touch x to halfway
			// between it and the right edge. Example: width 480 and touch x 100 give a flap from
			// 100 to 290.
			curlPoint.set(touchPoint);
			bottomPoint.set(touchPoint.x, viewHeight);
			rightPoint.set((viewWidth + touchPoint.x) / 2, 0);
		}
	}

	private void init() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setStyle(Paint.Style.FILL);

		ghostPaint = new Paint(textPaint);
		// A copy of textPaint at alpha 100 of 255, used for text seen through the back of a curled
		// page.
		ghostPaint.setAlpha(100);

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);

		bitmapMatrix = new Matrix();

		// Runs after the superclass constructor has applied the background. A background that is
		// not a BitmapDrawable fails this cast, and no background leaves it null, so onDraw skips
		// the bitmap.
		background = (BitmapDrawable) getBackground();

		touchPoint = new PointF();
		midPoint = new PointF();
		curlPoint = new PointF();
		cornerPoint = new PointF();
		bottomPoint = new PointF();
		rightPoint = new PointF();

		pagePath = new Path();

		animator = new PageTurnThread(this);

		// Being clickable makes View.onTouchEvent accept ACTION_DOWN, and onTouchEvent returns
		// that result, so the view keeps getting the move and up events the gesture detector needs
		// even though onDown returns false.
		setClickable(true);
		gestureDetector = new GestureDetector(this);

		getViewTreeObserver().addOnGlobalLayoutListener(new PageLayoutListener(this));
	}

	private void relayout() { // 当重设文字大小或控件尺寸变化后调用以更新阅读区大小及文字行分布
		float[] widths = new float[1];
		// Line height is 1.5 times the width of one CJK glyph. Example: a 35 px glyph gives
		// ceil(52.5) = 53, and an 800 px view with no padding holds 800 / 53 = 15 lines; a 480 px
		// width gives step 24.
		textPaint.getTextWidths("戚", widths);
		lineHeight = (int) Math.ceil(widths[0] * 1.5f);
		textWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		linesPerPage = (viewHeight - getPaddingTop() - getPaddingBottom()) / lineHeight;
		step = viewWidth / 20; // 动画步长随控件宽度变化
		pages = paginate(text, textPaint, textWidth, linesPerPage);
	}

	/**
	 * Sleeps between frames, so it must run off the UI thread. Each frame moves the curl point by
	 * step and sends message 0 to redraw; the final message is 1 after a forward turn and 2 after
	 * a backward one.
	 */
	final synchronized void animatePage() { // 松手后完成翻页动画，每帧通知Handler重绘
		Message m;
		if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
			PointF historicalCurlPoint = new PointF(touchPoint.x, touchPoint.y);
			float x = touchPoint.x;
			// x slides left to -viewWidth while y follows the line from the release point to
			// (-viewWidth, viewHeight). Example: width 480, step 24 and release at x 400 give 37
			// frames at 12 ms, about 0.44 s.
			while (x > -viewWidth) {
				x = x - step;
				x = x < -viewWidth ? -viewWidth : x;
				historicalCurlPoint.x = x;
				historicalCurlPoint.y = viewHeight - (historicalCurlPoint.x + viewWidth) * (viewHeight - touchPoint.y) / (touchPoint.x + viewWidth);
				updateCurl(historicalCurlPoint);
				m = handler.obtainMessage(0);
				m.sendToTarget();
				try {
					Thread.sleep(12);
				} catch (Exception e) {
				}
			}
			m = handler.obtainMessage(1);
			m.sendToTarget();
		} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) {
			PointF historicalCurlPoint = new PointF(touchPoint.x, touchPoint.y);
			float x = touchPoint.x;
			// Backward turns run x up to viewWidth at 24 ms per frame; from x 100 with step 24
			// that is 16 frames.
			while (x < viewWidth) {
				x = x + step;
				x = x > viewWidth ? viewWidth : x;
				historicalCurlPoint.x = x;
				updateCurl(historicalCurlPoint);
				m = handler.obtainMessage(0);
				m.sendToTarget();
				try {
					Thread.sleep(24);
				} catch (Exception e) {
				}
			}
			m = handler.obtainMessage(2);
			m.sendToTarget();
		}
	}

	/**
	 * Adds up the characters of all lines on earlier pages, the same count pageForChar uses, so
	 * under one layout the result maps back to the same page. Example: pages of 100, 100 and 50
	 * characters with currentPage 2 give 200.
	 */
	public int getCharsBeforeCurrent() { // 当前页之前的字符数
		int offset = 0;
		for (int i = 0; i < currentPage; i++) {
			for (int j = 0; j < ((ArrayList) (pages.get(i))).size(); j++) {
				offset += ((String) (((ArrayList) (pages.get(i))).get(j))).length();
			}
		}
		return offset;
	}

	public void setTextSizeSp(float size) {
		needsPageJump = true;
		// Only the first call records the position until recordOffsetOnTextSize is set again, by
		// the next draw of a page, a tap at either end or setCharOffset. Later calls would read
		// currentPage against pages that have already been laid out again.
		if (recordOffsetOnTextSize) {
			charOffset = getCharsBeforeCurrent();
			recordOffsetOnTextSize = false;
		}
		setTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextColor(int color) {
		this.textColor = color;
		textPaint.setColor(color);
		ghostPaint.setColor(color);
		// setColor replaces the alpha too, so the ghost paint's transparency is applied again
		// afterwards.
		ghostPaint.setAlpha(100);
		invalidate();
	}

	public void setPageContentListener(PageContentListener pageContentListener) {
		this.pageContentListener = pageContentListener;
	}

	public void setPageEventListener(PageEventListener pageEventListener) {
		this.pageEventListener = pageEventListener;
	}

	/**
	 * currentPage is reset first, so any offset setTextSizeSp records is 0; a lastPage request
	 * overrides that in onDraw, which checks jumpToLast after the offset jump.
	 */
	public void setText(String text, float textSize, boolean lastPage) {
		this.text = text;
		jumpToLast = lastPage;
		currentPage = 0;
		setTextSizeSp(textSize);
	}

	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}

	public String getFirstLine() { // 当前页的第一行
		// Needs at least one page; an empty page, from empty text, gives "".
		ArrayList page = (ArrayList) pages.get(currentPage);
		return page.isEmpty() ? "" : (String) page.get(0);
	}

	public void setCharOffset(int index) {
		needsPageJump = true;
		recordOffsetOnTextSize = true;
		charOffset = index;
		invalidate();
	}

	/**
	 * Returns the first page whose running character total passes index. Example: pages of 100,
	 * 100 and 50 characters map index 150 to page 1; an index at or past the total, 250 here,
	 * returns 0.
	 */
	public int pageForChar(int index) {
		int curIndex = 0;
		for (int i = 0; i < pages.size(); i++) {
			for (int j = 0; j < ((ArrayList) pages.get(i)).size(); j++) {
				curIndex += ((String) ((ArrayList) pages.get(i)).get(j)).length();
			}
			if (curIndex > index) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) { // 屏幕方向变化时记住当前位置
		super.onConfigurationChanged(newConfig);
		// orientation starts as undefined, so the first configuration change also records the
		// position.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			charOffset = getCharsBeforeCurrent();
			needsPageJump = true;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(bgColor);
		if (background != null) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(background.getBitmap(), viewWidth, viewHeight, true), bitmapMatrix, textPaint);
		}
		if (pages == null) {
			return;
		}

		if (dragState == DragState.None) {
			// A relayout can leave fewer pages than before, so the index is clamped first; the
			// offset jump and then the last-page request override it in that order.
			if (currentPage >= pages.size()) {
				currentPage = pages.size() - 1;
			}
			if (needsPageJump) {
				currentPage = pageForChar(charOffset);
				needsPageJump = false;
			}
			if (jumpToLast) {
				if (pages.size() > 0)
					currentPage = pages.size() - 1;
				jumpToLast = false;
			}
			drawPage(canvas, textPaint, currentPage);
			// Drawing a page at rest re-enables recording of the position for the next text-size
			// change.
			recordOffsetOnTextSize = true;
		} else {
			// Forward curl in three clipped layers: the triangle through the curl, bottom and
			// right points shows the mirrored back of the current page with a shadow, the corner
			// triangle shows the next page, and the remaining area shows the current page.
			if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
				// 翻转折叠部分的阴影
				shadowPaint.setShader(new LinearGradient(curlPoint.x, curlPoint.y, viewWidth, viewHeight, new int[] {
						Color.TRANSPARENT,
						0x33000000, Color.TRANSPARENT }, new float[] { 0.35f, 0.5f, 0.65f }, Shader.TileMode.CLAMP));
				pagePath.reset();
				pagePath.moveTo(curlPoint.x, curlPoint.y); // 触点
				pagePath.lineTo(bottomPoint.x, bottomPoint.y); // 底边
				pagePath.lineTo(rightPoint.x, rightPoint.y); // 右侧
				canvas.save();
				canvas.clipPath(pagePath); // 裁剪
				// These steps map the page's bottom-right corner onto the curl point: translating
				// by -viewWidth gives (0, viewHeight), the mirror and the rotation about (0,
				// viewHeight) keep it there, and the first translate moves it to curlPoint.
				canvas.translate(curlPoint.x, curlPoint.y - viewHeight);
				canvas.rotate(curlAngle, 0, viewHeight);
				canvas.scale(-1, 1); // 镜像绘制翻起部分的背面
				canvas.translate(-viewWidth, 0);
				if (background != null) {
					canvas.drawBitmap(Bitmap.createScaledBitmap(background.getBitmap(), viewWidth, viewHeight, true), bitmapMatrix, textPaint);
				}
				drawPage(canvas, ghostPaint, currentPage); // 翻起部分背面的文字
				canvas.restore();
				canvas.save();
				canvas.drawColor(Color.TRANSPARENT);
				canvas.drawPath(pagePath, shadowPaint); // 画折压区域的阴影
				canvas.restore();
				// 下一页
				pagePath.reset();
				pagePath.moveTo(viewWidth, viewHeight);
				pagePath.lineTo(bottomPoint.x, bottomPoint.y);
				pagePath.lineTo(rightPoint.x, rightPoint.y);
				canvas.save();
				canvas.clipPath(pagePath);
				// At the last page the corner triangle keeps only the background drawn earlier.
				if (currentPage + 1 < pages.size()) {
					drawPage(canvas, textPaint, currentPage + 1);
				}
				canvas.restore();
				// 当前页
				pagePath.reset();
				pagePath.moveTo(curlPoint.x, curlPoint.y);
				pagePath.lineTo(bottomPoint.x, bottomPoint.y);
				pagePath.lineTo(0, viewHeight);
				pagePath.lineTo(0, 0);
				pagePath.lineTo(viewWidth, 0);
				pagePath.lineTo(rightPoint.x, rightPoint.y);
				canvas.save();
				canvas.clipPath(pagePath);
				drawPage(canvas, textPaint, currentPage);
				canvas.restore();
			} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) {
				// 上一页
				pagePath.reset();
				// Backward turns slide the previous page in from the left: it fills 0 to
				// curlPoint.x, the flap from curlPoint.x to rightPoint.x shows its mirrored back,
				// and the current page keeps rightPoint.x to viewWidth.
				pagePath.moveTo(curlPoint.x, 0);
				pagePath.lineTo(curlPoint.x, viewHeight);
				pagePath.lineTo(0, viewHeight);
				pagePath.lineTo(0, 0);
				canvas.save();
				canvas.clipPath(pagePath);
				if (currentPage - 1 >= 0) {
					drawPage(canvas, textPaint, currentPage - 1);
				}
				canvas.restore();
				shadowPaint.setShader(new LinearGradient(curlPoint.x, 0, viewWidth, 0, new int[] { Color.TRANSPARENT, 0x33000000,
						Color.TRANSPARENT }, new float[] { 0.35f, 0.5f, 0.65f }, Shader.TileMode.CLAMP));
				// 翻起部分
				pagePath.reset();
				pagePath.moveTo(curlPoint.x, 0);
				pagePath.lineTo(curlPoint.x, viewHeight);
				pagePath.lineTo(rightPoint.x, viewHeight);
				pagePath.lineTo(rightPoint.x, 0);
				canvas.save();
				canvas.clipPath(pagePath);
				if (currentPage - 1 >= 0) {
					canvas.save();
					canvas.scale(-1, 1); // 镜像绘制翻起部分的背面
					// Mirroring then shifting maps page x to curlPoint.x + viewWidth - x, so the
					// previous page's right edge lands on curlPoint.x.
					canvas.translate(0 - curlPoint.x - viewWidth, 0);
					if (background != null) {
						canvas.drawBitmap(Bitmap.createScaledBitmap(background.getBitmap(), viewWidth, viewHeight, true), bitmapMatrix,
								textPaint);
					}
					drawPage(canvas, ghostPaint, currentPage - 1);
					canvas.restore();
				}
				canvas.drawColor(Color.TRANSPARENT);
				canvas.drawPath(pagePath, shadowPaint); // 画翻起部分的阴影
				canvas.restore();
				// 当前页
				pagePath.reset();
				pagePath.moveTo(rightPoint.x, viewHeight);
				pagePath.lineTo(rightPoint.x, 0);
				pagePath.lineTo(viewWidth, 0);
				pagePath.lineTo(viewWidth, viewHeight);
				canvas.save();
				canvas.clipPath(pagePath);
				drawPage(canvas, textPaint, currentPage);
				canvas.restore();
			}
		}
		// Because of the early return above, onContentLoaded fires only once pages exist.
		if (firstDraw) {
			if (pageContentListener != null) {
				pageContentListener.onContentLoaded(this);
			}
			firstDraw = false;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = measureSize(widthMeasureSpec, true);
		viewHeight = measureSize(heightMeasureSpec, false);
		// Each measure pass after the first layout paginates again; with keepPosition set, the
		// second such pass asks onDraw to jump back to charOffset.
		if (!awaitingFirstLayout) {
			relayout();
			layoutCount++;
			if (keepPosition && layoutCount == 2) {
				needsPageJump = true; // 设此标识以在下次绘制页面时根据charOffset跳到相应页
			}
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The corner is chosen once per drag from the down event e1. At the first or last page the
		// drag is refused, and touchEnabled is cleared once so onTouchEvent reports the end on
		// release instead of here.
		if (touchEnabled) {
			if (dragState == DragState.None) {
				touchPoint.x = e1.getX();
				touchPoint.y = e1.getY();
				updateCorner(touchPoint);
			}
			if (dragState != DragState.Drawing) {
				if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
					if (currentPage == pages.size() - 1) {
						dragState = DragState.None;
						if (!reachedLast) {
							reachedLast = true;
							touchEnabled = false;
						}
						return false;
					} else {
						reachedLast = false;
					}
				} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) {
					if (currentPage == 0) {
						dragState = DragState.None;
						if (!reachedFirst) {
							reachedFirst = true;
							touchEnabled = false;
						}
						return false;
					} else {
						reachedFirst = false;
					}
				}
				touchPoint.x = e2.getX();
				touchPoint.y = e2.getY();
				updateCurl(touchPoint);
				dragState = DragState.PreDrawing;
				invalidate();
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) { // 点击时直接播放翻页动画
		// A tap turns the page without a drag: at either end it reports the end at once, otherwise
		// it computes the curl from the tap point and starts a new animation thread.
		if (dragState == DragState.None) {
			touchPoint.x = e.getX();
			touchPoint.y = e.getY();
			updateCorner(touchPoint);
			if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
				if (currentPage == pages.size() - 1) { // 已是末页
					recordOffsetOnTextSize = true;
					reachedFirst = false;
					reachedLast = false;
					if (pageEventListener != null) {
						pageEventListener.onReachLast();
					}
					return false;
				}
			} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) {
				if (currentPage == 0) { // 已是首页
					recordOffsetOnTextSize = true;
					reachedFirst = false;
					reachedLast = false;
					if (pageEventListener != null) {
						pageEventListener.onReachFirst();
					}
					return false;
				}
			}
			updateCurl(touchPoint);
			animator = new PageTurnThread(this);
			animator.start();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Release is handled before the gesture detector sees it: a refused drag at an end
		// re-enables touch and is reported to the listener, and a drag in PreDrawing state
		// continues from the release point in a new animation thread.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!touchEnabled) {
				touchEnabled = true;
				reachedLast = false;
				reachedFirst = false;
				if (corner == CornerPosition.RightBottom || corner == CornerPosition.RightTop) {
					if (pageEventListener != null) {
						pageEventListener.onReachLast();
					}
				} else if (corner == CornerPosition.LeftBottom || corner == CornerPosition.LeftTop) {
					if (pageEventListener != null) {
						pageEventListener.onReachFirst();
					}
				}
			}
			if (dragState == DragState.PreDrawing) { // 拖动后松手，播放剩余的翻页动画
				touchPoint.x = event.getX();
				touchPoint.y = event.getY();
				updateCurl(touchPoint);
				animator = new PageTurnThread(this);
				animator.start();
			}
		}
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
