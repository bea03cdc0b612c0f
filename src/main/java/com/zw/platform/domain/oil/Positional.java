/*
 * One historical position point from the PaaS service; time is in seconds and gpsAttachInfo is the
 * attached information as a JSON array string.
 */
package com.zw.platform.domain.oil;

import lombok.Data;

/**
 * 历史位置(PaaS): time 为秒, gpsAttachInfo 为附加信息的JSON数组
 */
@Data
public class Positional {
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date from it.
     */
    private long time;
    private String monitorName;
    private String speed;
    private String longitude;
    private String latitude;
    /** 1:补传 */
    private Integer reissue;
    private String gpsAttachInfo;
}
