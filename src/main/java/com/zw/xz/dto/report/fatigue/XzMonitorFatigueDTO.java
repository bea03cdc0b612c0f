/*
 * One row of the fatigue alarm report: the monitored object's id and descriptive columns plus its
 * alarm count.
 */
package com.zw.xz.dto.report.fatigue;

import lombok.Data;

/**
 * 疲劳驾驶报警统计
 */
@Data
public class XzMonitorFatigueDTO {
    private String monitorId;

    private String monitorName;

    private String plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * 报警次数
     */
    private Integer alarmNum;
}
