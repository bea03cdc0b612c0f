/*
 * Holds one online-report-rate result per monitor; Lombok @Data generates the accessors, equality
 * and toString.
 */
package com.zw.api.domain.paas;

import java.util.List;

import lombok.Data;

/**
 * @BelongPackage com.zw.api.domain.paas
 * @Description 在线上报率返回参数实体类
 */
@Data
public class SwPaasOnlineRateInfo {

    private String monitorId;

    private String monitorName;

    private Integer onlineDayNumber;

    private Integer countDayNumber;

    private Long onlineDuration;

    private Integer onlineCount;

    private Double onlineRate;

    /**
     * This is a list of strings rather than one value, and it stays null until set.
     */
    private List<String> firstDataTime;
}
