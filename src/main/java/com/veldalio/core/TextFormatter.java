package com.veldalio.core;

/**
 * Prepares a chapter file's text for wrapping.
 */
public final class TextFormatter {

	/** Windows and old Mac line ends become '\n', the one break the wrapping code knows. */
	public static String format(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
