/*
 * Shows a numeric string without trailing zeros, turns null or blank input into "0", and returns
 * text that does not parse exactly as it was given.
 */
package com.elsanex.lawtree.lawtreeutils;

import java.math.BigDecimal;

/**
 * 数字显示：去掉小数末尾多余的 0（"12.50" -> "12.5"，"3.0" -> "3"），空值显示 0
 */
public class NumberUtils {

    public static String formatNumber(String number) {
        if (number == null || number.trim().isEmpty()) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            // signum catches zero at any scale, such as "0.000", and toPlainString keeps "100"
            // from showing as "1E+2" after stripping.
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
