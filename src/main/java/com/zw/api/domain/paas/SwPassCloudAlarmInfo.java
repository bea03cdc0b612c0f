/*
 * One statistics row: an alarm type with its count.
 */
package com.zw.api.domain.paas;

import lombok.Data;

/**
 * 大数据平台报警统计项
 */
@Data
public class SwPassCloudAlarmInfo {
    private Integer alarmType;

    private Integer alarmNum;
}
