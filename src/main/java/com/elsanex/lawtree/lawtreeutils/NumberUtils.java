package com.elsanex.lawtree.lawtreeutils;

import java.math.BigDecimal;

/**
 * 数字显示
 */
public class NumberUtils {
    /** 去掉小数末尾多余的 0，如 "10.50" 得 "10.5"、"3.0" 得 "3"；空值按 0 处理 */
    public static String formatNumber(String number) {
        if (number == null || number.trim().isEmpty()) {
            return "0";
        }
        return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
    }
}
