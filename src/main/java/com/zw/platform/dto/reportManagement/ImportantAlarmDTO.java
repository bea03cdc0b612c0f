/*
 * Per-object row of the important-alarm report, with name, enterprise and plate color beside each
 * counted alarm type.
 */
package com.zw.platform.dto.reportManagement;

import lombok.Data;

/**
 * 主要报警统计: 每个监控对象的超速、疲劳(808)与 adas 事件次数
 */
@Data
public class ImportantAlarmDTO {
    private String monitorId;
    private String monitorName;
    private String orgName;
    private String plateColor;
    private Integer overSpeedAlarm;
    private Integer tiredAlarm;
    /**
     * Counts from here down are driver-assistance event columns.
     */
    private Integer distractedDriving;
    private Integer fatigueDriving;
    private Integer smoke;
    private Integer phone;
    private Integer abnormalPosture;
    private Integer noDriverDetected;
}
