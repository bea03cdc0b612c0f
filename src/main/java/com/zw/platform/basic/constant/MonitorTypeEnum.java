/*
 * Monitoring-object types keyed by the string codes "0", "1" and "2". Lookup helpers map a code to
 * its constant or to its display name.
 */
package com.zw.platform.basic.constant;

import java.util.Arrays;

/**
 * 监控对象类型
 */
public enum MonitorTypeEnum {
    VEHICLE("0", "vehicle", "车"),
    PEOPLE("1", "people", "人"),
    THING("2", "thing", "物");

    private final String type;
    private final String enName;
    /**
     * Display label returned by getName(). Enum.name() still returns the constant name, such as
     * VEHICLE.
     */
    private final String name;

    MonitorTypeEnum(String type, String enName, String name) {
        this.type = type;
        this.enName = enName;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getEnName() {
        return enName;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan over the three constants. An unknown or null code gives null instead of
     * throwing, because e.type.equals(null) is false.
     */
    public static MonitorTypeEnum getByType(String type) {
        return Arrays.stream(values()).filter(e -> e.type.equals(type)).findFirst().orElse(null);
    }

    public static String getNameByType(String type) {
        MonitorTypeEnum monitorType = getByType(type);
        // An unknown code gives an empty string, so getNameByType("3") returns "".
        return monitorType == null ? "" : monitorType.name;
    }
}
