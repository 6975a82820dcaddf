package com.elsanex.lawtree.lawtreeutils;

/**
 * 文字显示
 */
public class StringTool {
    /** 空值显示为“暂无” */
    public static String format(String s) {
        return s == null || s.isEmpty() ? "暂无" : s;
    }
}
