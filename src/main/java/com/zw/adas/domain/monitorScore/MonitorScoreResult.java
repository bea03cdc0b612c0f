/*
 * Response holding only the aggregate; callers must handle its null case.
 */
package com.zw.adas.domain.monitorScore;

import lombok.Data;

/**
 * 企业车辆评分: 汇总信息(无数据时为null)
 */
@Data
public class MonitorScoreResult {
    private MonitorAggregateInfo monitorAggregateInfo;
}
