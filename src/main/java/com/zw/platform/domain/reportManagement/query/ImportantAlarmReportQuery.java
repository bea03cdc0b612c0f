/*
 * Paged detail query for one vehicle and one statistic column over a time span.
 */
package com.zw.platform.domain.reportManagement.query;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主要报警统计明细查询: commonField 为统计列(overSpeedAlarm、tiredAlarm 或 adas 事件列),
 * 时间 yyyy-MM-dd HH:mm:ss
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportantAlarmReportQuery extends BaseQueryBean {
    /**
     * Names the column whose count is being drilled into.
     */
    private String commonField;
    private String vehicleId;
    private String startTime;
    private String endTime;
    private Object[] searchAfter;
}
