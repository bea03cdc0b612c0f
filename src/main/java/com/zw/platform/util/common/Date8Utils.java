/*
 * Formats a LocalDateTime as compact digit strings, 14 digits with the time or 8 for the day
 * alone, using shared formatters that are immutable and can be reused across threads.
 */
package com.zw.platform.util.common;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * java8 日期时间格式化
 */
public class Date8Utils {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private Date8Utils() {
    }

    /**
     * yyyyMMddHHmmss
     */
    public static String getValToTime(LocalDateTime time) {
        return time.format(TIME);
    }

    /**
     * yyyyMMdd
     */
    public static String getValToDay(LocalDateTime time) {
        return time.format(DAY);
    }
}
