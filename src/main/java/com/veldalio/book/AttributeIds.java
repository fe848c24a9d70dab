/*
 * Holds a fixed array of four integer attribute ids, read by index.
 */
package com.veldalio.book;

public final class AttributeIds {
    public static final int[] attrIds = new int[] {
        2130771968, 
        2130771969, 
        2130771970, 
        2130771971
    };
}
