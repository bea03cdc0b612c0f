package com.zw.common.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日期时间格式化与换算(默认格式 yyyy-MM-dd HH:mm:ss, 系统时区)
 */
public final class DateUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final Map<String, DateTimeFormatter> FORMATTERS = new ConcurrentHashMap<>();

    private DateUtil() {
    }

    /**
     * 格式的formatter(缺少的时间字段按0补齐, 以便解析只有日期/年月的文本)
     */
    public static DateTimeFormatter getFormatter(String pattern) {
        return FORMATTERS.computeIfAbsent(pattern, p -> new DateTimeFormatterBuilder().appendPattern(p)
            .parseDefaulting(ChronoField.DAY_OF_MONTH, 1).parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0).parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
            .toFormatter());
    }

    private static LocalDateTime toLocal(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private static long toMillis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static String format(Date date) {
        return format(date, DATE_TIME);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : format(date.getTime(), pattern);
    }

    public static String format(long millis) {
        return format(millis, DATE_TIME);
    }

    public static String format(long millis, String pattern) {
        return toLocal(millis).format(getFormatter(pattern));
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * 文本从一种格式换成另一种
     */
    public static String formatDate(String value, String fromPattern, String toPattern) {
        return LocalDateTime.parse(value, getFormatter(fromPattern)).format(getFormatter(toPattern));
    }

    /**
     * yyyy-MM-dd HH:mm:ss(或 yyyy-MM-dd) 文本换成该格式
     */
    public static String formatDateTo(String value, String toPattern) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return formatDate(value, value.length() > 10 ? DATE_TIME : "yyyy-MM-dd", toPattern);
    }

    public static long parseToLong(String value, String pattern) {
        return toMillis(LocalDateTime.parse(value, getFormatter(pattern)));
    }

    public static long parseToLong(String value) {
        return parseToLong(value, DATE_TIME);
    }

    /**
     * 时长(毫秒) -> x天x小时x分x秒
     */
    public static String formatTime(long millis) {
        return formatTimeSec(millis / 1000, true);
    }

    /**
     * 时长(秒) -> x天x小时x分x秒; withDay 为 false 时不进位到天
     */
    public static String formatTimeSec(Long seconds, boolean withDay) {
        if (seconds == null) {
            return "";
        }
        long rest = seconds;
        StringBuilder sb = new StringBuilder();
        if (withDay && rest >= 86400) {
            sb.append(rest / 86400).append("天");
            rest %= 86400;
        }
        if (rest >= 3600 || sb.length() > 0) {
            sb.append(rest / 3600).append("小时");
            rest %= 3600;
        }
        if (rest >= 60 || sb.length() > 0) {
            sb.append(rest / 60).append("分");
            rest %= 60;
        }
        return sb.append(rest).append("秒").toString();
    }

    /**
     * 时长(毫秒) -> HH:mm:ss
     */
    public static String milliscondToHhMmSs(Long millis) {
        long seconds = millis == null ? 0 : millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 本月第一天零点(秒)
     */
    public static Long getFirstDayOfCurrentMonth() {
        return toMillis(LocalDate.now().withDayOfMonth(1).atStartOfDay()) / 1000;
    }

    /**
     * 昨天零点, 按格式
     */
    public static String getYesterdayStartTime(String pattern) {
        return LocalDate.now().minusDays(1).atStartOfDay().format(getFormatter(pattern));
    }

    public static Date startOfToday() {
        return new Date(toMillis(LocalDate.now().atStartOfDay()));
    }

    public static Date endOfToday() {
        return new Date(toMillis(LocalDate.now().atTime(LocalTime.MAX)));
    }
}
