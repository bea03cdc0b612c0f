/*
 * Per-vehicle event counts; each int field is named after an event column and stays 0 when the
 * response omits it.
 */
package com.zw.adas.domain.riskStatistics.bean;

import lombok.Data;

/**
 * 主动安全事件次数统计: 每个监控对象各事件列的次数
 */
@Data
public class AdasStatisticsListBean {
    private String vehicleId;
    private int distractedDriving;
    private int fatigueDriving;
    private int smoke;
    private int phone;
    private int abnormalPosture;
    private int noDriverDetected;
}
