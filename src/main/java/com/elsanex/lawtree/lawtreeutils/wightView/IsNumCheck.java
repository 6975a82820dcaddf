/*
 * Matches "12" or "-3.5", but not "3.", ".5" or "+1"; null gives false.
 */
package com.elsanex.lawtree.lawtreeutils.wightView;

/**
 * 数字校验：整数或小数（可带负号）
 */
public class IsNumCheck {

    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
