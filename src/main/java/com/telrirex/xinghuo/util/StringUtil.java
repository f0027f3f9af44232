/*
 * isValid accepts only non-null strings with at least one non-whitespace character, so "  " counts
 * as invalid.
 */
package com.telrirex.xinghuo.util;

public class StringUtil {
    public static boolean isValid(String str) {
        return (str != null) && !str.trim().isEmpty();
    }
}
