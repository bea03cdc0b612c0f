/*
 * One detail row: alarm name, start and end times, and address.
 */
package com.zw.platform.dto.reportManagement;

import lombok.Data;

/**
 * 主要报警统计明细
 */
@Data
public class ImportantAlarmDetailDTO {
    private String commonName;
    private String starTime;
    private String endTime;
    private String address;
}
