/*
 * Formats, parses and converts dates and times with java.time, caching one formatter per pattern.
 * All conversions between epoch millis and local date-times use the system default time zone.
 * Date-only or month-only text parses because missing day and time fields take defaults. The
 * helpers also turn durations into readable text and give the start and end of today, the start of
 * yesterday, and the first day of the month.
 */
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

    /**
     * Formatters are immutable and safe to share, so each pattern is built once and reused across
     * threads.
     */
    private static final Map<String, DateTimeFormatter> FORMATTERS = new ConcurrentHashMap<>();

    private DateUtil() {
    }

    /**
     * 格式的formatter(缺少的时间字段按0补齐, 以便解析只有日期/年月的文本)
     */
    public static DateTimeFormatter getFormatter(String pattern) {
        // Fields missing from the pattern default to day 1 and 00:00:00. So yyyyMMdd text parses
        // as midnight of that day, and yyyyMM text as midnight of the first day.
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
        // A null date gives an empty string instead of throwing.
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
        // Throws DateTimeParseException when the value does not match fromPattern.
        return LocalDateTime.parse(value, getFormatter(fromPattern)).format(getFormatter(toPattern));
    }

    /**
     * 文本从该格式换成 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(String value, String fromPattern) {
        return formatDate(value, fromPattern, DATE_TIME);
    }

    /**
     * yyyy-MM-dd HH:mm:ss(或 yyyy-MM-dd) 文本换成该格式
     */
    public static String formatDateTo(String value, String toPattern) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        // The input format is chosen by length. Text longer than 10 characters is read as
        // yyyy-MM-dd HH:mm:ss, and anything shorter as yyyy-MM-dd.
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
        // Milliseconds are truncated to whole seconds, and leading zero units are skipped.
        return formatTimeSec(millis / 1000, false);
    }

    /**
     * 秒数 -> x天x小时x分x秒
     *
     * @param seconds  秒数
     * @param keepZero 是否保留开头为0的单位(否: 从第一个非0单位开始)
     */
    public static String formatTimeSec(Long seconds, boolean keepZero) {
        long value = seconds == null ? 0 : seconds;
        long[] parts = {value / 86400, value % 86400 / 3600, value % 3600 / 60, value % 60};
        String[] units = {"天", "小时", "分", "秒"};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Once a unit is printed, the units after it are printed even when zero, and seconds
            // are always printed. For example, 3605 seconds gives "1小时0分5秒", and 0 gives "0秒".
            if (keepZero || result.length() > 0 || parts[i] > 0 || i == parts.length - 1) {
                result.append(parts[i]).append(units[i]);
            }
        }
        return result.toString();
    }

    /**
     * 时长(毫秒) -> HH:mm:ss
     */
    public static String milliscondToHhMmSs(Long millis) {
        long seconds = millis == null ? 0 : millis / 1000;
        // Hours do not wrap at 24. For example, 90061000 ms is 90061 s, which gives "25:01:01".
        // Null counts as zero.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 本月第一天零点(秒)
     */
    public static Long getFirstDayOfCurrentMonth() {
        // Returns epoch seconds, not milliseconds.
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
        // LocalTime.MAX loses its sub-millisecond part when converted to Date, so the result is
        // 23:59:59.999 local time.
        return new Date(toMillis(LocalDate.now().atTime(LocalTime.MAX)));
    }
}
