/*
 * Lists the 809 superior-platform protocol types with their string ids and display names, and
 * looks a type up from any id value.
 */
package com.zw.platform.domain.enmu;

import java.util.Arrays;
import java.util.Objects;

/**
 * 809 上级平台协议类型
 */
public enum Jtt809Protocol {
    T809_2011("1", "交通部JT/T809-2011"),
    T809_2019("100", "交通部JT/T809-2019"),
    BEI_JING("96", "北京标准"),
    XI_ZANG("1603", "西藏标准"),
    XI_ZANG_2019("1703", "西藏标准2019");

    private final String id;
    private final String name;

    Jtt809Protocol(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Jtt809Protocol get(Object id) {
        // Compares String.valueOf(id) with each id, so the Integer 100 and the string "100" both
        // find T809_2019; an unknown id gives null, and a null id becomes "null", which matches
        // nothing.
        return Arrays.stream(values()).filter(p -> Objects.equals(p.id, String.valueOf(id))).findFirst().orElse(null);
    }
}
