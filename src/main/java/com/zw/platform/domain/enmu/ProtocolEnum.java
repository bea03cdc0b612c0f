/*
 * Lists terminal protocol types, each pairing a string code held in deviceType with a display
 * name; the enum has no lookup method.
 */
package com.zw.platform.domain.enmu;

/**
 * 终端(808)通讯协议类型
 */
public enum ProtocolEnum {
    T808_2013("1", "交通部JT/T808-2013"),
    T808_2019("11", "交通部JT/T808-2019"),
    BEI_DOU_2013("21", "北斗JT/T808-2013"),
    F3_SENSOR("5", "BDTD-SM"),
    TALK_BACK("12", "对讲");

    /**
     * Held as a string, so compare it with String.equals, not numerically.
     */
    private final String deviceType;
    private final String name;

    ProtocolEnum(String deviceType, String name) {
        this.deviceType = deviceType;
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }
}
