package com.elsanex.lawtree.kotlin.util.util;

import java.math.BigDecimal;

/**
 * 精确的浮点运算
 */
public class ArithUtil {

    /** 精确乘法 */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
