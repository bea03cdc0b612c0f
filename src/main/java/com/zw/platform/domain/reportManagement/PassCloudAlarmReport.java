/*
 * Pairs one monitored object with its per-type alarm counts from the paas statistics.
 */
package com.zw.platform.domain.reportManagement;

import lombok.Data;

import java.util.List;

/**
 * paas 报警统计: 监控对象及其各报警类型的次数
 */
@Data
public class PassCloudAlarmReport {
    private String monitorId;
    private List<PassCloudAlarmInfo> alarmInfo;
}
