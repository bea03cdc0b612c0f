/*
 * Lists six device functional types, each pairing an integer code (1 to 6 in declaration order)
 * with a Chinese display name. getAllFunctionName gathers those names.
 */
package com.zw.platform.basic.constant;

import java.util.ArrayList;
import java.util.List;

public enum DeviceFunctionalTypeEnum {
    /**
     * 简易型车机
     */
    SIMPLE_TERMINEL(1,"简易型车机"),

    /**
     * 行车记录仪
     */
    DRIVE_RECORDER(2,"行车记录仪"),

    /**
     * 对讲设备
     */
    INTERCOM_EQUIPMENT(3,"对讲设备"),

    /**
     * 手咪设备
     */
    HAND_MICROPHONE_EQUIPMENT(4,"手咪设备"),

    /**
     * 超长待机设备
     */
    ULTRA_LONG_STANDBY_EQUIPMENT(5,"超长待机设备"),

    /**
     * 定位终端
     */
    POSITIONING_TERMINAL(6,"定位终端");

    /**
     * Each constant has its own code, from 1 for SIMPLE_TERMINEL to 6 for POSITIONING_TERMINAL.
     */
    private final Integer code;
    private final String name;

    DeviceFunctionalTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the enum. Names
     * follow declaration order, so index 0 holds the name for code 1.
     */
    public static List<String> getAllFunctionName(){
        List<String> allFunctionName = new ArrayList<>();
        DeviceFunctionalTypeEnum[] values = DeviceFunctionalTypeEnum.values();
        for (DeviceFunctionalTypeEnum functionalTypeEnum : values){
            allFunctionName.add(functionalTypeEnum.getName());
        }
        return allFunctionName;
    }
}
