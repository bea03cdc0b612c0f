/*
 * Plain data holder for one alarm record: its description, start and end times, and start position
 * with address.
 */
package com.zw.platform.domain.alarm;

import lombok.Data;

import java.util.Date;

/**
 * 报警记录
 */
@Data
public class AlarmInfo {
    private String description;
    private Date alarmStartTime;
    private Date alarmEndTime;
    /**
     * 报警开始位置 "经度,纬度"
     */
    private String alarmStartLocation;
    /**
     * 报警开始位置的地址
     */
    private String alarmStartSpecificLocation;
}
