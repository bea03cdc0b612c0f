/*
 * Stop statistics for one monitor; each figure appears twice, once from the sensor and once from
 * the device.
 */
package com.zw.api.domain.paas;

import lombok.Data;

/**
 * 大数据平台停止统计
 */
@Data
public class SwPaasCloudParkingInfo {
    private String monitorId;

    private String monitorName;

    private String assignmentName;

    private Double sensorIdleSpeedMile;

    private Double deviceIdleSpeedMile;

    private Integer sensorStopNum;

    private Integer deviceStopNum;

    /**
     * 停止时长(秒)
     */
    private long sensorDuration;

    /**
     * Primitive longs read 0 when absent, while the wrapper fields stay null.
     */
    private long deviceDuration;

    private String sensorStopAddress;

    private String deviceStopAddress;
}
