package com.veldalio.view;

import android.view.View;

/**
 * BookPageView's content events: onLoadContent when the view first has its size (the time to set
 * its text), onContentLoaded at the first draw of a page.
 */
public interface PageContentListener {

	void onLoadContent(View view);

	void onContentLoaded(View view);
}
