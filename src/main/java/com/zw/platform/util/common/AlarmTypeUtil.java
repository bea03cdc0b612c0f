/*
 * Holds fixed lists of alarm positions as constants; both lists are immutable, so add or remove on
 * them throws UnsupportedOperationException.
 */
package com.zw.platform.util.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 报警类型(报警位置)分组
 */
public final class AlarmTypeUtil {

    /**
     * 调度报警类型: 报警模板中没有设置项, 以默认推送方式存入模板.
     * 本工程中没有任何调度报警位置(报警类型缓存 ALARM_TYPE_INFO 由外部写入), 故为空.
     */
    public static final List<Integer> DISPATCH_ALARM_TYPE_LIST = Collections.emptyList();

    /**
     * 叉车专有报警位置(叉车报警查询页所列叉车报警中, 除去0x0200报警标志位(0~31)的终端报警)
     */
    public static final List<Integer> FORKLIFT_ALARM_POS_LIST =
        Collections.unmodifiableList(Arrays.asList(2012, 7212, 62001, 62002, 62003, 62004, 62101, 62102));

    private AlarmTypeUtil() {
    }
}
