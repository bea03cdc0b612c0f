package com.zw.platform.service.reportManagement;

/**
 * 平台操作日志
 */
public interface LogSearchService {

    /**
     * 记录一条监控对象的操作日志
     *
     * @param ipAddress   客户端ip
     * @param message     日志内容
     * @param logSource   日志来源
     * @param module      操作模块
     * @param monitorName 监控对象名称
     * @param plateColor  车牌颜色
     */
    void addLog(String ipAddress, String message, String logSource, String module, String monitorName,
        String plateColor);

    /**
     * 记录一条批量操作日志
     *
     * @param ipAddress 客户端ip
     * @param message   日志内容
     * @param logSource 日志来源
     * @param more      批量标记(batch)
     * @param title     批量操作标题
     */
    void addLog(String ipAddress, String message, String logSource, String more, String title);
}
