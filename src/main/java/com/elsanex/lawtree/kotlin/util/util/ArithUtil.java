/*
 * Does subtraction, multiplication and division of doubles through BigDecimal built from
 * Double.toString, so sub(0.3, 0.1) gives 0.2 instead of 0.19999999999999998.
 */
package com.elsanex.lawtree.kotlin.util.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（BigDecimal）
 */
public class ArithUtil {
    /** 除法运算的默认精度 */
    private static final int DEF_DIV_SCALE = 10;

    /** 减法 */
    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** 乘法 */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** 除法，除不尽时保留 10 位小数，四舍五入 */
    public static double div(double v1, double v2) {
        // A zero divisor throws ArithmeticException. Otherwise the quotient is rounded to 10
        // places, so div(1, 3) gives 0.3333333333.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
