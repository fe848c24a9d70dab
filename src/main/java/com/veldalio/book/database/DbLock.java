/*
 * Holds one static empty byte array, shared as a lock object.
 */
package com.veldalio.book.database;

public class DbLock {
    public static byte lock[] = new byte[]{};
}
