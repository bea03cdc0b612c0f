/*
 * One alarm parameter row for a monitored object, identified by alarm position and parameter code,
 * with its value and push mode.
 */
package com.zw.platform.domain.vas.alram;

import lombok.Data;

/**
 * 监控对象的报警参数设置
 */
@Data
public class AlarmSetting {

    private String vehicleId;

    /**
     * 报警名称
     */
    private String name;

    /**
     * 报警位置
     */
    private String pos;

    private String paramCode;

    private String parameterValue;

    private Integer alarmPush;

    private Integer sendFlag;
}
