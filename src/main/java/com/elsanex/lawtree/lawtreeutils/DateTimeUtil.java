package com.elsanex.lawtree.lawtreeutils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateTimeUtil {
    /** 毫秒时间戳格式化为 yyyy-MM-dd；不是时间戳的原样返回 */
    public static String formatDateTime2(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
