/*
 * One row of the terminal fault report: the vehicle's name, plate colour, type, organisation, area
 * and industry, with the fault's start time, end time and type as text.
 */
package com.zw.xz.dto.report.devicefailure;

import lombok.Data;

/**
 * 终端故障明细
 */
@Data
public class XzDeviceFailureDetailDTO {
    private String monitorName;

    private String plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * 故障开始时间
     */
    private String startTime;

    /**
     * 故障结束时间
     */
    private String endTime;

    /**
     * 故障类型
     */
    private String type;
}
