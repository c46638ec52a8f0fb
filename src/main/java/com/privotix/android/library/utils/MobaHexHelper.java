/*
 * Tests that a string is one or more hex digits, either case.
 */
package com.privotix.android.library.utils;

public class MobaHexHelper {
    public static boolean isHex(String string) {
        return string.matches("^[0-9a-fA-F]+$");
    }
}
