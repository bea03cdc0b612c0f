/*
 * Declares no constants. The lookup maps a setting type to a one-element immutable set holding
 * that same type.
 */
package com.zw.app.domain.alarm;

import java.util.Collections;
import java.util.Set;

/**
 * 报警模板设置类型与报警类型(报警位置)的对应关系.
 * 模板中的设置类型即其报警位置(0x0200报警标志位0~31、F3高精度/传感器报警、平台报警等),
 * 一个设置类型另对应的报警位置由 AlarmTemplateParamAnalysisUtils 追加(67->14411, 75->147, 77->7702/7703, 82->218),
 * 视频报警的明细位置见 {@link AlarmTypePosEnum}.
 */
public enum AlarmSetTypeAndAlarmTypeMappingRelationEnum {
    ;

    public static Set<String> getAlarmTypeSetByAlarmSettingType(String alarmSettingType) {
        // A null type yields a set containing null.
        return Collections.singleton(alarmSettingType);
    }
}
