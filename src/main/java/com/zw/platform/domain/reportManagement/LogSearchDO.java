/*
 * One platform operation log entry: when it happened, from which client address, by which user,
 * what was done, in which module, and for which monitor and plate colour.
 */
package com.zw.platform.domain.reportManagement;

import java.util.Date;

import lombok.Data;

/**
 * 平台操作日志
 */
@Data
public class LogSearchDO {
    private Long id;
    /** 操作时间 */
    private Date eventDate;
    /** 客户端ip */
    private String ipAddress;
    /** 操作用户 */
    private String username;
    /** 日志内容 */
    private String message;
    /** 日志来源 */
    private String logSource;
    /** 操作模块(批量操作时为批量操作的标题) */
    private String module;
    /** 监控对象名称 */
    private String monitorName;
    /** 车牌颜色 */
    private String plateColor;
}
