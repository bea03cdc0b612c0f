/*
 * Parses trimmed text to an int and falls back to a default: " 42 " gives 42, while null, "4.2" or
 * "abc" give the default.
 */
package com.zw.platform.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 整数工具
 */
public class IntegerUtil {

    private IntegerUtil() {
    }

    /**
     * 字符串转整数, 为空或不是整数时取默认值
     */
    public static Integer getOrDefault(String value, int defaultValue) {
        return NumberUtils.toInt(value == null ? null : value.trim(), defaultValue);
    }
}
