package com.zw.platform.dto.alarm;

import lombok.Data;

/**
 * paas 分页报警信息, 时间 yyyyMMddHHmmssSSS, 位置 "经度,纬度"
 */
@Data
public class AlarmPageInfoDto {
    private String monitorId;
    private Integer alarmType;
    private String description;
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmStartAddress;
    private String alarmStartLocation;
}
