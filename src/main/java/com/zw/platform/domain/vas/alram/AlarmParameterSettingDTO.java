/*
 * One alarm's entry in an alarm template; parameterValue is a JSON object keyed param1, param2 and
 * so on.
 */
package com.zw.platform.domain.vas.alram;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 报警模板中一种报警的设置: 推送方式与参数(param1..N)
 */
@Data
public class AlarmParameterSettingDTO {

    /**
     * 报警类型(报警位置)
     */
    private String alarmSettingType;

    /**
     * 推送方式, -1 屏蔽
     */
    private Integer alarmPush;

    private JSONObject parameterValue;
}
