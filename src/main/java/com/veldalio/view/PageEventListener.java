package com.veldalio.view;

/**
 * BookPageView's page events: a new page shown (zero-based, of total), and a turn asked for before
 * the first or after the last page.
 */
public interface PageEventListener {

	void onPageChanged(int current, int total);

	void onReachFirst();

	void onReachLast();
}
