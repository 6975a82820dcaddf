/*
 * Gives the placeholder for null, blank or exactly "null" text, and the text unchanged otherwise.
 */
package com.elsanex.lawtree.lawtreeutils;

/**
 * 文本显示：空值显示 "暂无"
 */
public class StringTool {

    public static String format(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text) ? "暂无" : text;
    }
}
