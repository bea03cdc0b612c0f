/*
 * Wraps strict date formatters in keys so callers parse text against a fixed pattern; YMD_SHORT is
 * the only key defined.
 */
package com.zw.platform.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * 日期格式: 按格式解析日期文本
 */
public final class DateUtil {

    /**
     * yyyyMMdd
     */
    public static final DateFormatKey YMD_SHORT = new DateFormatKey("uuuuMMdd");

    private DateUtil() {
    }

    public static final class DateFormatKey {
        private final DateTimeFormatter formatter;

        private DateFormatKey(String pattern) {
            // Uses uuuu because strict resolving of yyyy would need an era field; under STRICT a
            // day past the month's end throws instead of being adjusted.
            this.formatter = DateTimeFormatter.ofPattern(pattern).withResolverStyle(ResolverStyle.STRICT);
        }

        /**
         * 空文本为空; 不符合格式时抛出 DateTimeParseException
         */
        public Optional<LocalDate> ofDate(String text) {
            return StringUtils.isBlank(text) ? Optional.empty() : Optional.of(LocalDate.parse(text, formatter));
        }
    }
}
