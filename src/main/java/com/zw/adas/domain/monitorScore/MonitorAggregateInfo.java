package com.zw.adas.domain.monitorScore;

import lombok.Data;

/**
 * 企业车辆评分汇总(PaaS)
 */
@Data
public class MonitorAggregateInfo {
    /** 车辆平均得分 */
    private Double score;
    /** 车辆数 */
    private int monitorSize;
    /** 平均行驶时长 */
    private String averageTravelTime;
    /** 报警数环比(%) */
    private Double alarmRingRatio;
    /** 得分分布 */
    private String scoreDistributionStr;
    /** 报警总数 */
    private long alarmTotal;
}
