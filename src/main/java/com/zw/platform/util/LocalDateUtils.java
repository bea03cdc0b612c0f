/*
 * Converts between Date, LocalDateTime and display text in the JVM's default time zone, and
 * renders a millisecond span as Chinese day-hour-minute-second text.
 */
package com.zw.platform.util;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * java8 时间工具
 */
public class LocalDateUtils {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private LocalDateUtils() {
    }

    public static String dateTimeFormat(Date date) {
        // A null Date maps to null; otherwise the instant is shown in the default zone.
        return date == null ? null : DATE_TIME.format(date.toInstant().atZone(ZoneId.systemDefault()));
    }

    public static Date localDateTimeToDate(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * 毫秒转为 x天x小时x分x秒
     */
    public static String formatDuring(long ms) {
        long days = ms / (1000 * 60 * 60 * 24);
        long hours = (ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (ms % (1000 * 60)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        // Zero days, hours or minutes are left out, but seconds always appear and leftover
        // milliseconds are dropped: 90061000 gives 1天1小时1分1秒, 86401000 gives 1天1秒, and 999 gives
        // 0秒.
        sb.append(seconds).append("秒");
        return sb.toString();
    }
}
