/*
 * One monitor's out-of-area record: the leaving time in seconds and its duration.
 */
package com.zw.api.domain.paas;

import lombok.Data;

/**
 * 大数据平台出区域时长统计
 */
@Data
public class SwPaasOutAreaReport {
    private String monitorId;

    /**
     * 出区域时间(秒)
     */
    private Long outTime;

    /**
     * 出区域时长
     */
    private Integer outDuration;
}
