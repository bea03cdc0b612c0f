/*
 * Maps the numeric plate colour codes listed here to their display names, taking the code as an
 * Integer or as a string of digits. An unknown or unparsable code gives an empty string rather
 * than null.
 */
package com.zw.platform.domain.basicinfo.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * 车牌颜色(JT/T 808 / JT/T 415 编码)
 */
public enum PlateColor {
    BLUE(1, "蓝色"),
    YELLOW(2, "黄色"),
    BLACK(3, "黑色"),
    WHITE(4, "白色"),
    GREEN(5, "绿色"),
    OTHER(9, "其他"),
    YELLOW_GREEN(93, "黄绿色"),
    GRADIENT_GREEN(94, "渐变绿色");

    private final int code;
    private final String name;

    PlateColor(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static String getNameOrBlankByCode(Integer code) {
        // Linear scan by code; a null or unlisted code gives an empty string, for example 9 gives
        // 其他 and 6 gives an empty string.
        return Arrays.stream(values()).filter(c -> Objects.equals(c.code, code)).map(PlateColor::getName)
            .findFirst().orElse("");
    }

    public static String getNameOrBlankByCode(String code) {
        // Only trimmed all-digit strings are parsed, so " 2 " gives 黄色, while -1, 2a or null give
        // an empty string; a digit string too long for an int makes Integer.valueOf throw.
        return code == null || !code.trim().matches("\\d+") ? "" : getNameOrBlankByCode(Integer.valueOf(code.trim()));
    }
}
