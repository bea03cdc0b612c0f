/*
 * Query conditions for monthly big-data tables, with monitor ids as raw byte arrays and a time
 * range.
 */
package com.zw.platform.domain.reportManagement.query;

import lombok.Data;

import java.util.List;

/**
 * 大数据月表查询条件(监控对象id为16字节的uuid)
 */
@Data
public class BigDataReportQuery {
    private List<byte[]> monitorIds;

    private byte[] monitor;

    private long startTime;

    private long endTime;

    private String month;
}
