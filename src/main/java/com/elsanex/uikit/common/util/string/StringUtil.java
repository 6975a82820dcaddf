/*
 * Null or whitespace-only text counts as empty; "  " gives true and " a" gives false.
 */
package com.elsanex.uikit.common.util.string;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
