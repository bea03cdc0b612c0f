/*
 * Represents the lane departure alarm flag, 0 for no alarm and 1 for alarm, with lookups that scan
 * the constants by code.
 */
package com.zw.adas.constant.aebs;

/**
 * 车道偏离报警：
 * 0 不报警
 * 1 报警
 */
public enum LaneDepartureAlarmEnum {
    NO_ALARM(0, "不报警"),
    ALARM(1, "报警");

    private final Integer code;
    private final String remark;

    LaneDepartureAlarmEnum(Integer code, String remark) {
        this.code = code;
        this.remark = remark;
    }

    /**
     * Null or any code other than 0 or 1 gives an empty string.
     */
    public static String getRemarkByCode(Integer code) {
        if (code == null) {
            return "";
        }
        for (LaneDepartureAlarmEnum value : LaneDepartureAlarmEnum.values()) {
            if (code.equals(value.code)) {
                return value.remark;
            }
        }
        return "";
    }

    /**
     * Null returns false instead of throwing, because it is checked before equals is called.
     */
    public static boolean validation(Integer code) {
        if (code == null) {
            return false;
        }
        for (LaneDepartureAlarmEnum value : LaneDepartureAlarmEnum.values()) {
            if (code.equals(value.code)) {
                return true;
            }
        }
        return false;
    }
}
