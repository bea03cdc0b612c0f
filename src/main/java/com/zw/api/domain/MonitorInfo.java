/*
 * Monitored object id and name, returned by MonitorInfoService.findMonitorByName.
 */
package com.zw.api.domain;

import lombok.Data;

/**
 * 监控对象信息
 */
@Data
public class MonitorInfo {
    private String id;

    private String name;
}
