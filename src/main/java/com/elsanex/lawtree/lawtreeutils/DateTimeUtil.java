/*
 * Static helpers that format epoch timestamps and dates with SimpleDateFormat in the China locale.
 * They also parse yyyy-MM-dd strings, compare two formatted times and name the weekday. A new
 * formatter is made on each call, so the methods share no state.
 */
package com.elsanex.lawtree.lawtreeutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    public static String formatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat per call means no formatter instance is shared between calls. The
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateTime(long millis, String pattern) {
        return formatDateTime(new Date(millis), pattern);
    }

    /**
     * 时间戳字符串按格式输出：13 位为毫秒，10 位为秒；空串返回 ""
     */
    public static String customFormatDateTime(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        // A value that is not a whole number throws NumberFormatException here, and it is not
        // caught.
        long value = Long.parseLong(time.trim());
        // Length decides the unit: a 10-digit value such as 1700000000 is multiplied by 1000 to
        // get milliseconds, while a 13-digit value is used as is. Any trimmed string of 10
        // characters or fewer counts as seconds.
        return formatDateTime(time.trim().length() <= 10 ? value * 1000 : value, pattern);
    }

    /**
     * 比较两个同格式的时间：前者晚于后者时大于 0，相同为 0，早于为负
     */
    public static long customFormatCompareDate(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // Long.signum reduces the millisecond difference to -1, 0 or 1. If either string fails
            // to parse, the result is 0, the same as for equal times.
            return Long.signum(format.parse(date1).getTime() - format.parse(date2).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * yyyy-MM-dd 开头的日期是星期几，例如 "星期一"
     */
    public static String formatWeek(String date) {
        // Null or unparseable input gives an empty string instead of throwing.
        Date d = strToDate(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // array.
        return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 毫秒时间戳格式化为 yyyy-MM-dd；不是时间戳的原样返回 */
    public static String formatDateTime2(String millis) {
        try {
            // Only whole milliseconds are accepted. Unlike customFormatDateTime, seconds are not
            // scaled here.
            return formatDateTime(Long.parseLong(millis), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            // Non-numeric input, including an already formatted date, comes back unchanged. Null
            // also comes back as null, because parseLong(null) throws NumberFormatException.
            return millis;
        }
    }

    /** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm；不是时间戳的原样返回 */
    public static String formatDateTime1(String millis) {
        try {
            return formatDateTime(Long.parseLong(millis), "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** 日期（毫秒时间戳或 yyyy-MM-dd 开头的字符串）取 yyyy-MM-dd；空的为 "" */
    public static String formatDateTime3(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        String day = formatDateTime2(date.trim());
        // A preformatted date-time passes through formatDateTime2 unchanged and is cut to its
        // first 10 characters, leaving the yyyy-MM-dd part.
        return day.length() > 10 ? day.substring(0, 10) : day;
    }

    /** 当前日期时间 yyyy-MM-dd HH:mm */
    public static String getCurrentDate() {
        return formatDateTime(new Date(), "yyyy-MM-dd HH:mm");
    }

    /** 当前日期 yyyy-MM-dd */
    public static String getCurrentTime() {
        return formatDateTime(new Date(), "yyyy-MM-dd");
    }

    /** yyyy-MM-dd 开头的字符串转为日期，无法解析时为 null */
    public static Date strToDate(String date) {
        try {
            // parse reads only the leading date and ignores trailing text, so a string with a time
            // part still parses. The formatter is lenient by default, so a month of 13 rolls over
            // instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
