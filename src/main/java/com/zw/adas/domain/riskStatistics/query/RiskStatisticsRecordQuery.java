package com.zw.adas.domain.riskStatistics.query;

import lombok.Data;

/**
 * 主动安全事件明细查询: commonField 为事件列(如 smoke), 时间 yyyy-MM-dd HH:mm:ss,
 * searchAfter 为上一页返回的 search_after(首页为空)
 */
@Data
public class RiskStatisticsRecordQuery {
    private String vehicleId;
    private String startTime;
    private String endTime;
    private String commonField;
    private Object[] searchAfter;
    private Long limit;
}
