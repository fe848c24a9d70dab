/*
 * Plain holder for a book's metadata, filled field by field by BookInfoParser.
 */
package com.veldalio.book.model;

import android.graphics.Bitmap;

public class BookInfo {
	/**
	 * Each field stays null until its setter runs.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Size and number keep the raw text from the XML; nothing here parses them, and they stay null
	 * if their elements were absent.
	 */
	private String author;
	private String intro;
	private String size;
	private String number;
	private String status;
	/**
	 * Decoded cover bitmap; null when no cover element was read.
	 */
	private Bitmap icon;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Bitmap getIcon() {
		return icon;
	}

	/**
	 * Labels number as "no", the same name as its XML element.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BookInfo [title=");
		builder.append(title);
		builder.append(", author=");
		builder.append(author);
		builder.append(", intro=");
		builder.append(intro);
		builder.append(", size=");
		builder.append(size);
		builder.append(", no=");
		builder.append(number);
		builder.append(", status=");
		builder.append(status);
		builder.append(", icon=");
		builder.append(icon);
		builder.append("]");
		return builder.toString();
	}

}
