/*
 * Declares an empty final class with no members.
 */
package com.veldalio.book;

public final class ReaderUtils {
}
