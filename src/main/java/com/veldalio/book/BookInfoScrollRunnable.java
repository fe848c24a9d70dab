package com.veldalio.book;

class BookInfoScrollRunnable implements Runnable {
	final BookInformation information;

	BookInfoScrollRunnable(BookInformation information) {
		this.information = information;
	}

	@Override
	public void run() {
		// X is bookLayout's measured width, which stays 0 until that view is measured.
		this.information.bookScroll.scrollTo(this.information.bookLayout.getMeasuredWidth(), 0);
	}
}
