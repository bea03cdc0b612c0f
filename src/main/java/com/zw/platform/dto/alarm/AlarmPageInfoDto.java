/*
 * One alarm item in a paas paged result; times are yyyyMMddHHmmssSSS strings that the alarm search
 * service parses into dates.
 */
package com.zw.platform.dto.alarm;

import lombok.Data;

/**
 * paas云端分页查询的报警信息
 */
@Data
public class AlarmPageInfoDto {
    /**
     * 报警描述
     */
    private String description;

    /**
     * 报警开始时间 yyyyMMddHHmmssSSS
     */
    private String alarmStartTime;

    /**
     * 报警结束时间 yyyyMMddHHmmssSSS
     */
    private String alarmEndTime;

    /**
     * Text address where the alarm began; the search service copies it out as
     * alarmStartSpecificLocation.
     */
    private String alarmStartAddress;

    private String alarmEndAddress;

    /**
     * 报警开始位置 经度,纬度
     */
    private String alarmStartLocation;

    /**
     * 最高速度
     */
    private Double maxSpeed;
}
