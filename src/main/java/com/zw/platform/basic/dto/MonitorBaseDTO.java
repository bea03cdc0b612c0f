/*
 * Plain data holder for a monitored object's base fields; Lombok generates accessors, equality and
 * toString.
 */
package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * 监控对象基础信息
 */
@Data
public class MonitorBaseDTO {
    private String id;
    private String name;
    /**
     * 监控对象类型 0:车 1:人 2:物
     */
    private String monitorType;
    private String orgId;
    private String orgName;
    private String alias;
}
