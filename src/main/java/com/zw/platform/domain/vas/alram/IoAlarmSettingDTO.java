/*
 * IO alarm entry in a template; its position string matches an IO interface index and
 * parameterValue holds param1 to paramN.
 */
package com.zw.platform.domain.vas.alram;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 报警模板中一个IO报警的设置: IO报警位置、推送方式与参数(param1..N)
 */
@Data
public class IoAlarmSettingDTO {

    /**
     * IO报警位置(与IO接口下标一致)
     */
    private String alarmSettingType;

    /**
     * 推送方式, -1 屏蔽
     */
    private Integer alarmPush;

    private JSONObject parameterValue;
}
