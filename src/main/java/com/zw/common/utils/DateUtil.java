package com.zw.common.utils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日期时间格式化工具
 */
public class DateUtil {

    private static final Map<String, DateTimeFormatter> FORMATTERS = new ConcurrentHashMap<>();

    private DateUtil() {
    }

    /**
     * 按格式取(缓存的)格式化器
     */
    public static DateTimeFormatter getFormatter(String pattern) {
        return FORMATTERS.computeIfAbsent(pattern, DateTimeFormatter::ofPattern);
    }

    /**
     * 毫秒时间戳 -> 按格式的本地时间字符串
     */
    public static String format(long millis, String pattern) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(getFormatter(pattern));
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
            if (keepZero || result.length() > 0 || parts[i] > 0 || i == parts.length - 1) {
                result.append(parts[i]).append(units[i]);
            }
        }
        return result.toString();
    }
}
