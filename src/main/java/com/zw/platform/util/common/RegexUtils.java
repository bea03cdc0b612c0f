/*
 * Validates 18-digit resident identity numbers, first by pattern and then by the weighted check
 * digit.
 */
package com.zw.platform.util.common;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public final class RegexUtils {

    /** 18位居民身份证号: 地区码 + 出生日期 + 顺序码 + 校验码 */
    private static final Pattern IDENTITY =
        Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    private RegexUtils() {
    }

    /**
     * 校验身份证号(格式及校验码)
     */
    public static boolean checkIdentity(String identity) {
        if (identity == null || !IDENTITY.matcher(identity).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            // The pattern guarantees 17 leading digits, so each char minus '0' is that digit's
            // value.
            sum += (identity.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES, e.g. a sum of 189 leaves 2 and requires
        // X; a lowercase x is also accepted.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(identity.charAt(17));
    }
}
