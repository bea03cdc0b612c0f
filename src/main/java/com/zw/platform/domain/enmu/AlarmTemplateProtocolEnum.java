/*
 * Links each alarm template protocol number to the list of terminal protocol type codes it applies
 * to.
 */
package com.zw.platform.domain.enmu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 报警模板的协议编号与其适用的终端通讯类型
 */
public enum AlarmTemplateProtocolEnum {
    T808_2013(0, Arrays.asList(1, 21)),
    T808_2019(1, Collections.singletonList(11));

    private final int number;

    /**
     * Callers receive this constant's own list, not a copy.
     */
    private final List<Integer> protocols;

    AlarmTemplateProtocolEnum(int number, List<Integer> protocols) {
        this.number = number;
        this.protocols = protocols;
    }

    /**
     * 未知编号按2013协议
     */
    public static List<Integer> getProtocolsByNumber(int number) {
        // An unknown number falls back to T808_2013's list, so the result is never null: 1 gives
        // [11], and 5 gives [1, 21].
        return Arrays.stream(values()).filter(p -> p.number == number).findFirst().orElse(T808_2013).protocols;
    }
}
