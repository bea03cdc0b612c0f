/*
 * Static string helpers built on Commons Lang: a blank test, comma splitting into a trimmed
 * mutable list, and masking of identity numbers.
 */
package com.zw.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotBlank(String value) {
        return StringUtils.isNotBlank(value);
    }

    /**
     * 逗号分隔 -> 可修改的列表(去空白, 去空项)
     */
    public static List<String> dotSplit(String value) {
        if (StringUtils.isBlank(value)) {
            return new ArrayList<>();
        }
        // Example: " a, ,b " splits to [" a", " ", "b "], trims to ["a", "", "b"], and the empty
        // item is dropped, giving [a, b].
        return Arrays.stream(value.split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
            .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * 身份证号脱敏: 保留前3位和后4位
     */
    public static String desensitizeIdentity(String identity) {
        // Values of seven characters or fewer come back unmasked, because keeping 3 + 4 characters
        // would leave nothing to hide.
        if (StringUtils.isBlank(identity) || identity.length() <= 7) {
            return identity;
        }
        // An 18-character value keeps characters 0 to 2 and the last 4, with 18 - 7 = 11 asterisks
        // between them.
        return identity.substring(0, 3) + StringUtils.repeat('*', identity.length() - 7)
            + identity.substring(identity.length() - 4);
    }
}
