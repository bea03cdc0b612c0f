package com.zw.platform.domain.enmu;

import java.util.Arrays;
import java.util.Objects;

/**
 * 809转发平台的协议类型
 */
public enum Jtt809Protocol {
    /**
     * 交通部JT/T809-2011
     */
    JTT_809_2011("0"),
    /**
     * 北京标准
     */
    BEI_JING("1"),
    /**
     * 西藏标准
     */
    XI_ZANG("2"),
    /**
     * 西藏标准(2019)
     */
    XI_ZANG_2019("3");

    private final String id;

    Jtt809Protocol(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Jtt809Protocol get(Integer protocolType) {
        return Arrays.stream(values()).filter(p -> Objects.equals(p.id, String.valueOf(protocolType))).findFirst()
            .orElse(null);
    }
}
