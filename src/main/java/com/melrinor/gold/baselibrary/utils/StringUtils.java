/*
 * Text checks that accept null.
 */
package com.melrinor.gold.baselibrary.utils;

public class StringUtils {

    private StringUtils() { }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Compares content, so a String and a StringBuilder both holding "ab" are equal; two nulls
        // are equal, one null is not.
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }
}
