package com.veldalio.view;

import android.view.ViewTreeObserver;

/**
 * At BookPageView's first layout, when it has its size, asks for its content; from then on
 * onMeasure lays the text out again for each new size.
 */
class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BookPageView view;

	PageLayoutListener(BookPageView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		if (view.awaitingFirstLayout) {
			view.awaitingFirstLayout = false;
			if (view.pageContentListener != null) {
				view.pageContentListener.onLoadContent(view);
			}
		}
	}
}
